/*
 * Defers an AsyncRequest until enqueue, which starts it with the callback and returns the running
 * request as a handle.
 */
package jalvario.terminal;

public class PendingRequest<T> implements RequestHandle {
    private final AsyncRequest<T> request;

    public PendingRequest(AsyncRequest<T> request) {
        this.request = request;
    }

    public RequestHandle enqueue(ResponseCallback<ApiResponse<T>> callback) {
        request.start(callback);
        return request;
    }
}
