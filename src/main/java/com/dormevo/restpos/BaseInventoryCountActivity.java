/*
 * Shared base for inventory screens. It supplies the inventory operation presenter and declares
 * the callbacks each subclass fills in: loaded data, save result, unsaved state and printing. It
 * runs the subclass's print on a background thread. The back key is routed through hasUnsavedData,
 * so a subclass only has to report its state.
 */
package com.dormevo.restpos;

import android.os.AsyncTask;
import android.widget.Toast;

import app.core.CrashReporter;
import app.dialog2.TwoButtonDialog;
import app.presenter.InventoryOperationPresenter;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.printer.PrinterException;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

/**
 * Base of the simple-inventory screens that record stock operations (count, cost adjustment,
 * purchase, return) through InventoryOperationPresenter. Each screen prints its saved lines on
 * the inventory printer in its own form, and asks before leaving with unsaved lines.
 */
public abstract class BaseInventoryCountActivity extends BaseActivity<BaseInventoryCountActivity, InventoryOperationPresenter> {

    @Override
    protected InventoryOperationPresenter createPresenter() {
        return new InventoryOperationPresenter(this);
    }

    public InventoryOperationPresenter getStockPresenter() {
        return presenter;
    }

    /** The presenter's list of categories with their items. */
    public abstract void showInventoryOperations(Map<String, Object> response);

    /** The presenter's reply to saveOperation. */
    public abstract void showSaveResult(Map<String, Object> response);

    /** Whether the screen holds lines that are not saved yet. */
    protected abstract boolean hasUnsavedData();

    /** Prints the saved lines in this screen's form. */
    protected abstract void print(ReceiptPrinter printer, POSPrinterSetting setting,
                                  List<InventorySIOperationItem> items) throws PrinterException;

    /**
     * Prints the saved lines off the main thread; the presenter calls it when inventory printing
     * is on. A printer error shows as a toast.
     */
    public void printInventoryItems(final List<InventorySIOperationItem> items) {
        final ReceiptPrinter printer = new ReceiptPrinter(this);
        // The printer and its setting are taken on the calling thread and then handed to the
        // background step.
        final POSPrinterSetting setting = configSettings.getInventoryPrinter();
        new AsyncTaskRunner(new AsyncTaskCallback() {
            private int errorCode;

            @Override
            public void doInBackground() {
                try {
                    print(printer, setting, items);
                } catch (Exception e) {
                    // errorCode is later passed to Toast.makeText as an int, which Android reads
                    // as a string resource id, so these codes must be such ids.
                    errorCode = ErrorCodeUtil.getErrorCode(e);
                    CrashReporter.logException(e);
                }
            }

            @Override
            public void onPostExecute() {
                // The value stays 0 when printing succeeded, and then no toast appears.
                if (errorCode != 0) {
                    Toast.makeText(BaseInventoryCountActivity.this, errorCode, Toast.LENGTH_LONG).show();
                }
            }
        }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; finish is the only way out, and with unsaved lines
        // it happens only after the user confirms.
        if (hasUnsavedData()) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setMessage(R.string.exitWithData);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }
}
