/*
 * A checked exception, so every caller of the licence helpers must catch or declare it. The
 * two-argument form keeps the underlying error as the cause.
 */
package com.dormevo.license.util;

/**
 * A device id, date or licence record that could not be read, parsed or stored.
 */
public class LicenseException extends Exception {

    public LicenseException(String message) {
        super(message);
    }

    public LicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
