/*
 * Checks one printer per intent on the IntentService worker thread. It reads the printer setting
 * and the retry flag, sends the initial command using a copy with drawer and beep turned off, and
 * broadcasts the result locally. The reply carries the original setting and the retry flag
 * unchanged, so the receiver can match it to its request.
 */
package com.dormevo.restpos;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.printer.PrinterException;

/**
 * Checks whether a printer answers (extras bundlePrinter, bundleRetry) by sending it its initial
 * command, drawer and beep left off, and tells the login screen through the local broadcast
 * broadcastPrinterConn (bundlePrinter, bundleRetry, bundleStatus).
 */
public class PrinterConnectionService extends IntentService {

    public PrinterConnectionService() {
        super("PrinterConnectionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        POSPrinterSetting printer = extras.getParcelable("bundlePrinter");
        boolean isRetry = extras.getBoolean("bundleRetry");
        // A missing printer ends the request with no broadcast, so the receiver hears nothing back
        // for it.
        if (printer == null) {
            return;
        }
        // Drawer and beep are switched off on the clone, not on printer, because printer is what
        // goes back in the reply.
        POSPrinterSetting check = printer.clone();
        check.setEnableDrawer(false);
        check.setEnableBeep(false);
        boolean connected;
        try {
            new ReceiptPrinter(this).sendPrinterCommand(check);
            connected = true;
        } catch (PrinterException e) {
            connected = false;
        }

        Intent reply = new Intent("broadcastPrinterConn");
        reply.putExtra("bundlePrinter", printer);
        reply.putExtra("bundleRetry", isRetry);
        reply.putExtra("bundleStatus", connected);
        LocalBroadcastManager.getInstance(this).sendBroadcast(reply);
    }
}
