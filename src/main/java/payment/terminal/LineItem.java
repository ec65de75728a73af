package payment.terminal;

/**
 * A product or service line of a transaction request.
 */
public interface LineItem extends DataLine {
}
