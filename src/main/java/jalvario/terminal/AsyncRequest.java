/*
 * A request handle that is started with a callback receiving its typed ApiResponse.
 */
package jalvario.terminal;

public interface AsyncRequest<T> extends RequestHandle, CallbackSource<ResponseCallback<ApiResponse<T>>> {
}
