/*
 * Prints a gift card through a ReceiptPrinter made in the constructor. doInBackground stores an
 * error code and onPostExecute reads it, so the second must run after the first. Any Exception
 * from printing is caught, converted by ErrorCodeUtil and logged, so nothing escapes
 * doInBackground.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.core.CrashReporter;
import app.task.AsyncTaskCallback;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.POSPrinterSetting;

public class PrintGiftCardTask implements AsyncTaskCallback {

	private final Context context;

	private final GiftCard giftCard;
	private final GiftCardLog giftCardLog;
	private final String extra;
	private final POSPrinterSetting printerSetting;

	private final ReceiptPrinter printService;
	/**
	 * 0 means success. The value goes to Toast.makeText's int overload, so a nonzero value is used
	 * as a string resource id.
	 */
	private int errorCode;


	/**
	 * Constructor.
	 *
	 * @param context context
	 * @param printerSetting POS printer setting.
	 * @param giftCard gift card object
	 * @param giftCardLog gift card log object
	 */
	public PrintGiftCardTask(Context context, POSPrinterSetting printerSetting, GiftCard giftCard, GiftCardLog giftCardLog, String extra) {
		this.giftCardLog = giftCardLog;
		this.giftCard = giftCard;
		this.context = context;
		this.extra = extra;
		this.printerSetting = printerSetting;
		this.printService = new ReceiptPrinter(context);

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
			POSPrinterSetting setting = printerSetting.clone();
			// The drawer flag is turned off on the object from clone(), not set on printerSetting
			// itself.
			setting.setEnableDrawer(false);
			printService.printGiftCard(setting, giftCard, giftCardLog, extra);
			errorCode = 0;
		} catch (Exception e) {
			this.errorCode = ErrorCodeUtil.getErrorCode(e);
			CrashReporter.logException(e);
		}

	}
}
