/*
 * LineItem adds no methods, so a line item is read only through getText.
 */
package payment.terminal;

/**
 * One line of text sent to the terminal's receipt or printer.
 */
public interface DataLine {
    String getText();
}
