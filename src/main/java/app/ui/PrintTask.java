/*
 * Runs one print job chosen by printType against printers taken from the POSApp. Type 0 prints a
 * receipt, and 1 prints the same receipt and then calls printReceipt on the order. Types 2 and 3
 * print an order summary, while 4 to 6 print to the kitchen printers and update the items. Type 10
 * prints to the check-in kitchen printers and updates the items without keeping the result, and
 * other values print nothing. A null order skips all of it.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.core.CrashReporter;
import app.task.AsyncTaskCallback;
import app.facade.KitchenOrderFacade;
import app.facade.OrderPaymentReportFacade;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PrinterSetting;
import com.dormevo.printer.PrinterException;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

import model.ActivityLauncher;
import model.PosHelper;

/**
 * Prints by printType and, for some types, updates the server; onPostExecute reports the printer
 * error first, otherwise the service status.
 */
public class PrintTask implements AsyncTaskCallback {

	protected final Context context;
	protected final Order order;
	protected final List<OrderItem> items;
	private final boolean reprint;
	private ReceiptPrinter printService;
	protected int errorCode;
	private final int printType;

	/**
	 * Stays null for types 0, 2, 3, 10 and any other value, so in those cases onPostExecute can
	 * only show a printer error.
	 */
	private Map<String, Object> serviceResult;

	private POSApp app;

	public PrintTask(Context context, Order order,
					 List<OrderItem> items,int printType,boolean reprint) {
		this.context = context;
		this.order = order;
		this.items = items;
		this.printType=printType;
		this.reprint = reprint;
		initServices();
	}

	private void initServices() {
		printService = new ReceiptPrinter(context);
		app= (POSApp)context.getApplicationContext();
	}

	@Override
	public void onPostExecute() {
		if (errorCode != 0) {
			Toast.makeText(context, errorCode, Toast.LENGTH_LONG).show();
		}else if(serviceResult!=null){
			String status=(String)serviceResult.get("serviceStatus");
			if(!"1".equals(status)){
				if("22".equals(status)){
					Toast.makeText(context,R.string.msgErrorUpdateOrder, Toast.LENGTH_LONG).show();
				}else if("10".equals(status) || "11".equals(status)){
					ActivityLauncher.openLogin(context);
					Toast.makeText(context,R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
				}else if("9".equals(status)) {
					Toast.makeText(context,R.string.errorServerException, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(context,R.string.errorServer, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void doInBackground() {
		try {
			if (order != null) {
				if(printType==0){
					POSPrinterSetting setting = app.getReceiptPrinter().clone();
					// setEnableDrawer(false) applies to the object from clone(), not to the one
					// the app returns.
					setting.setEnableDrawer(false);
					printService.printOrderReceipt(setting, order, items, reprint);
				}else if(printType==1){
					// Type 1 is type 0 plus marking the order's receipt printed, whose result
					// onPostExecute checks.
					POSPrinterSetting setting = app.getReceiptPrinter().clone();
					setting.setEnableDrawer(false);
					printService.printOrderReceipt(setting, order, items, reprint);
					OrderPaymentReportFacade service=new OrderPaymentReportFacade(context);
					// This runs only after printing returns, so a PrinterException from
					// printOrderReceipt skips the server call and leaves serviceResult null.
					serviceResult=service.printReceipt(order);
				}else if(printType==2 || printType==3){
					printService.printOrderSummaryReceipt(app.getOrderSummaryPrinter(), order, items);
				}else if(printType==4 ||
						 printType==5 ||
						 printType==6){
					printService.printOrderByPrinters(app.getKitchenPrinter(), app.getKitchenPrinters(), order, items, reprint);
					KitchenOrderFacade service=new KitchenOrderFacade(context);
					// Same order of steps: the items are updated only when the kitchen print
					// finished without throwing.
					serviceResult=service.updateOrderItems(items);
				}else if(printType==10){
					printService.printCheckInOrder(app.getCheckInKitchenPrinters(), order, items, reprint);
					KitchenOrderFacade service=new KitchenOrderFacade(context);
					// The result is not kept, so onPostExecute reports nothing about this update.
					service.updateOrderItems(items);
				}
			}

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
