package payment.terminal;

/**
 * Processor details of a request; TransactionRequest has none to give.
 */
public class ProcessorInfo {
}
