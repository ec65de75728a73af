/*
 * GatewayClient calls logInfo with each request's XML and logError for every failure it reports.
 */
package gateway.transport;

/**
 * Log sink for terminal traffic; messages are String.format patterns with their arguments.
 */
public interface PrintJob2 {

    void logInfo(String message, Object... args);

    void logError(Throwable e, String message, Object... args);
}
