/*
 * A checked exception for a failed print job that can also carry the printer setting the job was
 * sent to.
 */
package com.dormevo.printer;

import android.os.RemoteException;

import com.dormevo.pos.bean.PrinterSetting;

/**
 * A print job that failed on its printer. printer.PrinterServiceUtil attaches the printer it was
 * sending to, so callers can log which printer failed.
 */
public class PrinterException extends Exception {
    /**
     * Stays null unless setPrinterSetting is called; no constructor sets it.
     */
    private PrinterSetting printerSetting;

    public PrinterException(String message) {
        super(message);
    }

    public PrinterException(RemoteException cause) {
        // The message is copied from the RemoteException, so it is null whenever the remote error
        // had no message.
        super(cause.getMessage(), cause);
    }

    public PrinterException(String message, Throwable cause) {
        super(message, cause);
    }

    public PrinterSetting getPrinterSetting() {
        return printerSetting;
    }

    public void setPrinterSetting(PrinterSetting printerSetting) {
        this.printerSetting = printerSetting;
    }
}
