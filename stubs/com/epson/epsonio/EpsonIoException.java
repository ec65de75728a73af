/*
 * The message text includes the status code.
 */
package com.epson.epsonio;

/**
 * Stand-in for the Epson ePOS SDK's I/O exception (the SDK is not served by any registry).
 */
public class EpsonIoException extends Exception {
    private final int status;

    public EpsonIoException(int status) {
        super("Epson I/O status " + status);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
