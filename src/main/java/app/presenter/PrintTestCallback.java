/*
 * Runs the printer connection test for PrinterSettingPresenter. doInBackground sends a command
 * built from the setting and records an error code. onPostExecute then shows either a dialog
 * offering a test print or an error dialog. On the offer, ConnectionOkListener passes this
 * callback's setting, order and list on to the presenter's test print.
 */
package app.presenter;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import app.core.CrashReporter;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.dialog2.TwoButtonDialog;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;
import model.PosHelper;
import app.task.AsyncTaskCallback;

import java.util.List;

class PrintTestCallback implements AsyncTaskCallback {

    final PrinterSettingPresenter presenter;
    final POSPrinterSetting setting;
    final Order order;
    final List list;
    /**
     * Carries the outcome from doInBackground to onPostExecute, so it is only meaningful after
     * doInBackground has run. A value of 0 means success.
     */
    private int errorCode;

    PrintTestCallback(PrinterSettingPresenter presenter, POSPrinterSetting setting, Order order, List list) {
        this.presenter = presenter;
        this.setting = setting;
        this.order = order;
        this.list = list;
    }

    @Override
    public void doInBackground() {
        try {
            new ReceiptPrinter(PrinterSettingPresenter.getActivity(presenter)).sendPrinterCommand(setting);
            // Zero marks success, and onPostExecute checks for it.
            errorCode = 0;
        } catch (Exception e) {
            errorCode = ErrorCodeUtil.getErrorCode(e);
            // The readable type name is written onto the shared setting just before the setting is
            // logged with the exception.
            setting.setPrinterTypeName(PosHelper.getPrinterTypeName(PrinterSettingPresenter.getActivity(presenter), setting.getPrinterType()));
            CrashReporter.logExceptionWithKeys(e, new String[][]{{"Printer info-Test Connection", setting.toString()}});
        }
    }

    @Override
    public void onPostExecute() {
        if (errorCode == 0) {
            TwoButtonDialog dialog = new TwoButtonDialog(PrinterSettingPresenter.getActivity(presenter), R.string.btnTestPrint, R.string.btnCancel);
            dialog.setMessage(R.string.msgTestConnSuccess);
            dialog.setPositiveListener(new ConnectionOkListener(this));
            dialog.show();
        } else {
            DialogWrapper dialog = new SingleButtonDialog(PrinterSettingPresenter.getActivity(presenter));
            // The error code itself is passed as the dialog title.
            dialog.setTitle(errorCode);
            dialog.show();
        }
    }
}
