/*
 * Drives the delivery board and the reservation screen under Robolectric against the app's real
 * database. Each test seeds users, tables, reservations or orders through the services, builds the
 * activity, taps its views, and then checks either the screen or the rest_order row read back with
 * raw SQL. setUp signs a user in before every test and closeScreens tears the screens down after
 * it, so each test starts from the same signed-in state. The screens fill their lists
 * asynchronously, so every check on loaded data goes through waitFor rather than asserting at
 * once. The grid, choose and open helpers bundle the waiting and relayout that taps on list items
 * need.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.idle;
import static com.dormevo.restpos.SettingScreens.layout;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dao.DatabaseManager;
import app.dialog.RegistrationDialog;
import app.facade.CustomerService;
import app.facade.RolePermissionFacade;
import app.service.ReservationService;
import app.service.TableService;
import app.service.UserService;
import app.util.DateUtils;
import app.core.DateUtil;
import model.PosPreferences;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.Reservation;
import com.dormevo.pos.bean.RolePermission;
import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.fragment.DeliveredOrderFragment;
import com.dormevo.restpos.fragment.OrderDeliveringFragment;
import com.dormevo.restpos.fragment.OrderDeliveryFragment;
import com.dormevo.restpos.fragment.ReservationDetailFragment;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The delivery board (OpDeliveryManageActivity) and the reservations (MgrReservationActivity) as
 * the home screen opens them, with a signed-in user in POSApp, on orders, drivers, tables and
 * reservations made through the program's services.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryReservationTest {

    /**
     * Reservations are dated the day after the current date, so their times lie in the future
     * whatever hour the test runs. The expected conflict message in the refusal test is built from
     * this value too.
     */
    private static final String TOMORROW = DateUtils.getNextDay(DateUtil.getCurrentDate());

    private POSApp app;

    @After
    public void closeScreens() {
        SettingScreens.closeScreens();
    }

    @Before
    public void setUp() {
        // Kept for the facades and preferences that need a context.
        app = SettingScreens.signedIn();
    }

    @Test
    public void anOrderDepartsWithItsDriverAndIsDelivered() {
        // The driver is created before the board is built, so the departure dialog already finds a
        // user whose role has the driving permission.
        driver("dave");
        long id = deliveryOrder();
        OpDeliveryManageActivity board = Robolectric.buildActivity(OpDeliveryManageActivity.class).setup().get();
        // Waits until the waiting tab's grid holds the one order; choose then selects it so
        // departure has something to send.
        GridView waiting = grid(board, OrderDeliveryFragment.class, 1);
        choose(waiting, 0);
        board.findViewById(R.id.btnDeparture).performClick();
        // the drivers to choose from: the one user whose role drives
        Dialog drivers = ShadowDialog.getLatestDialog();
        drivers.findViewById(R.id.btnConfirm).performClick();
        // Departure writes the row asynchronously, so the test polls it. The status goes from the
        // 0 a new delivery order starts with to 1, and the chosen driver's account lands in
        // deliveryman.
        waitFor(() -> "1".equals(column(id, "deliveryStatus")));
        assertEquals("dave", column(id, "deliveryman"));
        // A departed order leaves the waiting tab, which then has nothing to show but its empty
        // view.
        waitFor(() -> board.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        board.findViewById(R.id.tabDelivering).performClick();
        GridView onTheWay = grid(board, OrderDeliveringFragment.class, 1);
        choose(onTheWay, 0);
        // marking it delivered is behind the licence: the refusing licence server leaves no trial
        board.findViewById(R.id.btnDelivered).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RegistrationDialog);
        // The refused tap leaves the row at 1.
        assertEquals("1", column(id, "deliveryStatus"));
        // what the button hands on past the licence
        board.getPresenter().markDelivered(Collections.singletonList((Order) onTheWay.getAdapter().getItem(0)), 2);
        waitFor(() -> "2".equals(column(id, "deliveryStatus")));

        board.findViewById(R.id.tabDelivered).performClick();
        // The delivered tab must hold exactly this one order once the status is 2.
        grid(board, DeliveredOrderFragment.class, 1);
    }

    @Test
    public void departureNeedsAChosenOrderAndADriver() {
        // No driver is created in this test, so a press with an order chosen meets an empty driver
        // list.
        long id = deliveryOrder();
        OpDeliveryManageActivity board = Robolectric.buildActivity(OpDeliveryManageActivity.class).setup().get();
        GridView waiting = grid(board, OrderDeliveryFragment.class, 1);
        board.findViewById(R.id.btnDeparture).performClick();
        // First press, with nothing chosen, is refused before any driver is looked for.
        assertEquals(board.getString(R.string.msgDeliverySelectOrder), ShadowToast.getTextOfLatestToast());
        choose(waiting, 0);
        board.findViewById(R.id.btnDeparture).performClick();
        assertEquals(board.getString(R.string.msgNoDeliveryBoy), ShadowToast.getTextOfLatestToast());
        // Neither refusal touches the row, which keeps the 0 an inserted delivery order starts
        // with.
        assertEquals("0", column(id, "deliveryStatus"));
    }

    @Test
    public void aReservationIsEditedThenSeatedAtItsTable() {
        // Table 11 must exist because the reservation helper always points at table 11, A1.
        table(11, "A1");
        store(reservation("Lee", "555-0199", "12:00"));
        MgrReservationActivity screen = Robolectric.buildActivity(MgrReservationActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        // The adapter is only set once the reservations have loaded.
        waitFor(() -> list.getExpandableListAdapter() != null);
        open(list);
        EditText name = screen.findViewById(R.id.atvName);
        // The detail form is filled asynchronously after the tap, so the name is polled until it
        // shows Lee.
        waitFor(() -> "Lee".contentEquals(name.getText()));
        name.setText("Lee Ann");
        screen.findViewById(R.id.btnSave).performClick();
        // Saving closes the detail panel; the name field vanishing from the view tree marks the
        // save as done before the list is checked.
        waitFor(() -> screen.findViewById(R.id.atvName) == null);
        waitFor(() -> "Lee Ann".equals(childName(list)));

        open(list);
        // the customers the fields suggest, among them the one seated
        waitFor(() -> screen.findViewById(R.id.atvPhone) != null
                && ((AutoCompleteTextView) screen.findViewById(R.id.atvPhone)).getAdapter() != null);
        // Seating the reservation starts the order screen with an order built from the saved
        // reservation.
        screen.findViewById(R.id.btnTransferTable).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpOrderTakeActivity.class.getName(), started.getComponent().getClassName());
        Order order = started.getParcelableExtra("bundleOrder");
        // The order carries the reservation's table 11, its two guests and the edited name rather
        // than the one first stored.
        assertEquals(11, order.getTableId());
        assertEquals(2, order.getPersonNum());
        assertEquals("Lee Ann", order.getCustomerName());
        // seated: it leaves the reservations
        waitFor(() -> ((Map) new ReservationService().listReservations(false).get("serviceData")).isEmpty());
    }

    @Test
    public void aNewReservationTooCloseToAnotherOfItsTableIsRefused() {
        table(11, "A1");
        store(reservation("Lee", "555-0199", "12:00"));
        MgrReservationActivity screen = Robolectric.buildActivity(MgrReservationActivity.class).setup().get();
        // The add menu item opens an empty detail form in the panel.
        shadowOf(screen).clickMenuItem(R.id.menu_add);
        idle();
        EditText name = screen.findViewById(R.id.atvName);
        name.setText("Kim");
        ((EditText) screen.findViewById(R.id.atvPhone)).setText("555-0100");
        // a new one starts at the present time, which is past by the time it is saved
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals(screen.getString(R.string.errorEarlierThanNow), ShadowToast.getTextOfLatestToast());

        // what saving hands on past the licence: 20 minutes after Lee at the same table
        PosPreferences prefs = new PosPreferences(app);
        // Calls the presenter step directly with the preferences, skipping the licence check that
        // the save button goes through.
        screen.getPresenter().checkPass(reservation("Kim", "555-0100", "12:20"), prefs);
        // 12:20 is twenty minutes after Lee's 12:00 at table 11, so the refusal dialog names the
        // taken slot as TOMORROW followed by 12:00.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d == null ? null : d.findViewById(android.R.id.message);
            return message != null && message.getText().toString().equals(
                    screen.getString(R.string.errorReservationTaken, TOMORROW + " 12:00"));
        });
        // 45 minutes after Lee the check passes: the form closes and the first group of the list,
        // holding tomorrow's reservations, counts both.
        screen.getPresenter().checkPass(reservation("Kim", "555-0100", "12:45"), prefs);
        waitFor(() -> screen.findViewById(R.id.atvName) == null);
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
    }

    @Test
    public void aNewReservationIsAtTheMinuteAsTheTablesCompareIt() throws Exception {
        MgrReservationActivity screen = Robolectric.buildActivity(MgrReservationActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.menu_add);
        idle();
        // Reads the form's private reservation field by reflection, since the time the form starts
        // with is not exposed otherwise.
        Field form = ReservationDetailFragment.class.getDeclaredField("reservation");
        form.setAccessible(true);
        String time = ((Reservation) form.get(screen.getSupportFragmentManager().findFragmentById(R.id.detailPanel)))
                .getReservedTime();
        // as the time picker gives it and the table list (TableDao.isReserved) compares it
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void aReservationsTableIsPickedAmongTheTables() {
        table(11, "A1");
        MgrReservationActivity screen = Robolectric.buildActivity(MgrReservationActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.menu_add);
        idle();
        screen.findViewById(R.id.btnChooseTable).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        RecyclerView tables = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Only table 11 has been saved, so the chooser lists exactly one row.
        assertEquals(1, tables.getAdapter().getItemCount());
        layout(tables);
        // The row's holder exists only after layout; tapping its button writes the table's name
        // onto the chooser button.
        tables.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnItem).performClick();
        assertEquals("A1", ((TextView) screen.findViewById(R.id.btnChooseTable)).getText().toString());
    }

    /** A reservation of two at table A1 tomorrow. */
    private static Reservation reservation(String name, String tel, String time) {
        Reservation r = new Reservation();
        r.setName(name);
        r.setPhone(tel);
        // Every reservation made here uses table 11, A1, so conflicts between them are always at
        // the same table.
        r.setTableId(11);
        r.setTableName("A1");
        r.setGuestNumber(2);
        r.setReservedDate(TOMORROW);
        r.setReservedTime(time);
        // The customer carries the same name and phone as the reservation, which the phone field's
        // suggestions draw on.
        Customer c = new Customer();
        c.setName(name);
        c.setTel(tel);
        r.setCustomer(c);
        return r;
    }

    private static void store(Reservation r) {
        new ReservationService().addReservation(r, false);
    }

    private static void table(long id, String name) {
        Table t = new Table();
        t.setId(id);
        t.setName(name);
        // The table number simply mirrors the id, and the table goes in group 1.
        t.setNum((int) id);
        t.setTableGroupId(1);
        new TableService().saveTable(t);
    }

    /** A cashier (role 2) whose role is given the driver's permission (1006, level 4). */
    private void driver(String account) {
        // The permission is raised before the user is saved, so the driver list the board loads
        // later counts this cashier.
        driverPermission(4);
        User u = new User();
        u.setAccount(account);
        u.setPassword("4711");
        u.setRole(2);
        new UserService().saveUser(u);
    }

    @SuppressWarnings("unchecked")
    private void driverPermission(int value) {
        RolePermissionFacade roles = new RolePermissionFacade(app);
        for (RolePermission p : (List<RolePermission>) roles.findRole(2).get("serviceData")) {
            if (p.getFunctionId() == 1006) {
                p.setFunctionValue(value);
                roles.saveRolePermissions(2, Collections.singletonList(p));
            }
        }
    }

    /** A delivery order (type 2) waiting to leave; its id. */
    private long deliveryOrder() {
        Order order = new Order();
        order.setOrderType(2);
        order.setTableName("Delivery");
        order.setPersonNum(1);
        order.setWaiterName("admin");
        order.setOrderItems(new ArrayList<OrderItem>());
        // The id this method returns is read from the order after insertOrder has stored it.
        new CustomerService(app).insertOrder(order);
        return order.getId();
    }

    private static String column(long orderId, String column) {
        // Opens the shared database and reads one column of the order's row as text. The handle is
        // released in finally, so every open is balanced even when the row is missing and
        // getString throws on the empty cursor.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try (Cursor c = db.rawQuery("select " + column + " from rest_order where id=" + orderId, null)) {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            DatabaseManager.getInstance().release();
        }
    }

    /** The grid of the tab shown, once it holds count orders. */
    private static GridView grid(OpDeliveryManageActivity board, Class<?> tab, int count) {
        // Polls until the content fragment is of the requested tab's class and the grid's adapter
        // holds exactly count items. Checking the fragment class stops a grid left over from the
        // previous tab from ending the wait. The grid is looked up afresh each time.
        waitFor(() -> {
            GridView g = board.findViewById(R.id.deliveryGridView);
            return tab.isInstance(board.getSupportFragmentManager().findFragmentById(R.id.contentFragment))
                    && g != null && g.getAdapter() != null && g.getAdapter().getCount() == count;
        });
        return board.findViewById(R.id.deliveryGridView);
    }

    /** A tap on a card, then the redraw that marks it chosen. */
    private static void choose(GridView grid, int position) {
        // Passes a null view with the position as id, which is all the board's item handler is
        // given here.
        grid.performItemClick(null, position, position);
        layout(grid);
    }

    /** A tap on the first reservation of the list. */
    private static void open(ExpandableListView list) {
        // The first child of group 0 is built straight from the adapter rather than found among
        // the list's rows. Its item layout is clicked, and idle then runs the work the click
        // posts.
        layout(list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.ll_reservation_item).performClick();
        idle();
    }

    private static String childName(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Reads the first reservation of the first group, which after the edit and reload must
        // carry the new name.
        return ((Reservation) adapter.getChild(0, 0)).getName();
    }
}
