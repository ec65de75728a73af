/*
 * Runs on the IntentService worker thread and sends a drawer-open command to the printer passed in
 * the intent.
 */
package com.dormevo.restpos;

import android.app.IntentService;
import android.content.Intent;

import app.core.CrashReporter;
import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.printer.PrinterException;

/**
 * Opens the cash drawer hung on a printer (extra bundlePrinter) by sending that printer its drawer
 * command.
 */
public class CashDrawerService extends IntentService {

    public CashDrawerService() {
        super("CashDrawerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An IntentService can receive a null intent, and a missing extra also ends without any
        // work.
        POSPrinterSetting printer = intent == null ? null : (POSPrinterSetting) intent.getParcelableExtra("bundlePrinter");
        if (printer == null) {
            return;
        }
        // A clone is used so the caller's setting keeps its own drawer flag.
        POSPrinterSetting drawer = printer.clone();
        drawer.setEnableDrawer(true);
        try {
            new ReceiptPrinter(this).sendPrinterCommand(drawer);
        } catch (PrinterException e) {
            CrashReporter.logException(e);
        }
    }
}
