/*
 * Prints a payment receipt for an order on the app's receipt printer. doInBackground sets
 * errorCode, which onPostExecute turns into a toast, so the calls must come in that order. For a
 * PrinterException, the setting it carries is labelled with its type name and sent to
 * CrashReporter.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.core.CrashReporter;
import app.task.AsyncTaskCallback;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PrinterSetting;
import com.dormevo.printer.PrinterException;
import com.dormevo.restpos.POSApp;

import java.util.List;

import model.PosHelper;

public class PrintOrderTask implements AsyncTaskCallback {

	protected final Context context;
	protected final Order order;
	protected final List<OrderItem> items;
	protected final OrderPayment payment;
	private final boolean reprint;
	private ReceiptPrinter printService;
	protected int errorCode;
	private POSApp app;

	public PrintOrderTask(Context context, Order order,
			OrderPayment payment, List<OrderItem> items, boolean reprint) {
		this.context = context;
		this.order = order;
		this.payment = payment;
		this.items = items;
		this.reprint = reprint;
		initServices();
	}

	private void initServices() {
		printService = new ReceiptPrinter(context);
		// The application object must be a POSApp, or the cast throws ClassCastException while the
		// task is being constructed.
		app= (POSApp)context.getApplicationContext();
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
			if (order != null) {
                // Unlike PrintTask and PrintGiftCardTask, the setting is used without clone(), and
                // its drawer flag is left as configured.
                POSPrinterSetting setting = app.getReceiptPrinter();
                printService.printPayment(setting, order, payment, items, reprint);
			}
			// With a null order nothing is printed, yet the task still counts as successful.
			errorCode = 0;
		} catch (PrinterException e) {
			this.errorCode = ErrorCodeUtil.getErrorCode(e);
			PrinterSetting setting = e.getPrinterSetting();
			//set printer type name into setting,in order to print the log.
			setting.setPrinterTypeName(PosHelper.getPrinterTypeName(context,setting.getPrinterType()));
			CrashReporter.logExceptionWithKeys(e, new String[][]{{"Printer info-Fail", setting.toString()}});
		}
	}
}
