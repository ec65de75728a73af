/*
 * Drives the ordering screens through their real views and dialogs, on a fresh app with a
 * signed-in super admin, one "Noodles" category and its first item. setUp must run first: the item
 * helper reads the saved category's id, and the order builders read the login user's account as
 * the waiter. Each test opens a screen with an order in the "bundleOrder" extra and taps rows,
 * menus and dialog buttons. It then checks one of four things: the activity's in-memory order, the
 * latest toast, the services and activities the screen started, or the order read back through
 * CustomerService. The tests rely on the item grid listing the category's items in the order they
 * were saved, so position 0 is always the noodles and position 1 the next item a test saves.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.idle;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CourseStatusDialog;
import app.facade.CategoryService;
import app.facade.CourseFacade;
import app.facade.CustomerFacade;
import app.facade.CustomerService;
import app.facade.ItemService;
import app.facade.ModifierService;
import app.service.TableService;
import app.service.UserService;
import app.setting.OrderedFragment;
import app.setting.OrderingFragment;
import model.DefaultData;
import model.PosHelper;
import model.PosPreferences;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Course;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.Modifier;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.User;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The ordering screens as the home screen opens them, behind the licence check (a signed-in
 * user), on a menu the test saves through the program's own services.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTakeTest {

    /**
     * Replaced in every setUp by the app SettingScreens.started() returns; all services and
     * helpers here are built on it.
     */
    private POSApp app;
    /**
     * Every item saved through item() is filed under this category's id, so it is the only
     * category the tests tap through.
     */
    private Category category;
    /**
     * Saved first in every test, at 9.5 with barcode 1001, so it is grid position 0 and the item
     * the search test finds by code.
     */
    private Item noodles;

    /**
     * JUnit runs this even when a test fails, so screens opened by one test are always handed to
     * SettingScreens.closeScreens before the next test starts.
     */
    @After
    public void closeScreens() {
        SettingScreens.closeScreens();
    }

    @Before
    public void setUp() throws Exception {
        app = SettingScreens.started();
        // Must come before any order is built, because tableOrder, takeoutOrder and sentOrder copy
        // getLoginUser().getAccount() into the waiter name.
        app.setLoginUser(DefaultData.createSuperAdmin(app));
        Category c = new Category();
        c.setName("Noodles");
        // The service answers with a map, and its "serviceData" entry holds the category list; the
        // cast is unchecked.
        List<Category> saved = (List<Category>) new CategoryService(app).saveCategory(c).get("serviceData");
        // Takes the last entry of the returned list, relying on the new category being appended at
        // the end.
        category = saved.get(saved.size() - 1);
        noodles = item("Beef noodles", 9.5, "1001");
    }

    /**
     * Saves an enabled item in the test category and returns the same object it passed to
     * saveItem. Later tests change that object and hand it to updateItem, so the changes land on
     * the stored item.
     */
    private Item item(String name, double price, String barcode) {
        Item item = new Item();
        item.setName(name);
        item.setCategoryId(category.getId());
        item.setPrice(price);
        item.setBarCode1(barcode);
        item.setEnable(true);
        new ItemService(app).saveItem(item);
        return item;
    }

    /**
     * "bundleOrdered" is false for a fresh order and true for one already sent. setup() takes the
     * activity through create, start and resume, and idle() then drains the work those steps
     * posted, so the views are filled before the test touches them.
     */
    private <T extends PosActivity> T open(Class<T> screen, Order order, boolean ordered) {
        Intent intent = new Intent(app, screen);
        intent.putExtra("bundleOrder", order);
        intent.putExtra("bundleOrdered", ordered);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** A new dine-in order for a table, as OpOrderTableFragment opens it. */
    private OpOrderTakeActivity tableOrder() {
        // The order is only built, never saved, so it has no id until the screen sends it; the
        // order type stays at its default.
        Order order = new Order();
        order.setTableId(3);
        order.setTableName("3");
        order.setPersonNum(2);
        order.setWaiterName(app.getLoginUser().getAccount());
        return open(OpOrderTakeActivity.class, order, false);
    }

    /** A new take-out order, as ActivityLauncher.openTakeoutOrder makes it. */
    private OpOrderTakeoutActivity takeoutOrder() {
        Order order = new Order();
        // Type 1 marks take-out here; the delivery test expects type 2 from the customer screen.
        order.setOrderType(1);
        order.setTableName("Takeout");
        order.setPersonNum(1);
        order.setWaiterName(app.getLoginUser().getAccount());
        return open(OpOrderTakeoutActivity.class, order, false);
    }

    /** A dine-in order already sent with two of the item, opened from its table. */
    private OpOrderTakeActivity sentOrder() {
        Order order = new Order();
        order.setTableId(5);
        order.setTableName("5");
        order.setPersonNum(2);
        order.setWaiterName(app.getLoginUser().getAccount());
        // One line of two noodles, so the void test can ask for 3 (refused) and then 1 (accepted).
        order.getOrderItems().add(PosHelper.createOrderItem(category, noodles, 2));
        order = (Order) new CustomerService(app).insertOrder(order).get("serviceData");
        // The screen gets the order as fetchOrderDetail returns it for the new id, not the object
        // built above. That gives it the stored lines with their order times, which the course
        // test parses.
        return open(OpOrderTakeActivity.class, reload(order.getId()), true);
    }

    private Order reload(long id) {
        // The tests read results back through this call so they check what was stored, not the
        // activity's own copy of the order.
        return (Order) new CustomerService(app).fetchOrderDetail(id).get("serviceData");
    }

    private static void tapItem(PosActivity activity, int position) {
        // A RecyclerView creates no rows until it is measured and laid out. Without the exact 1000
        // by 1000 pass, findViewHolderForAdapterPosition would return null and the chained call
        // would throw.
        RecyclerView grid = activity.findViewById(R.id.gridview_item);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        // The click goes to the layoutItem view inside the row, not to the row's root view.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layoutItem).performClick();
        idle();
    }

    /**
     * Looks only among the child fragments of activity.orderTab and returns the first one of the
     * requested class. If none matches, it throws an AssertionError naming the class, which fails
     * the test.
     */
    private static <T extends Fragment> T page(PosActivity activity, Class<T> type) {
        for (Fragment f : activity.orderTab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /** The item rows take no second tap within 300 ms. */
    private static void tap(View view) throws InterruptedException {
        // 310 ms is just over the 300 ms window, so a tap right after an earlier one on the same
        // rows still counts.
        Thread.sleep(310);
        view.performClick();
        idle();
    }

    /** Taps the first new item's name, which opens its actions. */
    private static OrderingFragment selectNewItem(PosActivity activity) throws InterruptedException {
        OrderingFragment ordering = page(activity, OrderingFragment.class);
        ExpandableListView list = ordering.getView().findViewById(R.id.expandableListView);
        // Group 0's row view is built straight from the adapter instead of from the list's
        // laid-out children, so no layout pass is needed before the click.
        tap(list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.layoutName));
        return ordering;
    }

    /** Taps the first sent item, which opens its actions. */
    private static OrderedFragment selectSentItem(PosActivity activity) {
        OrderedFragment ordered = page(activity, OrderedFragment.class);
        ExpandableListView list = ordered.getView().findViewById(R.id.expandableListView);
        // A click with a null view, position 0 and id 0 reaches the list's item-click handling for
        // its first flat row, which here is the first sent item.
        list.performItemClick(null, 0, 0);
        idle();
        return ordered;
    }

    private static Dialog dialog() {
        // Returns whichever dialog was shown last, so tests call it again after every step that
        // opens a new one.
        return ShadowDialog.getLatestDialog();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static Intent started(PosActivity activity) {
        // Robolectric removes the intent it returns, so consecutive calls walk the started
        // services in launch order and give null once none are left.
        return shadowOf(activity).getNextStartedService();
    }

    @Test
    public void itemsArePickedByCategoryAndByCode() {
        // Saved after the noodles, so it sits at grid position 1.
        item("Fried rice", 8, "1002");
        OpOrderTakeActivity activity = tableOrder();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutItems).getVisibility());
        tapItem(activity, 1);
        EditText search = activity.findViewById(R.id.etSearch);
        search.setText("1001");
        // The Enter key runs the search on barcode 1001 and adds the noodles at their 9.5 list
        // price.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.setText("9999");
        // The search button with code 9999 matches nothing, so it adds no line and shows the
        // not-found toast that the last assertion reads.
        activity.findViewById(R.id.btnSearch).performClick();

        List<OrderItem> items = activity.getOrderItems();
        assertEquals(2, items.size());
        assertEquals("Fried rice", items.get(0).getItemName());
        assertEquals("Beef noodles", items.get(1).getItemName());
        assertEquals(9.5, items.get(1).getPrice(), 0.001);
        assertEquals(activity.getString(R.string.msgNotFindItem), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quantityAndPriceOfANewItemChangeItsTotal() throws Exception {
        OpOrderTakeoutActivity activity = takeoutOrder();
        tapItem(activity, 0);
        OrderingFragment ordering = selectNewItem(activity);
        ordering.getView().findViewById(R.id.menuItemQty).performClick();
        // The quantity dialog is a plain Dialog rather than a fragment, so its field is reached
        // through the window's decor view.
        type(dialog().getWindow().getDecorView(), R.id.etQuantity, "3");
        dialog().findViewById(R.id.btnConfirm).performClick();
        // The row is tapped again to bring its actions back before the price is changed.
        selectNewItem(activity);
        ordering.getView().findViewById(R.id.menuItemPrice).performClick();
        type(dialog().getWindow().getDecorView(), R.id.etPrice, "7");
        dialog().findViewById(R.id.btnConfirm).performClick();
        idle();

        OrderItem line = activity.getOrderItems().get(0);
        assertEquals(3, line.getQty(), 0.001);
        assertEquals(7, line.getPrice(), 0.001);
        // The subtotal follows the edited values, 3 × 7 = 21, and not the 9.5 list price.
        assertEquals(21, activity.getOrder().getSubTotal(), 0.001);
    }

    @Test
    public void modifierIsChosenForANewItem() throws Exception {
        ModifierGroup group = new ModifierGroup();
        group.setName("Extras");
        Modifier egg = new Modifier();
        egg.setName("Egg");
        egg.setPrice(1.5);
        // The returned "serviceData" list is cast unchecked, and its first group's id is linked to
        // the soup as a string.
        List<ModifierGroup> groups = (List<ModifierGroup>) new ModifierService(app)
                .saveModifierGroup(group, Collections.singletonList(egg)).get("serviceData");
        Item soup = item("Soup", 5, "1003");
        soup.setModifierGroupIds(String.valueOf(groups.get(0).getId()));
        new ItemService(app).updateItem(soup);
        OpOrderTakeActivity activity = tableOrder();

        RecyclerView grid = activity.findViewById(R.id.gridview_item);
        // The first tap on the soup makes its row exist; its line is then cleared, so the only
        // line left afterwards is the one the modifier path adds.
        tapItem(activity, 1);
        activity.getOrderItems().clear();
        // tap() adds the 310 ms pause because the same row was just tapped; rl_modifier opens the
        // picker fragment tagged "dialog".
        tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_modifier));
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        GridView modifiers = picker.getView().findViewById(R.id.gridview_item);
        // The adapter builds the first modifier's cell, and clicking its rl_click_change selects
        // the egg before Confirm.
        modifiers.getAdapter().getView(0, null, modifiers).findViewById(R.id.rl_click_change).performClick();
        picker.getView().findViewById(R.id.btnConfirm).performClick();
        idle();

        OrderItem line = activity.getOrderItems().get(0);
        assertEquals("Soup", line.getItemName());
        assertEquals("Egg", line.getOrderModifiers().get(0).getModifierName());
    }

    @Test
    public void modifierPopupOfAnItemWithoutGroupsIsReset() throws Exception {
        // Modifier popup is turned on while the item has no modifier groups, so a plain tap on its
        // row opens the picker at once.
        Item soup = item("Soup", 5, "1003");
        soup.setModifierPopup(true);
        new ItemService(app).updateItem(soup);
        OpOrderTakeActivity activity = tableOrder();

        tapItem(activity, 1);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        picker.getView().findViewById(R.id.btnReset).performClick();
        // Reset followed by Confirm must still add the soup as a line.
        picker.getView().findViewById(R.id.btnConfirm).performClick();
        idle();

        assertEquals("Soup", activity.getOrderItems().get(0).getItemName());
    }

    @Test
    public void kitchenNoteIsWrittenOnANewItem() throws Exception {
        OpOrderTakeActivity activity = tableOrder();
        tapItem(activity, 0);
        OrderingFragment ordering = selectNewItem(activity);
        ordering.getView().findViewById(R.id.menuKitchenNote).performClick();
        idle();
        // The kitchen-note editor is a fragment found by the "dialog" tag, so its field is reached
        // through getView(), unlike the window-based dialogs.
        DialogFragment note = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        type(note.getView(), R.id.etNote, "no onion");
        note.getView().findViewById(R.id.btnConfirm).performClick();
        idle();

        assertEquals("no onion", activity.getOrderItems().get(0).getRemark());
    }

    @Test
    public void sentOrderIsSavedPrintedForTheKitchenAndHomeOpens() throws Exception {
        OpOrderTakeActivity activity = tableOrder();
        tapItem(activity, 0);
        activity.findViewById(R.id.btnSend).performClick();
        // Sending runs off the main thread, so the test polls until a next activity has been
        // started, which marks the end of the send flow.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // the kitchen displays, then the kitchen printers (ticket type 4)
        assertEquals(KDSSendOrderService.class.getName(), started(activity).getComponent().getClassName());
        // started() has already consumed the display intent above, so this is the second started
        // service; the assertion order must follow the launch order.
        Intent kitchen = started(activity);
        assertEquals(PrintingService.class.getName(), kitchen.getComponent().getClassName());
        assertEquals(4, kitchen.getIntExtra("actionType", 0));
        // After printing, the screen opens the table screen.
        assertEquals(OpOrderTableActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Order saved = reload(activity.getOrder().getId());
        assertEquals("Beef noodles", saved.getOrderItems().get(0).getItemName());
    }

    @Test
    public void itemsAreAddedToASentOrder() throws Exception {
        OpOrderTakeActivity activity = sentOrder();
        View items = activity.findViewById(R.id.layoutItems);
        // A reopened sent order hides the item grid until the sent page's add button shows it
        // again.
        assertEquals(View.GONE, items.getVisibility());
        page(activity, OrderedFragment.class).getView().findViewById(R.id.btnAddOrder).performClick();
        idle();
        assertEquals(View.VISIBLE, items.getVisibility());
        tapItem(activity, 0);
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        List<OrderItem> sent = reload(activity.getOrder().getId()).getOrderItems();
        assertEquals(2, sent.size());
        // Both quantities are compared as one string so their order is checked too: the earlier
        // line of 2 comes first and the new line of 1 second, and a double prints as "2.0".
        assertEquals("[2.0, 1.0]", "[" + sent.get(0).getQty() + ", " + sent.get(1).getQty() + "]");
    }

    @Test
    public void emptyOrderIsNotSent() {
        OpOrderTakeActivity activity = tableOrder();
        activity.findViewById(R.id.btnSend).performClick();
        idle();
        assertEquals(activity.getString(R.string.msgSendNoRecord), ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
    }

    /** With courses on, a steak (the second item) in the course "Main", which prints 15 minutes late. */
    private void steakInADelayedCourse() throws Exception {
        // Courses apply only with the "prefCourse" preference on. Id 2 is set by hand because the
        // steak refers to its course by that id.
        new PosPreferences(app).putBoolean("prefCourse", true);
        Course main = new Course();
        main.setId(2);
        main.setName("Main");
        main.setMinute(15);
        // saveCourses is given a mutable ArrayList rather than the fixed-size singleton list.
        new CourseFacade(app).saveCourses(new ArrayList<>(Collections.singletonList(main)));
        Item steak = item("Steak", 20, "1004");
        steak.setCourseId(2);
        new ItemService(app).updateItem(steak);
    }

    @Test
    public void itemsOfADelayedCourseWaitForTheirTime() throws Exception {
        steakInADelayedCourse();
        OpOrderTakeActivity activity = tableOrder();
        tapItem(activity, 0);
        // The steak is saved after the noodles, so it is grid position 1; both go on one order.
        tapItem(activity, 1);
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // Discards the kitchen-display intent, so the next call returns the kitchen print ticket.
        started(activity);
        List<OrderItem> ticket = started(activity).getParcelableArrayListExtra("bundleOrderItem");
        // Only the noodles print now; the steak is held back by its course's 15 minutes.
        assertEquals(1, ticket.size());
        assertEquals("Beef noodles", ticket.get(0).getItemName());
    }

    @Test
    public void courseStatusShowsWhenTheDelayedCoursePrints() throws Exception {
        steakInADelayedCourse();
        OpOrderTakeActivity activity = tableOrder();
        tapItem(activity, 1);
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Order sent = reload(activity.getOrder().getId());

        // Reopens the stored order as already sent, the state the course menu is used from.
        OpOrderTakeActivity again = open(OpOrderTakeActivity.class, sent, true);
        shadowOf(again).clickMenuItem(R.id.menuCourse);
        // The dialog fills its list after it opens, so the wait requires both the dialog type and
        // a set adapter before the header is read.
        waitFor(() -> dialog() instanceof CourseStatusDialog && ((ExpandableListView) dialog()
                .findViewById(R.id.expandableListView)).getExpandableListAdapter() != null);
        ExpandableListView courses = dialog().findViewById(R.id.expandableListView);
        View header = courses.getExpandableListAdapter().getGroupView(0, true, null, courses);
        // the sent item's order time plus the course's 15 minutes
        Date ordered = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(sent.getOrderItems().get(0).getOrderTime());
        // Adds 15 × 60000 = 900000 ms, so 12:50 becomes 13:05. Only HH:mm is formatted, so 23:50
        // wraps to 00:05.
        String prints = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(ordered.getTime() + 15 * 60000));
        assertEquals(" - " + String.format(app.getString(R.string.lbDelayPrint), prints),
                ((TextView) header.findViewById(R.id.tvMin)).getText().toString());
    }

    @Test
    public void guestCountOfASentOrderIsSaved() throws Exception {
        OpOrderTakeActivity activity = sentOrder();
        shadowOf(activity).clickMenuItem(R.id.menuPersonNum);
        type(dialog().getWindow().getDecorView(), R.id.etNum, "4");
        dialog().findViewById(R.id.btnConfirm).performClick();
        // The new count is saved off the main thread, so the test polls the stored order until it
        // shows 4.
        waitFor(() -> reload(activity.getOrder().getId()).getPersonNum() == 4);
    }

    @Test
    public void sentItemIsDiscounted() throws Exception {
        OpOrderTakeActivity activity = sentOrder();
        selectSentItem(activity).getView().findViewById(R.id.menuItemDiscount).performClick();
        EditText amount = dialog().findViewById(R.id.etDiscountAmount);
        // The amount field gets focus before its text is set, as when a user types into it.
        amount.requestFocus();
        amount.setText("2");
        type(dialog().getWindow().getDecorView(), R.id.etDiscountReason, "Regular");
        dialog().findViewById(R.id.btnConfirm).performClick();
        // The stored discount amount on the single sent line must become the 2 that was typed.
        waitFor(() -> reload(activity.getOrder().getId()).getOrderItems().get(0).getDiscountAmt() == 2);
    }

    @Test
    public void sentItemIsVoidedInPartWithItsReason() throws Exception {
        OpOrderTakeActivity activity = sentOrder();
        selectSentItem(activity).getView().findViewById(R.id.menuVoidOrderItem).performClick();
        View voidDialog = dialog().getWindow().getDecorView();
        type(voidDialog, R.id.etReason, "Spilled");
        type(voidDialog, R.id.etQty, "3");
        // Asking to void 3 of a line that holds 2 is refused: the field shows an error and nothing
        // is saved.
        voidDialog.findViewById(R.id.btnSave).performClick();
        // more than was ordered is refused
        assertNotNull(((TextView) voidDialog.findViewById(R.id.etQty)).getError());
        type(voidDialog, R.id.etQty, "1");
        voidDialog.findViewById(R.id.btnSave).performClick();

        // A partial void splits the line into two stored rows, 1 voided and 1 kept, which together
        // make the original 2.
        waitFor(() -> reload(activity.getOrder().getId()).getOrderItems().size() == 2);
        OrderItem kept = null;
        OrderItem voided = null;
        for (OrderItem i : reload(activity.getOrder().getId()).getOrderItems()) {
            // Status 1 marks the voided row, and any other status marks the kept one.
            if (i.getStatus() == 1) {
                voided = i;
            } else {
                kept = i;
            }
        }
        assertEquals("Spilled", voided.getCancelReason());
        assertEquals(1, voided.getQty(), 0.001);
        assertEquals(1, kept.getQty(), 0.001);
    }

    @Test
    public void heldItemIsSentAndLaterUnheld() throws Exception {
        // The hold menu works only with the "prefHold" preference on.
        new PosPreferences(app).putBoolean("prefHold", true);
        OpOrderTakeActivity activity = tableOrder();
        tapItem(activity, 0);
        shadowOf(activity).clickMenuItem(R.id.menuHoldItems);
        ExpandableListView held = dialog().findViewById(R.id.expandableListView);
        held.performItemClick(null, 0, 0);
        dialog().findViewById(R.id.btnSave).performClick();
        // Status 2 marks a held line; it is set in memory before anything is sent.
        assertEquals(2, activity.getOrderItems().get(0).getStatus());
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        long id = activity.getOrder().getId();
        // The held status survives the send and is stored with the line.
        assertEquals(2, reload(id).getOrderItems().get(0).getStatus());

        OpOrderTakeActivity again = open(OpOrderTakeActivity.class, reload(id), true);
        shadowOf(again).clickMenuItem(R.id.menuUnhold);
        ExpandableListView unheld = dialog().findViewById(R.id.expandableListView);
        unheld.performItemClick(null, 0, 0);
        dialog().findViewById(R.id.btnSave).performClick();
        // Unholding from the reopened screen must move the stored line off status 2.
        waitFor(() -> reload(id).getOrderItems().get(0).getStatus() != 2);
    }

    @Test
    public void waiterOfASentOrderIsChanged() throws Exception {
        User bea = new User();
        bea.setAccount("bea");
        bea.setPassword("2468");
        bea.setEnable(true);
        // The new enabled user is saved so that it appears in the waiter picker.
        new UserService().saveUser(bea);
        OpOrderTakeActivity activity = sentOrder();
        shadowOf(activity).clickMenuItem(R.id.menuChangeWaiter);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.recyclerView) != null);
        RecyclerView waiters = dialog().findViewById(R.id.recyclerView);
        // The picker's rows exist only after this measure and layout pass. The loop then clicks
        // the row whose text matches the new account, using contentEquals because getText returns
        // a CharSequence.
        waiters.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        waiters.layout(0, 0, 600, 600);
        for (int i = 0; i < waiters.getAdapter().getItemCount(); i++) {
            TextView waiter = waiters.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btnItem);
            if ("bea".contentEquals(waiter.getText())) {
                waiter.performClick();
            }
        }
        waitFor(() -> "bea".equals(reload(activity.getOrder().getId()).getWaiterName()));
    }

    @Test
    public void sentOrderIsMovedToAFreeTable() {
        // Table 5 is saved as open, since the sent order sits there, and table 6 as free; both are
        // in group 2.
        for (int id : new int[]{5, 6}) {
            Table table = new Table();
            table.setId(id);
            table.setName(String.valueOf(id));
            table.setTableGroupId(2);
            table.setOpen(id == 5);
            new TableService().saveTable(table);
        }
        OpOrderTakeActivity activity = sentOrder();
        shadowOf(activity).clickMenuItem(R.id.menuTransferTable);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.recyclerView) != null);
        RecyclerView tables = dialog().findViewById(R.id.recyclerView);
        tables.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        tables.layout(0, 0, 600, 600);
        // Position 1 is taken to be the free table 6 in the picker's list.
        tables.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnItem).performClick();
        idle();
        // the choice is confirmed; the screen stays, titled with the new table
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The transfer is saved off the main thread, so the test waits for the screen's title to
        // change before reading the stored order.
        waitFor(() -> "6".contentEquals(activity.getTitle()));

        Order moved = reload(activity.getOrder().getId());
        assertEquals(6, moved.getTableId());
        assertEquals("6", moved.getTableName());
    }

    @Test
    public void customerIsChosenForTheOrder() {
        Customer ann = new Customer();
        ann.setName("Ann");
        ann.setTel("5550100");
        new CustomerFacade(app).saveCustomer(ann);
        OpOrderTakeActivity activity = tableOrder();
        shadowOf(activity).clickMenuItem(R.id.menuCustomer);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.listView) != null);
        ListView names = dialog().findViewById(R.id.listView);
        names.performItemClick(null, 0, 0);
        // The order is never sent, so the chosen customer is checked on the activity's in-memory
        // order.
        dialog().findViewById(R.id.btnConfirm).performClick();

        assertEquals("Ann", activity.getOrder().getCustomerName());
        assertEquals("5550100", activity.getOrder().getCustomerPhone());
    }

    @Test
    public void takeoutItemsGoToPaymentAfterTheStockCheck() throws Exception {
        OpOrderTakeoutActivity activity = takeoutOrder();
        tapItem(activity, 0);
        activity.findViewById(R.id.btnPayment).performClick();
        // Payment opens only after the stock check, so the test polls for the started activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpOrderPaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The payment screen gets the order, with its lines, in the same "bundleOrder" extra the
        // tests use to open screens.
        Order order = payment.getParcelableExtra("bundleOrder");
        assertEquals("Beef noodles", order.getOrderItems().get(0).getItemName());
    }

    @Test
    public void deliveryOrderCarriesItsCustomerAddressAndFee() {
        OpOrderDeliveryCustomerActivity customer = Robolectric.buildActivity(OpOrderDeliveryCustomerActivity.class,
                new Intent(app, OpOrderDeliveryCustomerActivity.class)).setup().get();
        idle();
        View root = customer.getWindow().getDecorView();
        // Saving with every field empty is refused, with the error set on the phone field.
        customer.findViewById(R.id.btnSave).performClick();
        // a delivery needs a phone
        assertNotNull(((TextView) customer.findViewById(R.id.customerTel)).getError());
        type(root, R.id.customerTel, "5550199");
        type(root, R.id.customerName, "Bob");
        type(root, R.id.etAddress1, "1 Main Street");
        type(root, R.id.customerDeliveryFee, "3");
        // A valid save starts the delivery ordering screen and passes it a type 2 order that
        // carries the customer and address.
        customer.findViewById(R.id.btnSave).performClick();

        Intent next = shadowOf(customer).getNextStartedActivity();
        assertEquals(OpOrderTakeDeliveryActivity.class.getName(), next.getComponent().getClassName());
        Order order = next.getParcelableExtra("bundleOrder");
        assertEquals(2, order.getOrderType());
        assertEquals("1 Main Street", order.getCustomer().getAddress1());
        // The delivery screen is opened through open() with the order from that intent, as a fresh
        // order.
        OpOrderTakeDeliveryActivity delivery = open(OpOrderTakeDeliveryActivity.class, order, false);
        tapItem(delivery, 0);
        TextView fee = page(delivery, OrderingFragment.class).getView().findViewById(R.id.tvDeliveryFee);
        // Only checks that the shown fee text contains "3", not its exact format.
        assertTrue(fee.getText().toString().contains("3"));
    }
}
