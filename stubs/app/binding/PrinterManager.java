/*
 * Binding always fails here; hasPrinter throws only for a null service, otherwise reports a
 * printer.
 */
package app.binding;

import android.content.Context;

import com.sunmi.peripheral.printer.InnerPrinterException;

/**
 * Stand-in for the Sunmi printer SDK's service binder (the SDK is not served by any registry; the
 * built-in printer is a device). This host has no built-in printer service, so binding is
 * refused and printer.SunmiPrinter reports status 0 (no printer).
 */
public class PrinterManager {
    private static final PrinterManager instance = new PrinterManager();

    private PrinterManager() {
    }

    public static PrinterManager getInstance() {
        return instance;
    }

    public boolean bindService(Context context, TypedServiceConnection connection) throws InnerPrinterException {
        return false;
    }

    public boolean hasPrinter(SunmiPrinterService service) throws InnerPrinterException {
        if (service == null) {
            throw new InnerPrinterException("printer service not bound");
        }
        return true;
    }
}
