/*
 * Sends XML to a terminal as either a transaction or a print request, returning a PendingRequest
 * that starts only when enqueued.
 */
package jalvario.terminal;

interface HttpClient {
    PendingRequest<String> transact(String xml);

    PendingRequest<String> print(String xml);
}
