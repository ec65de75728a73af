/*
 * Handles one print request per intent on the worker thread. It reads the order, items and flags,
 * takes the printer setting or settings from POSApp by action type, and calls the matching
 * ReceiptPrinter method. When that throws PrinterException, the failure is logged and stored as a
 * PrintJob with the order, item ids, type, failing printer and an error text, and a local
 * broadcast follows. Missing extras, a null order or null items end the request silently.
 */
package com.dormevo.restpos;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.CrashReporter;
import app.core.DateUtil;
import app.facade.PrintJobFacade;
import app.pos.OrderItemUtils;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PrintJob;
import com.dormevo.printer.PrinterException;

import java.util.ArrayList;

/**
 * Prints an order in the background (extras actionType, bundleOrder, bundleOrderPayment,
 * bundleOrderItem, isReprint, enableDrawer). The action types are the print job types:
 * 0/1 customer receipt, 2/3 order summary, 4/5/6 kitchen tickets on the printers the items name,
 * 7 order printer, 8 pick-up printer, 9 card payment receipt, 10 check-in kitchen printers.
 * A print that fails is kept in rest_print_job and announced by the local broadcast
 * broadcastPrinterFail, so the table screen can offer to print it again.
 */
public class PrintingService extends IntentService {

    public PrintingService() {
        super("PrintingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        int actionType = extras.getInt("actionType");
        Order order = extras.getParcelable("bundleOrder");
        OrderPayment payment = extras.getParcelable("bundleOrderPayment");
        ArrayList<OrderItem> items = extras.getParcelableArrayList("bundleOrderItem");
        boolean reprint = extras.getBoolean("isReprint");
        boolean enableDrawer = extras.getBoolean("enableDrawer");
        // The payment may be null; only type 9 reads it.
        if (order == null || items == null) {
            return;
        }
        POSApp app = (POSApp) getApplication();
        ReceiptPrinter printer = new ReceiptPrinter(this);
        try {
            switch (actionType) {
                case 0:
                case 1:
                    // The intent's drawer flag is set on a clone, so the setting POSApp returns
                    // keeps its own drawer value.
                    POSPrinterSetting receipt = app.getReceiptPrinter().clone();
                    receipt.setEnableDrawer(enableDrawer);
                    printer.printOrderReceipt(receipt, order, items, reprint);
                    break;
                case 2:
                case 3:
                    printer.printOrderSummaryReceipt(enabled(app.getOrderSummaryPrinter()), order, items);
                    break;
                case 4:
                case 5:
                case 6:
                    printer.printOrderByPrinters(app.getKitchenPrinter(), app.getKitchenPrinters(), order, items, reprint);
                    break;
                case 7:
                    printer.printOrderSummaryReceipt(enabled(app.getOrderPrinter()), order, items);
                    break;
                case 8:
                    printer.printOrder(enabled(app.getPickupPrinter()), order, items);
                    break;
                case 9:
                    // Unlike types 0 and 1, this passes the receipt setting as POSApp returns it,
                    // so the intent's enableDrawer is not applied here, though a failed job still
                    // stores it.
                    printer.printPayment(app.getReceiptPrinter(), order, payment, items, reprint);
                    break;
                case 10:
                    printer.printCheckInOrder(app.getCheckInKitchenPrinters(), order, items, reprint);
                    break;
                // Unknown types print nothing, queue nothing and broadcast nothing.
                default:
                    break;
            }
        } catch (PrinterException e) {
            // Only PrinterException is queued; any other exception ends the request with nothing
            // stored or broadcast.
            CrashReporter.logException(e);
            queue(order, items, actionType, enableDrawer, e);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcastPrinterFail"));
        }
    }

    /**
     * The printer when it is enabled, as a chosen one is; else null, which ReceiptPrinter leaves
     * unprinted: a printer never chosen (the default, with no address) gets nothing and queues nothing.
     */
    private static POSPrinterSetting enabled(POSPrinterSetting printer) {
        // The setting is dereferenced before any check, so it must not be null.
        return printer.isEnable() ? printer : null;
    }

    /**
     * Stores a failed print with what is needed to send it again (order id, the joined item ids,
     * type, drawer flag, printer) plus table name, invoice number, time and an error text.
     */
    private void queue(Order order, ArrayList<OrderItem> items, int type, boolean cashDraw, PrinterException e) {
        PrintJob job = new PrintJob();
        // The job id is the clock time in milliseconds, not a counter.
        job.setPrintJobId(System.currentTimeMillis());
        job.setOrderId(order.getId());
        job.setOrderItemIds(OrderItemUtils.joinOrderItemIds(items));
        job.setTableName(order.getTableName());
        job.setInvoiceNumber(order.getInvoiceNum());
        job.setTime(DateUtil.getCurrentDateTime());
        job.setType(type);
        // The printer id is stored only when the exception carries the failing setting; otherwise
        // the job keeps none.
        if (e.getPrinterSetting() != null) {
            job.setPrinterId(e.getPrinterSetting().getId());
        }
        job.setCashDraw(cashDraw);
        // The remark is the localized string whose resource id ErrorCodeUtil picks for this
        // exception.
        job.setRemark(getString(ErrorCodeUtil.getErrorCode(e)));
        new PrintJobFacade(this).addPrintJob(job);
    }
}
