/*
 * Tests the printing path from the screens' print call through PrintingService to LAN printers,
 * each played by a loopback server socket. Each test builds the same one-item order, starts
 * printing as the screens do, and runs the started service's job directly on the test thread. It
 * then checks two things: the text the receipt renderers drew, captured by a Canvas shadow, and
 * the bytes that reached the printer socket. Printer settings come from SettingScreens helpers and
 * are reloaded into the app before a print whenever they change.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.lanPrinter;
import static com.dormevo.restpos.SettingScreens.receiptPrinter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.facade.PrintJobFacade;
import app.facade.PrinterSettingFacade;
import app.print.KitchenReceipt;
import model.ActivityLauncher;
import model.DefaultData;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PrintJob;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.SettingScreens.LanPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Printing from the screens' call (model.ActivityLauncher.printReceipt) through PrintingService to
 * LAN printers that the test plays on loopback sockets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintingServiceTest.TextCanvas.class)
public class PrintingServiceTest {

    /** Keeps the text that the receipt renderers draw on their bitmaps. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Static because Robolectric creates one shadow per Canvas, so the text from every bitmap
         * the renderers draw lands in one place; setUp clears it before each test.
         */
        static final StringBuilder drawn = new StringBuilder();

        /**
         * Every drawText and drawTextRun overload is shadowed, so the text is captured whichever
         * one the renderer calls.
         */
        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            // Each drawn run ends with a newline, so the tests can search the result for a line
            // with contains.
            drawn.append(text).append('\n');
        }

        @Implementation
        protected void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            // Only the drawn range is kept: count characters starting at index.
            drawn.append(text, index, count).append('\n');
        }

        @Implementation
        protected void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            // For CharSequence overloads the range runs from start up to end, not a start and a
            // length.
            drawn.append(text, start, end).append('\n');
        }

        @Implementation
        protected void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount,
                                   float x, float y, boolean isRtl, Paint paint) {
            drawn.append(text, index, count).append('\n');
        }

        @Implementation
        protected void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                                   float x, float y, boolean isRtl, Paint paint) {
            drawn.append(text, start, end).append('\n');
        }
    }

    /**
     * Created anew for each test by setUp; every helper and assertion works on this app.
     */
    private POSApp app;

    @After
    public void closeScreens() {
        // Runs after each test so that screens opened by SettingScreens.started do not carry over
        // into the next test.
        SettingScreens.closeScreens();
    }

    @Before
    public void setUp() {
        // Gives the app a logged-in user before any print.
        app = SettingScreens.started();
        User user = new User();
        user.setAccount("anna");
        app.setLoginUser(user);
        TextCanvas.drawn.setLength(0);
    }

    @Test
    public void receiptReachesTheLanPrinterWithItsLinesAndTotals() throws Exception {
        LanPrinter printer = new LanPrinter();
        // Points the receipt printer setting at this socket's port, so the receipt job arrives on
        // printer.
        receiptPrinter(app, printer.server.getLocalPort());
        Order order = order();

        print(order, 0);

        String text = TextCanvas.drawn.toString();
        // The fixture sets 18.9 as the amount: the 17.5 subtotal plus the 1.4 VAT. The test
        // expects amounts drawn with two decimals, so 1.4 becomes 1.40 and 18.9 becomes 18.90.
        for (String line : new String[]{"Beef noodles", "Extra egg", "Staff", "VAT", "1.40", "Cash", "20.00", "18.90"}) {
            assertTrue(line + " not on the receipt:\n" + text, text.contains(line));
        }
        // Waits up to 5000 ms for the bytes of one job to reach the socket.
        byte[] job = printer.job(5000);
        // initial command, then the receipt image in 24-dot bands (ESC * 33, 384 dots wide) ...
        assertArrayEquals(new byte[]{0x1b, 0x40, 0x1b, 0x33, 24, 0x1b, 0x2a, 33, (byte) 0x80, 0x01},
                Arrays.copyOf(job, 10));
        // ... closed by the default line spacing and the cut command; the drawer stays shut
        assertArrayEquals(new byte[]{0x1b, 0x32, 0x1d, 0x56, 0x00},
                Arrays.copyOfRange(job, job.length - 5, job.length));
    }

    @Test
    public void kitchenTicketReachesOnlyThePrinterTheItemNames() throws Exception {
        LanPrinter named = new LanPrinter();
        LanPrinter other = new LanPrinter();
        // Two LAN printers with the same setting type; only the first one's id is given to the
        // item.
        POSPrinterSetting kitchen = lanPrinter(app, 2, named.server.getLocalPort());
        lanPrinter(app, 2, other.server.getLocalPort());
        // Reloads so the app sees both printers that were just added.
        app.reloadKitchenPrinter();
        Order order = order();
        // The item's printer ids hold only the named printer's id, so only that printer should get
        // a ticket.
        order.getOrderItems().get(0).setPrinterIds(String.valueOf(kitchen.getId()));

        print(order, 4);

        assertTrue(TextCanvas.drawn.toString().contains("Beef noodles"));
        byte[] ticket = named.job(5000);
        assertArrayEquals(new byte[]{0x1b, 0x40, 0x1b, 0x33, 24}, Arrays.copyOf(ticket, 5));
        // Waits just 1 ms on the other printer; an empty array means no job reached it.
        assertEquals(0, other.job(1).length);
    }

    @Test
    public void receiptAndPaymentReceiptPrintWhenThePrinterHasNoHeader() throws Exception {
        // The same check runs for both print types, each with its own printer and socket.
        for (int type : new int[]{0, 9}) {
            LanPrinter printer = new LanPrinter();
            POSPrinterSetting receipt = receiptPrinter(app, printer.server.getLocalPort());
            receipt.setHeader(null);
            // The changed setting is saved and the receipt printer reloaded, so the service reads
            // the setting without a header.
            new PrinterSettingFacade(app).savePrinter(receipt);
            app.reloadReceiptPrinter();
            Order order = order();

            // Starts the print through the entry that also takes a payment, the first and only one
            // in the fixture.
            ActivityLauncher.startPrinting(app, order, order.getOrderPayments().get(0), order.getOrderItems(), type, false);
            Intent started = shadowOf(app).getNextStartedService();
            Robolectric.buildService(PrintingService.class, started).create().get().onHandleIntent(started);

            assertTrue("type " + type, printer.job(5000).length > 0);
        }
    }

    @Test
    public void kitchenTicketWithBothNamesMakesRoomForTheSecondName() {
        POSPrinterSetting kitchen = DefaultData.createPrinterSetting(app, 2);
        Order order = order();
        order.getOrderItems().get(0).setKitchenItemName("Niu rou mian");
        order.getOrderItems().get(0).setRemark("no onion");

        // Measures the height of the bitmap the kitchen receipt returns, once with one name and
        // once with both names.
        int oneName = KitchenReceipt.create(app, order, order.getOrderItems(), kitchen).getHeight();
        kitchen.setDisplayBothNames(true);
        int bothNames = KitchenReceipt.create(app, order, order.getOrderItems(), kitchen).getHeight();

        // Showing both names must add exactly one line of fontSize + 6 pixels; for a font size of
        // 24 the ticket would grow by 30.
        assertEquals(oneName + kitchen.getFontSize() + 6, bothNames);
    }

    @Test
    public void kitchenTicketPrintsTheOrdersKitchenBarcode() {
        Order order = order();
        order.setKitchenBarcode("4711");

        // Only the renderer runs here, with no printer or service, so just the drawn text is
        // checked.
        KitchenReceipt.create(app, order, order.getOrderItems(), DefaultData.createPrinterSetting(app, 2));

        assertTrue(TextCanvas.drawn.toString().contains("4711"));
    }

    @Test
    public void jobForAPrinterThatDoesNotAnswerIsQueuedAndItsFailureBroadcast() throws Exception {
        // Binding to port 0 takes a free loopback port, and closing it leaves a port where nothing
        // listens, so the connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        receiptPrinter(app, closed.getLocalPort());
        // An array so the anonymous receiver can set the flag the test reads later.
        final boolean[] failed = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failed[0] = true;
            }
        }, new IntentFilter("broadcastPrinterFail"));
        Order order = order();

        print(order, 0);
        // LocalBroadcastManager hands broadcasts to receivers through the main looper, so it must
        // run before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(failed[0]);
        boolean queued = false;
        for (PrintJob job : new PrintJobFacade(app).findPrintJobs(null)) {
            // The order's job counts as queued only if it has order id 77, type 0 and item ids
            // "501", the id of the fixture's only item.
            queued |= job.getOrderId() == order.getId() && job.getType() == 0
                    && "501".equals(job.getOrderItemIds());
        }
        assertTrue(queued);
    }

    /** Prints the way the screens do, then runs the started service's job. */
    private void print(Order order, int type) {
        // This call only starts the service. Robolectric records the intent but does not run the
        // service, so the intent is taken and onHandleIntent is called directly, and printing
        // finishes before any assertion.
        ActivityLauncher.printReceipt(app, order, order.getOrderItems(), type, false);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PrintingService.class, started).create().get().onHandleIntent(started);
    }

    /**
     * Builds a new order on each call, so a test can change it freely. It has one noodles item (id
     * 501) with one egg modifier, a discount and a cash payment. The subtotal and totals are set
     * directly, not computed.
     */
    private static Order order() {
        OrderModifier egg = new OrderModifier();
        egg.setModifierName("Extra egg");
        egg.setPrice(1.5);
        egg.setQty(1);
        egg.setType(1);
        OrderItem noodles = new OrderItem();
        noodles.setId(501);
        noodles.setItemName("Beef noodles");
        noodles.setQty(2);
        noodles.setPrice(8.5);
        noodles.setDiscountAmt(1);
        noodles.setDiscountName("Staff");
        // The lists are mutable ArrayLists rather than the fixed singleton lists, in case code
        // under test adds to or removes from them.
        noodles.setOrderModifiers(new ArrayList<>(Collections.singletonList(egg)));
        OrderPayment cash = new OrderPayment();
        cash.setPaymentMethodName("Cash");
        cash.setPaidAmt(20);
        Order order = new Order();
        order.setId(77);
        order.setOrderNum("12");
        order.setInvoiceNum("R-12");
        order.setTableName("5");
        order.setOrderTime("2024-05-01 12:00");
        order.setSubTotal(17.5);
        order.setTax1Name("VAT");
        order.setTax1Amt(1.4);
        order.setAmount(18.9);
        order.setOrderItems(new ArrayList<>(Collections.singletonList(noodles)));
        order.setOrderPayments(new ArrayList<>(Collections.singletonList(cash)));
        return order;
    }
}
