/*
 * Drives the customer-app order screens and the kitchen-display exchange end to end on a signed-in
 * terminal. Orders are put in through the same merge the server feed uses. The pre-order and order
 * screens are then driven by clicks and checked against the database through a joined query. On
 * the display side, a loopback thread plays a display and records what the terminal's send service
 * posts to it, while post() plays a display calling the terminal's own server on the same
 * DISPLAY_PORT. Each test empties the stored displays afterwards and has the app re-read them.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.idle;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.DateUtil;
import app.dao.DatabaseManager;
import app.dao.KitchenOrderDao;
import app.dialog.CanceledOrderDialog;
import app.facade.CustomerService;
import app.facade.ItemService;
import app.facade.OrderFacade;
import model.ActivityLauncher;

import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The customer self-order app's orders as they arrive from its server (stored through the
 * program's own merge) and the kitchen displays, whose end of the HTTP exchange the tests play
 * over loopback; a signed-in user in POSApp, as login leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAppKdsTest {

    /**
     * The app as signedIn() leaves it; every helper that needs a Context, and every
     * started-service check through shadowOf(app), goes through it.
     */
    private POSApp app;

    @Before
    public void setUp() {
        app = SettingScreens.signedIn();
    }

    /** No kitchen display left enabled: the terminal's display server stops. */
    @After
    public void tearDown() {
        SettingScreens.closeScreens();
        // With no arguments displays() saves an empty list. It must come before both refreshes,
        // which read the stored displays.
        displays();
        app.refreshKitchenDisplays();
        app.refreshKitchenServices();
    }

    @Test
    public void aPreOrderIsOpenedThenSentToTheKitchen() {
        // Order type 4, status 10, invoice C-7; the pre-order grid should show it as its only
        // entry.
        arrive(order(4, 10, "C-7"));
        CustomerAppPreOrderActivity screen = Robolectric.buildActivity(CustomerAppPreOrderActivity.class).setup().get();
        GridView list = screen.findViewById(R.id.gridView);
        // The grid fills from a background load, so the test polls for an adapter holding exactly
        // the one order before clicking it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Clicking position 0 shows that order's detail: one row in the items layout, for the
        // single soup line of quantity 2, and its invoice.
        list.performItemClick(null, 0, 0);
        idle();
        LinearLayout items = screen.findViewById(R.id.layoutItems);
        assertEquals(1, items.getChildCount());
        assertEquals("C-7", ((TextView) screen.findViewById(R.id.tvInvoiceNum)).getText().toString());

        // Open only starts the order-taking screen with the order parcelled under "bundleOrder".
        // It does not take the order out of the grid; Send does that below.
        screen.findViewById(R.id.btnOpen).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpOrderTakeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("C-7", ((Order) open.getParcelableExtra("bundleOrder")).getInvoiceNum());

        screen.findViewById(R.id.btnSend).performClick();
        // taken in as the table's open order, its soup on the way to the kitchen
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("Soup", column("b.itemName", "a.status=0 and a.tableId=11"));
        List<String> services = new ArrayList<>();
        // Drains every service the app started, since both printing and the kitchen send are
        // expected and either may come first.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(PrintingService.class.getName()));
        assertTrue(services.toString(), services.contains(KDSSendOrderService.class.getName()));
    }

    @Test
    public void anOrderTheCustomerCancelledMeanwhileIsNotAccepted() {
        // Type 6 and status 10 put the order on the customer order list.
        Order order = order(6, 10, "C-8");
        arrive(order);
        CustomerAppOrderActivity screen = Robolectric.buildActivity(CustomerAppOrderActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The same order is stored again with customer status 7 after the list has loaded, so the
        // list still shows the older copy when it is clicked.
        order.setCustomerOrderStatus(7);
        arrive(order);
        list.performItemClick(null, 0, 0);
        Dialog detail = ShadowDialog.getLatestDialog();
        // Accept meets the order's newer status: the order leaves the list and a
        // CanceledOrderDialog is shown instead.
        detail.findViewById(R.id.btnAccept).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        Dialog cancelled = null;
        // Several dialogs have been shown, the detail among them. The loop keeps the last
        // CanceledOrderDialog; if none was shown, the title lookup below fails on null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            cancelled = d instanceof CanceledOrderDialog ? d : cancelled;
        }
        assertEquals(screen.getString(R.string.msgOrdersCanceled),
                ((TextView) cancelled.findViewById(R.id.title)).getText().toString());
        // The stored customer status stays 7, so accepting did not overwrite it.
        assertEquals("7", column("customerOrderStatus", "invoiceNum='C-8'"));
    }

    @Test
    public void displaysAreToldWhereTheServerIsAndWhenItemsCome() throws Exception {
        // try-with-resources closes the fake display's socket at the end, which ends its accept
        // loop even when an assertion fails.
        try (Display display = new Display()) {
            // Both displays point at loopback. displays() returns the first, the grill, which is
            // the one started below.
            KitchenDisplay grill = displays(display(1, "Grill"), display(2, "Bar"));
            app.refreshKitchenDisplays();
            ActivityLauncher.startKitchenDisplayService(app, grill);
            // The service is only recorded as started, so run() builds it and calls onHandleIntent
            // on the test thread; the post has been made by the time run returns.
            run(shadowOf(app).getNextStartedService());
            // The first request is the announcement: action 0 and the grill's kdsId.
            String hello = display.request(1);
            assertTrue(hello, hello.startsWith("POST /posst/kitchenDisplayOrderService/sendOrder.action"));
            assertTrue(hello, hello.contains("\"action\":0") && hello.contains("\"kdsId\":\"1\""));

            // An item naming only display 1 among its kitchen display ids.
            OrderItem soup = item();
            soup.setKitchenDisplayIds("1");
            ActivityLauncher.sendKitchenDisplayItems(app, Collections.singletonList(soup));
            run(shadowOf(app).getNextStartedService());
            // Request 2 is the item notice: action 1 with sound on, again for display 1.
            String ring = display.request(2);
            assertTrue(ring, ring.contains("\"action\":1") && ring.contains("\"sound\":true")
                    && ring.contains("\"kdsId\":\"1\""));
            // the bar was named by no item: it is not called
            assertEquals(2, display.count.get());
        }
    }

    @Test
    public void theServerAnswersTheDisplaysOrderAndCookRequests() throws Exception {
        // Only the grill, id 1, is stored. The two refreshes load it and bring up the terminal's
        // server that the posts below reach.
        displays(display(1, "Grill"));
        app.refreshKitchenDisplays();
        app.refreshKitchenServices();
        // the soup of the menu goes to the grill's display
        Item soup = new Item();
        soup.setName("Soup");
        soup.setPrice(4.5);
        soup.setKitchenDisplayIds("1");
        soup.setEnable(true);
        // Saving the menu item gives it the id that the order line is tied to on the next lines.
        new ItemService(app).saveItem(soup);
        Order order = order(1, 0, null);
        order.getOrderItems().get(0).setItemId(soup.getId());
        new CustomerService(app).insertOrder(order);
        // The one order inserted here joins to one item row; a cook request names that row's id.
        String itemId = column("b.id", "1=1");
        AtomicInteger cooked = new AtomicInteger();
        // Counts the local broadcast the terminal sends when a cook request is applied.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cooked.incrementAndGet();
            }
        }, new IntentFilter("broadcastKDSCook"));

        // the device's notification sound, which a cooked order rings
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(100, 0));

        // Display 1 finds the soup among its current orders; display 2 has none and gets an empty
        // JSON array.
        String current = post("fetchCurrentOrder", "{\"kdsId\":\"1\"}");
        assertTrue(current, current.contains("\"itemName\":\"Soup\""));
        assertEquals("[]", post("fetchCurrentOrder", "{\"kdsId\":\"2\"}"));
        // A cook request without order or item ids answers "0"; naming the order and its item
        // answers "1".
        assertEquals("0", post("cook", "{\"kdsCook\":{\"action\":1}}"));
        assertEquals("1", post("cook", "{\"kdsCook\":{\"action\":1,\"orderIdList\":[" + order.getId()
                + "],\"orderItemIdList\":[" + itemId + "]}}"));
        // The broadcast is awaited because it may arrive after the HTTP answer.
        waitFor(() -> cooked.get() == 1);
        // The cooked item's status becomes 3, and it moves from the current list to the history.
        assertEquals("3", column("b.status", "1=1"));
        assertTrue(post("fetchHistoryOrder", "{\"kdsId\":\"1\"}").contains("\"itemName\":\"Soup\""));
        assertEquals("[]", post("fetchCurrentOrder", "{\"kdsId\":\"1\"}"));
    }

    /** An order as the customer app's server hands it on: type, status, invoice, two soups. */
    private static Order order(int type, int status, String invoice) {
        // Every order sits at table 11, named A1, for two people, stamped with the current time.
        Order order = new Order();
        order.setOrderType(type);
        order.setStatus(status);
        // Customer order status starts at 1; one test later changes it to 7.
        order.setCustomerOrderStatus(1);
        order.setInvoiceNum(invoice);
        order.setTableId(11);
        order.setTableName("A1");
        order.setPersonNum(2);
        order.setOrderTime(DateUtil.getCurrentDateTime());
        // A mutable copy, since the server test sets the item id on this line after building the
        // order.
        order.setOrderItems(new ArrayList<>(Collections.singletonList(item())));
        return order;
    }

    private static OrderItem item() {
        OrderItem soup = new OrderItem();
        soup.setItemName("Soup");
        soup.setPrice(4.5);
        soup.setQty(2);
        // The soup names display 1, so it is routed to the grill.
        soup.setKitchenDisplayIds("1");
        return soup;
    }

    /** Stored as CustomerOrderTask stores what the server sends. */
    private void arrive(Order order) {
        // A one-element list through the same saveOrders call. Calling it again with a changed
        // order stores the change.
        new OrderFacade(app).saveOrders(Collections.singletonList(order));
    }

    private static KitchenDisplay display(int id, String name) {
        KitchenDisplay d = new KitchenDisplay();
        d.setId(id);
        d.setName(name);
        // Loopback, so the terminal's posts reach this test's Display thread.
        d.setAddress("127.0.0.1");
        d.setEnable(true);
        return d;
    }

    private static KitchenDisplay displays(KitchenDisplay... displays) {
        List<KitchenDisplay> list = new ArrayList<>();
        Collections.addAll(list, displays);
        // Opens the shared database for the DAO and releases it right after the save.
        new KitchenOrderDao(DatabaseManager.getInstance().openDatabase()).saveKitchenDisplays(list);
        DatabaseManager.getInstance().release();
        // The first display, or null when called with none, as tearDown does.
        return displays.length > 0 ? displays[0] : null;
    }

    private static void run(Intent intent) {
        // create() runs onCreate, then onHandleIntent is called directly with the same intent.
        Robolectric.buildService(KDSSendOrderService.class, intent).create().get().onHandleIntent(intent);
    }

    /** A value of the orders and their items, e.g. column("b.qty", "1=1"). */
    private static String column(String column, String where) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Orders are left-joined to their items as a and b, with the column and the where clause
        // pasted in. Only the first row's first column is returned.
        try (Cursor c = db.rawQuery("select " + column + " from rest_order a left join rest_order_item b"
                + " on b.orderId=a.id where " + where, null)) {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            // Released in finally, so each open is paired with a release even when the query
            // throws.
            DatabaseManager.getInstance().release();
        }
    }

    /** A kitchen display's request to this terminal's display server. */
    private static String post(String action, String body) throws Exception {
        // The terminal's own server, on the same DISPLAY_PORT that the fake Display binds in
        // another test.
        URL url = new URL("http://127.0.0.1:" + KDSSendOrderService.DISPLAY_PORT
                + "/posst/kitchenDisplayOrderService/" + action + ".action");
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on a 4xx or 5xx answer, so the error stream
        // is read then. The body is returned either way.
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The kitchen display's end: keeps each request it is sent and answers "1". */
    private static class Display extends Thread implements AutoCloseable {
        /**
         * Bound in the field initializer, which runs before the constructor's start(), so the port
         * is already listening when the terminal posts. A busy port makes the constructor throw.
         * Backlog 5, loopback only.
         */
        final ServerSocket server = new ServerSocket(KDSSendOrderService.DISPLAY_PORT, 5, InetAddress.getLoopbackAddress());
        /**
         * Synchronized because the accept thread adds while the test thread reads.
         */
        final List<String> requests = Collections.synchronizedList(new ArrayList<>());
        /**
         * Counts connections, including any whose request could not be read.
         */
        final AtomicInteger count = new AtomicInteger();

        Display() throws Exception {
            start();
        }

        @Override
        public void run() {
            // Closing the socket makes accept throw. The catch swallows that, and the loop ends at
            // the next isClosed check.
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    count.incrementAndGet();
                    requests.add(read(socket.getInputStream()));
                    // Content-Length 1 with Connection close lets the client read the single "1"
                    // and stop; try-with-resources then closes the socket.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1\r\nConnection: close\r\n\r\n1"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (Exception closed) {
                    // the test is over
                }
            }
        }

        /** The head and the body of one request. */
        private static String read(InputStream in) throws Exception {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            // Reads byte by byte up to the blank line, so no byte of the body is taken into the
            // head.
            while (!head.toString(StandardCharsets.UTF_8).endsWith("\r\n\r\n")) {
                head.write(in.read());
            }
            String text = head.toString(StandardCharsets.UTF_8);
            // Searches case-insensitively. 15 is the length of "content-length:", so for
            // "Content-Length: 42\r\n" the substring up to the line end is " 42", trimmed to 42.
            int at = text.toLowerCase().indexOf("content-length:");
            int length = Integer.parseInt(text.substring(at + 15, text.indexOf("\r\n", at)).trim());
            // readNBytes blocks for exactly the body's length.
            return text + new String(in.readNBytes(length), StandardCharsets.UTF_8);
        }

        String request(int n) {
            // Waits until n requests have been recorded; n counts from 1.
            waitFor(() -> requests.size() >= n);
            return requests.get(n - 1);
        }

        @Override
        public void close() throws Exception {
            server.close();
        }
    }
}
