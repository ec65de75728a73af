package com.dormevo.restpos;

import static org.junit.Assert.assertArrayEquals;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.core.DateFormatter;
import app.facade.PrinterSettingFacade;
import app.setting.PrinterPreviewDialog;
import app.setting.PrinterReceiptFragment;
import model.DefaultData;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.fragment.LanPrinterFragment;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A printer as the device pages open it (extras printerType and printerId), behind the licence
 * check, with the test playing a LAN printer on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPrinterActivityTest {

    /** The printer's end of LAN connections: keeps the bytes of each job. */
    private static class LanPrinter extends Thread {
        /**
         * Port 0 lets the system pick a free port, read back with getLocalPort for the page's port
         * field and the saved setting; the backlog of 5 lets the test page's and the receipt's
         * connections queue while one is being read.
         */
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        /**
         * Synchronized because the listener thread adds jobs while the test thread polls size and
         * get inside waitFor.
         */
        final List<byte[]> jobs = Collections.synchronizedList(new ArrayList<>());

        LanPrinter() throws IOException {
            // Daemon, so a thread still blocked in accept never keeps the test JVM running.
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            // Each round takes one connection, and transferTo reads until the sender closes its
            // side, so one job is everything sent over one connection.
            while (!server.isClosed()) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    ByteArrayOutputStream job = new ByteArrayOutputStream();
                    in.transferTo(job);
                    jobs.add(job.toByteArray());
                } catch (IOException closed) {
                    // Closing the server in stopPrinter makes the blocked accept throw, and the
                    // thread ends here.
                    return;
                }
            }
        }
    }

    private POSApp app;
    private LanPrinter printer;

    @Before
    public void signIn() throws Exception {
        app = SettingScreens.signedIn();
        // this device is on the printer's network
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // A new listener for each test, so the job count always starts at zero.
        printer = new LanPrinter();
    }

    @After
    public void stopPrinter() throws IOException {
        SettingScreens.closeScreens();
        // Closing the server socket is what stops the LanPrinter thread.
        printer.server.close();
    }

    private SettingPrinterActivity open(int printType, int printerId) throws Exception {
        Intent intent = new Intent(app, SettingPrinterActivity.class);
        intent.putExtra("printerType", printType);
        // A printerId of 0 or less means a new printer, and the extra is left out entirely.
        if (printerId > 0) {
            intent.putExtra("printerId", printerId);
        }
        // setup runs create, start and resume, but the page fragment can arrive later, so the wait
        // polls until printerContent holds one (up to 10 s).
        SettingPrinterActivity activity = Robolectric.buildActivity(SettingPrinterActivity.class, intent).setup().get();
        waitFor(() -> page(activity) != null);
        return activity;
    }

    private static Fragment page(SettingPrinterActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.printerContent);
    }

    private void fillLanPage(SettingPrinterActivity activity) {
        Fragment page = page(activity);
        ((EditText) page.getView().findViewById(R.id.printName)).setText("Front counter");
        ((EditText) page.getView().findViewById(R.id.printIp)).setText("127.0.0.1");
        ((EditText) page.getView().findViewById(R.id.printPort)).setText(String.valueOf(printer.server.getLocalPort()));
        ((EditText) page.getView().findViewById(R.id.printModel)).setText("TM-T20");
        // One click on the enable box; the first test later reads the saved printer back as
        // enabled.
        page.getView().findViewById(R.id.isCbEnable).performClick();
    }

    @Test
    public void newLanReceiptPrinterPrintsTheTestPageAndIsSavedWithItsLayout() throws Exception {
        SettingPrinterActivity activity = open(1, 0);
        // the printer type chooser: another LAN printer
        Spinner types = activity.findViewById(R.id.spPrinterType);
        // Calls the spinner's listener directly with position 0, then idles the main looper so
        // that the page swap commits before the type is checked.
        types.getOnItemSelectedListener().onItemSelected(types, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof LanPrinterFragment);
        fillLanPage(activity);

        page(activity).getView().findViewById(R.id.btnTest).performClick();
        // The test button sends one job (the test page) and then shows a dialog; both must have
        // happened before its positive button is pressed, which sends the sample receipt as the
        // second job.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && printer.jobs.size() == 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> printer.jobs.size() == 2);
        // the sample receipt: initial command, then the image in bands, then the cut
        byte[] receipt = printer.jobs.get(1);
        // Only the first two and the last three bytes are compared, so the image bands between
        // them may have any length.
        assertArrayEquals(new byte[]{0x1b, 0x40}, Arrays.copyOf(receipt, 2));
        assertArrayEquals(new byte[]{0x1d, 0x56, 0x00}, Arrays.copyOfRange(receipt, receipt.length - 3, receipt.length));

        page(activity).getView().findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Save finishes the activity; this is awaited before the setting is read back from the
        // database.
        waitFor(activity::isFinishing);
        POSPrinterSetting saved = null;
        // findPrinters(1) lists receipt printers; the loop keeps the one with the name typed in
        // fillLanPage, and if several match it keeps the last.
        for (POSPrinterSetting p : new PrinterSettingFacade(app).findPrinters(1)) {
            if ("Front counter".equals(p.getPrinterName())) {
                saved = p;
            }
        }
        assertNotNull(saved);
        // The LAN kind is stored as 31, the same value that SettingScreens.lanPrinter sets.
        assertEquals(31, saved.getPrinterType());
        assertEquals(printer.server.getLocalPort(), saved.getPort());
        assertTrue(saved.isEnable());
    }

    @Test
    public void printerOnAnotherNetworkIsRefused() throws Exception {
        SettingPrinterActivity activity = open(1, 0);
        Spinner types = activity.findViewById(R.id.spPrinterType);
        types.getOnItemSelectedListener().onItemSelected(types, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        fillLanPage(activity);
        EditText ip = page(activity).getView().findViewById(R.id.printIp);
        ip.setText("10.1.2.3");

        page(activity).getView().findViewById(R.id.btnTest).performClick();

        // No wait is needed, because the error is set on the IP field during the click and nothing
        // connects to the listener.
        assertEquals(activity.getString(R.string.hintSameNetWork), ip.getError().toString());
        assertTrue(printer.jobs.isEmpty());
    }

    @Test
    public void layoutPagePreviewsTheSampleReceipt() throws Exception {
        // A default receipt printer is saved first so that there is an id to open; get(0) is this
        // printer, because signedIn starts each test on a new database.
        POSPrinterSetting receipt = DefaultData.createPrinterSetting(app, 1);
        receipt.setEnable(true);
        new PrinterSettingFacade(app).savePrinter(receipt);
        int id = new PrinterSettingFacade(app).findPrinters(1).get(0).getId();
        SettingPrinterActivity activity = open(1, id);

        // The layout button replaces the page in the same container with PrinterReceiptFragment,
        // whose preview button then shows the dialog under the tag printerPreview.
        page(activity).getView().findViewById(R.id.btnLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof PrinterReceiptFragment);
        page(activity).getView().findViewById(R.id.btnPreview).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("printerPreview") instanceof PrinterPreviewDialog);
        assertNotNull(activity.getPreviewBitmap());
    }

    @Test
    public void sampleReceiptsOrderTimeIsOneTheHeaderReads() {
        // The assert holds only if formatDateTime changes the value; an unchanged string would
        // mean the header could not read the sample order's end time.
        String ended = DefaultData.createSampleOrder(app).getEndTime();
        // the header formats it as date and time; one it cannot read is printed as it stands
        assertNotEquals(ended, DateFormatter.formatDateTime(ended, "dd.MM.yyyy", "HH:mm"));
    }
}
