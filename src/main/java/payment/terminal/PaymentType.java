/*
 * The constant names go out verbatim, so renaming one changes what the terminal receives.
 */
package payment.terminal;

/**
 * Tender of a terminal transaction; the name is sent as the request's PaymentType.
 */
public enum PaymentType {
    Credit,
    Batch
}
