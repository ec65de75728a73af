/*
 * Works as a two-phase callback. doInBackground sends the printer command for the given setting
 * and records an error code in a field, and onPostExecute reads that field to decide whether to
 * show a toast. doInBackground must therefore run first.
 */
package task;

import android.content.Context;
import android.widget.Toast;

import app.core.CrashReporter;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;
import app.task.AsyncTaskCallback;

import com.dormevo.pos.bean.POSPrinterSetting;

/**
 * Opens the cash drawer hung on the receipt printer from the table screen; a failure shows the
 * printer error as a toast.
 */
public class TableOrderActivityCashDrawerTask implements AsyncTaskCallback {

    private final Context context;
    private final POSPrinterSetting printerSetting;
    private int errorCode;

    public TableOrderActivityCashDrawerTask(Context context, POSPrinterSetting printerSetting) {
        this.context = context;
        this.printerSetting = printerSetting;
    }

    @Override
    public void doInBackground() {
        try {
            new ReceiptPrinter(context).sendPrinterCommand(printerSetting);
            // Clearing the code on success means a reused instance does not show an earlier
            // failure.
            errorCode = 0;
        } catch (Exception e) {
            errorCode = ErrorCodeUtil.getErrorCode(e);
            CrashReporter.logException(e);
        }
    }

    @Override
    public void onPostExecute() {
        if (errorCode != 0) {
            // The int overload of Toast.makeText treats errorCode as a string resource id, so the
            // code must be one.
            Toast.makeText(context, errorCode, Toast.LENGTH_LONG).show();
        }
    }
}
