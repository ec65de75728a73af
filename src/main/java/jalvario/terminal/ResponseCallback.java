/*
 * Receives either a successful result or the Throwable that ended the request.
 */
package jalvario.terminal;

public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onError(Throwable error);
}
