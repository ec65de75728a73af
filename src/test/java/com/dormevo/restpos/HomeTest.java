/*
 * Exercises the home table screen under Robolectric. setUp starts the app with no user, saves
 * groups Hall and Patio with tables A1 and A2 in Hall and P1 in Patio, and gives A2 an open order
 * of four guests by bob, so every test sees one free and one busy table. Each test then calls
 * signIn with a role, after any permission or preference it changes, and builds the screen through
 * home, which also idles the main looper. Checks tap cards, toolbar buttons or popup menu rows and
 * read the next started intent, the latest dialog or toast; waitFor covers lists that load
 * asynchronously. A few tests stand up a local printer socket to catch what the screen prints.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.idle;
import static com.dormevo.restpos.SettingScreens.layout;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DateUtil;
import app.dialog.PersonNumberDialog;
import app.facade.CustomerService;
import app.facade.PaymentMethodFacade;
import app.facade.PrintJobFacade;
import app.facade.PrinterSettingFacade;
import app.facade.RolePermissionFacade;
import app.service.ReservationService;
import app.service.TableGroupService;
import app.service.TableService;
import app.setting.TableEndOfDayDialog;
import dialog.PrintErrorDialog;
import model.DefaultData;
import model.PosPreferences;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.pos.bean.PrintJob;
import com.dormevo.pos.bean.Reservation;
import com.dormevo.pos.bean.RolePermission;
import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.TableGroup;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.SettingScreens.LanPrinter;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen (OpOrderTableActivity) as login opens it, with a signed-in user in POSApp, on
 * table groups, tables and orders made through the program's services.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private POSApp app;
    private PosPreferences prefs;
    /**
     * free is A1, with no order; busy is A2, which setUp gives an open order.
     */
    private Table free;
    private Table busy;

    @After
    public void tearDown() {
        SettingScreens.closeScreens();
    }

    @Before
    public void setUp() {
        // No user is set here; each test signs in itself with the role it needs.
        app = SettingScreens.started();
        prefs = new PosPreferences(app);
        TableGroupService groups = new TableGroupService();
        groups.saveTableGroup(group(1, "Hall"));
        groups.saveTableGroup(group(2, "Patio"));
        free = table(11, "A1", 1);
        busy = table(12, "A2", 1);
        table(21, "P1", 2);
        Order order = new Order();
        order.setTableId(busy.getId());
        order.setTableName("A2");
        order.setPersonNum(4);
        order.setWaiterName("bob");
        order.setOrderTime(DateUtil.getCurrentDateTime());
        order.setOrderItems(new ArrayList<OrderItem>());
        // Storing the order against A2's id is what makes that card show guests and a waiter.
        new CustomerService(app).insertOrder(order);
    }

    /** As login leaves it: the caches loaded, then the user stored with the role's permissions. */
    private User signIn(int role) {
        // createSuperAdmin only supplies a user whose account and role are overwritten. Because
        // loadData runs on every call, permissions and preferences saved before signIn take
        // effect; a test that changes them again must call signIn again, as the permission test
        // does.
        User user = DefaultData.createSuperAdmin(app);
        user.setAccount("anna");
        user.setRole(role);
        app.loadData();
        app.setLoginUser(user);
        return user;
    }

    private OpOrderTableActivity home() {
        return home(new Intent(app, OpOrderTableActivity.class));
    }

    private OpOrderTableActivity home(Intent intent) {
        OpOrderTableActivity activity = Robolectric.buildActivity(OpOrderTableActivity.class, intent).setup().get();
        // Runs the work posted during setup so the screen has settled before the test looks at it.
        idle();
        return activity;
    }

    @Test
    public void tablesOfTheChosenGroupShowTheirState() {
        signIn(0);
        OpOrderTableActivity activity = home();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Only Hall's two tables are shown, P1 belonging to Patio.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        View freeCard = card(grid, 0);
        View busyCard = card(grid, 1);
        assertEquals("A1", text(freeCard, R.id.valName));
        // A free table hides its guest count instead of showing zero.
        assertEquals(View.GONE, freeCard.findViewById(R.id.valPeople).getVisibility());
        assertEquals("A2", text(busyCard, R.id.valName));
        assertEquals("4", text(busyCard, R.id.valPeople));
        assertEquals("bob", text(busyCard, R.id.valWaiterName));
        // With nothing remembered, the first group, Hall, is the one shown.
        assertEquals("Hall", ((Button) activity.findViewById(R.id.menu_table_group)).getText().toString());
    }

    @Test
    public void anotherGroupIsChosenAndRemembered() {
        signIn(0);
        OpOrderTableActivity activity = home();
        activity.findViewById(R.id.menu_table_group).performClick();
        clickPopupItem("Patio");
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        assertEquals("P1", text(card(grid, 0), R.id.valName));
        // Patio is the second group, so the remembered index is 1.
        assertEquals(1, app.getTableGroupIndex());
        // the next home screen opens on the remembered group
        assertEquals("Patio", ((Button) home().findViewById(R.id.menu_table_group)).getText().toString());
    }

    @Test
    public void freeTableAsksForGuestsThenOpensTheOrder() {
        signIn(0);
        OpOrderTableActivity activity = home();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        card(grid, 0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PersonNumberDialog);
        RecyclerView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        layout(numbers);
        // Position 2 of the number grid gives three guests, so the numbers start at one.
        card(numbers, 2).findViewById(R.id.btnItem).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpOrderTakeActivity.class.getName(), started.getComponent().getClassName());
        Order order = started.getParcelableExtra("bundleOrder");
        assertEquals(free.getId(), order.getTableId());
        assertEquals(3, order.getPersonNum());
        assertEquals("anna", order.getWaiterName());
        // The default of true means a missing extra would also fail the check; a new table's order
        // is not yet ordered.
        assertFalse(started.getBooleanExtra("bundleOrdered", true));
    }

    @Test
    public void defaultGuestCountSkipsTheQuestion() {
        // With this preference set, tapping a free table starts the order at once with two guests
        // and no dialog.
        prefs.putInt("prefTableDefaultPersonNumber", 2);
        signIn(0);
        OpOrderTableActivity activity = home();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        card(grid, 0).performClick();
        // peek leaves the intent in place, so the getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PersonNumberDialog);
        assertEquals(2, ((Order) shadowOf(activity).getNextStartedActivity().getParcelableExtra("bundleOrder")).getPersonNum());
    }

    @Test
    public void tablesNeedTheTablePermissionAndOthersTablesOneMore() {
        // the cashier may serve tables, but only its own
        RolePermissionFacade roles = new RolePermissionFacade(app);
        List<RolePermission> cashier = (List<RolePermission>) roles.findRole(2).get("serviceData");
        // withValue edits the entry in the cashier list and only that entry is saved for role 2.
        roles.saveRolePermissions(2, Collections.singletonList(withValue(cashier, 1001, 1)));
        signIn(2);
        OpOrderTableActivity activity = home();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // Card 1 is A2, whose order belongs to bob while anna is signed in, so the tap ends in
        // msgNotOwnOrder.
        card(grid, 1).performClick();
        idle();
        assertEquals(activity.getString(R.string.msgNotOwnOrder), ShadowToast.getTextOfLatestToast());

        // The same list entry is edited again, now to 0, and signIn reloads the permissions.
        roles.saveRolePermissions(2, Collections.singletonList(withValue(cashier, 1001, 0)));
        signIn(2);
        activity = home();
        RecyclerView grid2 = activity.findViewById(R.id.recyclerView);
        waitFor(() -> grid2.getAdapter().getItemCount() == 2);
        // With the value at 0 even the free table A1 is refused, and no order screen starts.
        card(grid2, 0).performClick();
        idle();
        assertEquals(activity.getString(R.string.errorPermission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reservedTableIsNotOpened() {
        Reservation r = new Reservation();
        r.setName("Lee");
        r.setTableId((int) free.getId());
        r.setTableName("A1");
        r.setGuestNumber(2);
        Customer lee = new Customer();
        lee.setName("Lee");
        lee.setTel("555-0199");
        r.setCustomer(lee);
        // The current date and time is cut at 0 to 10 and 11 to 16 for the date and the hour and
        // minute, so the reservation falls at this very minute on A1.
        String now = DateUtil.getCurrentDateTime();
        r.setReservedDate(now.substring(0, 10));
        r.setReservedTime(now.substring(11, 16));
        new ReservationService().addReservation(r, false);
        signIn(0);
        OpOrderTableActivity activity = home();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        card(grid, 0).performClick();
        // Only the first ten characters of the message are matched, so the check does not depend
        // on what the format fills in after them.
        String reserved = activity.getString(R.string.errorMsgReservation).substring(0, 10);
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d == null ? null : d.findViewById(android.R.id.message);
            return message != null && message.getText().toString().startsWith(reserved);
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void functionButtonsOpenTheirScreens() {
        signIn(0);
        OpOrderTableActivity activity = home();
        activity.findViewById(R.id.menu_tab).performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpOrderTakeActivity.class.getName(), tab.getComponent().getClassName());
        // The tab button opens the order screen with an order of type 3 and no table tapped.
        assertEquals(3, ((Order) tab.getParcelableExtra("bundleOrder")).getOrderType());
        activity.findViewById(R.id.menu_takeout).performClick();
        // next consumes each started intent, so the buttons are checked in the order they were
        // pressed.
        assertEquals(OpOrderTakeoutActivity.class.getName(), next(activity));
        activity.findViewById(R.id.menu_delivery).performClick();
        assertEquals(OpOrderDeliveryCustomerActivity.class.getName(), next(activity));
        activity.findViewById(R.id.menu_order).performClick();
        assertEquals(OpOrderUnpaidActivity.class.getName(), next(activity));
    }

    @Test
    public void textSharedFromAnotherAppOpensATakeoutOrder() {
        signIn(0);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setClass(app, OpOrderTableActivity.class);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "Kim 555-0101");
        OpOrderTableActivity activity = home(share);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpOrderTakeoutActivity.class.getName(), started.getComponent().getClassName());
        // The shared text becomes the takeout order's table name unchanged.
        assertEquals("Kim 555-0101", ((Order) started.getParcelableExtra("bundleOrder")).getTableName());
    }

    @Test
    public void moreMenuHoldsWhatTheRoleAndSettingsAllow() {
        String endOfDay = app.getString(R.string.titleEndOfDay);
        String customers = app.getString(R.string.homeCustomers);
        // The admin role with the end-of-day setting on sees both end of day and customers, while
        // the listed entries stay hidden.
        List<String> admin = moreMenu(0, true);
        assertTrue(admin.contains(endOfDay));
        assertTrue(admin.contains(customers));
        for (int hidden : new int[]{R.string.homeDatabase, R.string.homePurchase, R.string.homeSettlement,
                R.string.homeScan, R.string.lbCashDrawer}) {
            assertFalse(admin.contains(app.getString(hidden)));
        }
        // end of day needs the setting and the role's right to it
        assertFalse(moreMenu(0, false).contains(endOfDay));
        // Role 2 with the setting on still lacks end of day, so both the setting and the role's
        // permission are needed.
        assertFalse(moreMenu(2, true).contains(endOfDay));

        OpOrderTableActivity activity = home();
        activity.findViewById(R.id.menu_more).performClick();
        clickPopupItem(customers);
        assertEquals(OpCustomerListActivity.class.getName(), next(activity));
    }

    private List<String> moreMenu(int role, boolean endOfDay) {
        // Each call writes the preference, signs in again and opens a fresh home screen, so the
        // popup read back is the one that screen showed.
        prefs.putBoolean("prefUseEndOfDayReport", endOfDay);
        signIn(role);
        home().findViewById(R.id.menu_more).performClick();
        return popupItems();
    }

    @Test
    public void whatSettingsSavedShowsOnceTheyClose() throws Exception {
        // The printer is saved up front so the same setting can be edited and saved again while
        // the settings screen is open.
        POSPrinterSetting receipt = useAsReceiptPrinter(9100, false);
        signIn(0);
        OpOrderTableActivity activity = home();
        activity.findViewById(R.id.menu_more).performClick();
        clickPopupItem(activity.getString(R.string.homeSettings));
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // saved in settings: a table group, a payment method, the receipt's header
        new TableGroupService().saveTableGroup(group(3, "Terrace"));
        new PaymentMethodFacade(app).addMethod(new PaymentMethod(0, "Voucher", 1, false, true, false));
        receipt.setHeader("Open till ten");
        new PrinterSettingFacade(app).savePrinter(receipt);
        // Even a cancelled result from settings makes the screen start itself again; that intent
        // is used below to build the restarted screen.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);

        OpOrderTableActivity restarted = home(shadowOf(activity).getNextStartedActivity());
        restarted.findViewById(R.id.menu_table_group).performClick();
        assertTrue(popupItems().contains("Terrace"));
        Order order = new Order();
        order.setOrderItems(new ArrayList<OrderItem>());
        // Opening the payment screen shows that the payment method saved during settings reaches
        // it.
        OpOrderPaymentActivity payment = PaymentScreensTest.open(OpOrderPaymentActivity.class, order);
        assertNotNull(PaymentScreensTest.findText(payment.findViewById(R.id.paymentMethodLayout), "Voucher"));
        // the receipt printer that receipts print with
        assertEquals("Open till ten", app.getReceiptPrinter().getHeader());
    }

    @Test
    public void endOfDayOpensItsChecklist() {
        signIn(0);
        prefs.putBoolean("prefUseEndOfDayReport", true);
        OpOrderTableActivity activity = home();
        activity.findViewById(R.id.menu_more).performClick();
        clickPopupItem(activity.getString(R.string.titleEndOfDay));
        idle();
        // The checklist is a dialog fragment added under the tag dialog, so it is looked up by
        // that tag.
        TableEndOfDayDialog dialog = (TableEndOfDayDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        // the day can be closed only after the report step
        assertFalse(dialog.getDialog().findViewById(R.id.btnCloseDay).isEnabled());
    }

    @Test
    public void logoutAndBackReturnToLogin() {
        signIn(0);
        OpOrderTableActivity activity = home();
        activity.findViewById(R.id.menu_more).performClick();
        clickPopupItem(activity.getString(R.string.homeLogout));
        // Logging out both finishes the home screen and starts login.
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(activity));
        OpOrderTableActivity other = home();
        // Back on a second home screen does the same as logout, rather than leaving the app.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(other));
    }

    @Test
    public void cashDrawerOpensOnTheReceiptPrinter() throws Exception {
        LanPrinter printer = new LanPrinter();
        // The drawer flag is on, so the cash drawer entry is offered and sends its command to this
        // socket.
        useAsReceiptPrinter(printer.server.getLocalPort(), true);
        signIn(0);
        OpOrderTableActivity activity = home();
        activity.findViewById(R.id.menu_more).performClick();
        clickPopupItem(activity.getString(R.string.lbCashDrawer));
        byte[] sent = printer.job(5000);
        // ESC p: the drawer kick
        assertTrue(new String(sent, StandardCharsets.ISO_8859_1).contains("\u001bp"));
    }

    @Test
    public void failedPrintJobIsListedAndPrintedAgain() throws Exception {
        // Binding and then closing a loopback socket yields a port with nothing listening, so
        // printing to it fails and the job stays queued.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        POSPrinterSetting receipt = useAsReceiptPrinter(closed.getLocalPort(), false);
        Order order = new Order();
        order.setTableName("A2");
        order.setInvoiceNum("R-7");
        order.setOrderTime(DateUtil.getCurrentDateTime());
        OrderItem item = new OrderItem();
        item.setItemName("Soup");
        item.setQty(1);
        item.setPrice(4);
        order.setOrderItems(new ArrayList<>(Collections.singletonList(item)));
        new CustomerService(app).insertOrder(order);
        PrintJob job = new PrintJob();
        job.setOrderId(order.getId());
        job.setOrderItemIds(String.valueOf(order.getOrderItems().get(0).getId()));
        job.setTableName("A2");
        job.setInvoiceNumber("R-7");
        job.setTime(DateUtil.getCurrentDateTime());
        job.setType(0);
        // The job is tied to the receipt printer that cannot be reached, so it is listed as
        // failed.
        job.setPrinterId(receipt.getId());
        new PrintJobFacade(app).addPrintJob(job);
        signIn(0);

        OpOrderTableActivity activity = home();
        View printList = activity.findViewById(R.id.menu_print_list);
        // The print list button appears once the queue holds a failed job.
        waitFor(() -> printList.getVisibility() == View.VISIBLE);
        printList.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrintErrorDialog
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getCount() == 1);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // the printer answers now: the job prints and leaves the queue
        LanPrinter printer = new LanPrinter();
        // The printer is pointed at a listening socket and the cached receipt printer reloaded
        // before retrying, so the retry reaches it.
        receipt.setPort(printer.server.getLocalPort());
        new PrinterSettingFacade(app).savePrinter(receipt);
        app.reloadReceiptPrinter();
        dialog.findViewById(R.id.btnRetry).performClick();
        ListView list = dialog.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 0);
        assertTrue(printer.job(5000).length > 0);
        dialog.dismiss();
        // After the dialog closes with the queue empty, the print list button hides again.
        waitFor(() -> printList.getVisibility() == View.GONE);
    }

    // ---- helpers

    private static TableGroup group(int id, String name) {
        TableGroup g = new TableGroup();
        g.setTableGroupId(id);
        g.setName(name);
        return g;
    }

    private static Table table(long id, String name, int groupId) {
        Table t = new Table();
        t.setId(id);
        t.setName(name);
        t.setNum((int) id);
        // Number and sequence both follow the id.
        t.setSequence((int) id);
        t.setTableGroupId(groupId);
        new TableService().saveTable(t);
        return t;
    }

    /**
     * Sets the value on the matching entry in place and returns it; a missing function id fails
     * the test with that id as the message.
     */
    private static RolePermission withValue(List<RolePermission> permissions, int functionId, int value) {
        for (RolePermission p : permissions) {
            if (p.getFunctionId() == functionId) {
                p.setFunctionValue(value);
                return p;
            }
        }
        throw new AssertionError(functionId);
    }

    private POSPrinterSetting useAsReceiptPrinter(int port, boolean drawer) {
        // Saves printer 1 aimed at loopback on the given port and makes it the receipt printer
        // through prefPrinterReceiptId. It then reloads the app's cached receipt printer so the
        // change is used at once, and returns the setting so a test can edit it again.
        POSPrinterSetting p = DefaultData.createPrinterSetting(app, 1);
        p.setPrinterType(31);
        p.setIp(InetAddress.getLoopbackAddress().getHostAddress());
        p.setPort(port);
        p.setEnable(true);
        p.setEnableDrawer(drawer);
        new PrinterSettingFacade(app).savePrinter(p);
        prefs.putInt("prefPrinterReceiptId", p.getId());
        app.reloadReceiptPrinter();
        return p;
    }

    private static String next(OpOrderTableActivity activity) {
        // Consumes the next started intent; it throws if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static View card(RecyclerView grid, int position) {
        // A holder exists only for laid-out rows, so layout runs first or the lookup would return
        // null.
        layout(grid);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of the popup menu on screen. */
    static List<String> popupItems() {
        ListAdapter adapter = popupList().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are compared as their string values, which is how titles are matched elsewhere
            // in this class.
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    private void clickPopupItem(String title) {
        ListView list = popupList();
        int position = popupItems().indexOf(title);
        // A title not in the menu fails with the title as the message instead of clicking position
        // minus one.
        assertTrue(title, position >= 0);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
    }

    private static ListView popupList() {
        // Reads the most recent popup window the application showed, which is the menu opened by
        // the last tap.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        return findList(window.getContentView());
    }

    /**
     * Depth-first search of the popup's content for its first ListView, returning null when there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
