/*
 * Immutable pairing of an HTTP status code with a response body of any type, handed to response
 * callbacks.
 */
package jalvario.terminal;

public class ApiResponse<T> {
    private final T body;
    private final int code;

    public ApiResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public T getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

}
