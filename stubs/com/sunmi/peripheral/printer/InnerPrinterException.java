package com.sunmi.peripheral.printer;

/**
 * Stand-in for the exception of the Sunmi built-in printer SDK (not served by any registry).
 * Thrown by app.binding.PrinterManager when the printer service cannot be reached.
 */
public class InnerPrinterException extends Exception {
    public InnerPrinterException(String message) {
        super(message);
    }
}
