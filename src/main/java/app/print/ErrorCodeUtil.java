/*
 * Maps a print exception to a string resource id. Exceptions that are not PrinterException give
 * the generic failure. Printer exceptions whose message matches one exact text give cover-open or
 * paper-empty; anything else counts as a connection error.
 */
package app.print;

import com.dormevo.printer.PrinterException;
import com.dormevo.retail.pos.server.R;

/**
 * Turns a failed print into the string resource that tells the user why.
 */
public class ErrorCodeUtil {

    public static int getErrorCode(Exception e) {
        if (!(e instanceof PrinterException)) {
            return R.string.errorPrintFail;
        }
        Throwable cause = e.getCause();
        // A cause's message wins whenever a cause exists, even if it is null; a null reason
        // matches neither text and falls through to errorPrinterConnect.
        String reason = cause == null ? e.getMessage() : cause.getMessage();
        // the printer states that printer.StarPrinter reports
        if ("Printer cover is open".equals(reason)) {
            return R.string.errorPrinterCoverOpen;
        } else if ("Receipt paper is empty".equals(reason)) {
            return R.string.errorPrinterPaperEmpty;
        }
        return R.string.errorPrinterConnect;
    }
}
