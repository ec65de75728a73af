/*
 * Prints a test page for one printer setting. Any Exception becomes an error code from
 * ErrorCodeUtil, which onPostExecute shows as a toast string resource when it is not 0.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.core.CrashReporter;
import app.task.AsyncTaskCallback;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.POSPrinterSetting;

public class PrintSettingTask implements AsyncTaskCallback {


	private final Context context;
	private final POSPrinterSetting printerSetting;
	private final ReceiptPrinter printService;
	private int errorCode;

	public PrintSettingTask(Context context, POSPrinterSetting printerSetting){
		this.context= context;
		printService = new ReceiptPrinter(context);
		this.printerSetting = printerSetting;
	}

	@Override
	public void onPostExecute() {
		if (errorCode != 0) {
			Toast.makeText(context, errorCode, Toast.LENGTH_LONG).show();
		}
	}


	@Override
	public void doInBackground() {

		try {
			// The setting is passed as given, with no clone and no drawer change.
			printService.printTestPage(printerSetting);
			errorCode = 0;
		} catch (Exception e) {
			this.errorCode = ErrorCodeUtil.getErrorCode(e);
			CrashReporter.logException(e);
		}
	}
}
