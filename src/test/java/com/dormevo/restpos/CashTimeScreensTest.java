/*
 * Robolectric tests that open the pay in/out, close-out, expense and working-hour activities on a
 * POSApp that SettingScreens.signedIn provides. Each test seeds data through the helper methods at
 * the end, which call the local sources, controllers and services, then uses waitFor to poll the
 * views until their loads land. Where the licence hides a menu entry, a test asserts it is absent
 * and then calls the presenter or fragment method that entry or its dialog would call. The inner
 * Printer thread listens on a loopback port set up as the receipt printer and counts each
 * connection that sends data as one print job. Tests that print open it in try-with-resources so
 * its socket closes, and closeScreens runs after every test.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.layout;
import static com.dormevo.restpos.SettingScreens.receiptPrinter;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DateFormatter;
import app.dialog.CashCalculatorDialog;
import app.dialog.CashInDialog;
import app.dialog.ExpenseCategoryDialog;
import app.dialog.ExpenseItemDialog;
import app.dialog.WorkTimeDialog;
import app.facade.OrderPaymentReportFacade;
import app.service.ExpenseCategoryController;
import app.service.ExpenseController;
import app.service.ExpenseItemController;
import app.service.LocalCashCloseOutSource;
import app.service.LocalCashInOutSource;
import app.service.WorkTimeService;
import app.util.ConnectionChecker;
import app.util.NumberFormatter;
import model.DateTimeHelper;
import model.PosPreferences;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Expense;
import com.dormevo.pos.bean.ExpenseCategory;
import com.dormevo.pos.bean.ExpenseItem;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.restpos.fragment.CashCloseOutHistoryFragment;
import com.dormevo.restpos.fragment.CashHistoryDetailFragment;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pay in/out, the cash close-out and its history, expenses and their set-up, and the working hours,
 * each screen started as the program starts it, behind the licence check (the administrator signed
 * in as login leaves it), on data made through the program's services.
 */
@RunWith(RobolectricTestRunner.class)
public class CashTimeScreensTest {

    private POSApp app;
    /**
     * Built from the company's currency sign, position and decimal places, so expected strings
     * match what the screens show.
     */
    private NumberFormatter money;
    /** Today's business day, "yyyy-MM-dd". */
    private String day;

    @After
    public void closeScreens() {
        SettingScreens.closeScreens();
    }

    @Before
    public void setUp() {
        // Each test starts from the signed-in app that SettingScreens.signedIn returns.
        app = SettingScreens.signedIn();
        Company c = app.getCompany();
        money = new NumberFormatter(c.getCurrencySign(), c.getCurrencyPosition(), c.getDecimalPlace());
        // Element 2 of getBusinessHours is the day, while elements 0 and 1 are the range that
        // record, works and saveExpense pass on.
        day = DateTimeHelper.getBusinessHours()[2];
    }

    @Test
    @Config(shadows = PrintingServiceTest.TextCanvas.class)
    public void payInIsListedAndPrintedAndReprintedOnlyWhenItsAmountChanges() throws Exception {
        // drawn gathers the text the TextCanvas shadow draws; clearing it drops text left over
        // from earlier tests.
        PrintingServiceTest.TextCanvas.drawn.setLength(0);
        // the licence leaves out pay in/out (1009): without an open drawer session the screen closes
        OpCashInOutActivity closed = Robolectric.buildActivity(OpCashInOutActivity.class).setup().get();
        waitFor(closed::isFinishing);

        try (Printer printer = new Printer()) {
            // Session started with 100 at 08:00, plus one type 2 entry of 5 from cash; the list
            // shows that single entry and the summary shows the 100.
            long session = startSession(100, day, "08:00");
            cash(session, 2, 5);
            OpCashInOutActivity screen = Robolectric.buildActivity(OpCashInOutActivity.class).setup().get();
            ListView list = screen.findViewById(R.id.listView);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            assertTrue(((TextView) screen.findViewById(R.id.summary)).getText().toString()
                    .contains(money.MoneyFormat(100)));
            Menu menu = shadowOf(screen).getOptionsMenu();
            // Both pay-in and pay-out menu entries are hidden by the licence, so the save below
            // goes straight to the presenter.
            assertNull(menu.findItem(R.id.menu_paying));
            assertNull(menu.findItem(R.id.menu_payout));

            // what the pay-in dialog hands on: 20 with its reason, in the open session
            CashInOut payIn = new CashInOut();
            // Type 1 is the pay-in type, matching the in amount the close-out test reads back for
            // type 1 entries.
            payIn.setAmount(20);
            payIn.setNote("float top-up");
            payIn.setTranxType(1);
            payIn.setCashInOutType(1);
            payIn.setDate(day);
            payIn.setTime("09:00");
            // The session id links the entry to the open session started above.
            screen.getCashInOutPresenter().saveCashInOut(payIn, session);
            waitFor(() -> list.getAdapter().getCount() == 2);
            // the drawer is kicked and the slip printed, with its date and time
            waitFor(() -> printer.jobs.get() == 2);
            PosPreferences prefs = new PosPreferences(app);
            // The slip's date and time are formatted with the user's date and time formats, as the
            // screen prints them.
            assertTrue(PrintingServiceTest.TextCanvas.drawn.toString().contains(
                    DateFormatter.formatDateTime(day + " 09:00", prefs.getDateFormat(), prefs.getTimeFormat())));

            // an edit keeping the amount prints nothing, one changing it prints again; saving
            // from the entry's dialog needs a permission the licence leaves out
            edit(screen, list, 20);
            // The first edit keeps 20 and adds no job, while this one changes it to 25 and adds
            // two, for 4 in all.
            edit(screen, list, 25);
            waitFor(() -> printer.jobs.get() == 4);
            // The 300 ms pause gives a late extra job time to arrive, so the count of 4 proves the
            // 20 edit printed nothing.
            Thread.sleep(300);
            assertEquals(4, printer.jobs.get());
            // The edited entry at position 0 now holds 25.
            assertEquals(25, ((CashInOut) list.getAdapter().getItem(0)).getAmount(), 0.001);
        }
    }

    @Test
    public void closeOutSetsTheCountedCashAgainstTheExpectedAndOpensTheNextSession() throws Exception {
        // without a session there is nothing to close
        OpCashCloseOutActivity none = Robolectric.buildActivity(OpCashCloseOutActivity.class).setup().get();
        waitFor(none::isFinishing);

        // Start 100, pay in 20 (type 1) and pay out 5 (type 2), so the expected cash is 100 + 20 -
        // 5 = 115.
        long session = startSession(100, day, "08:00");
        cash(session, 1, 20);
        cash(session, 2, 5);
        OpCashCloseOutActivity screen = Robolectric.buildActivity(OpCashCloseOutActivity.class).setup().get();
        TextView expected = screen.findViewById(R.id.tvCashExpected);
        waitFor(() -> money.format(115).equals(expected.getText().toString()));
        // no count: nothing is saved
        screen.findViewById(R.id.btnSave).performClick();
        // With the count left empty, saving sets an error on the field and the screen stays open.
        assertNotNull(((EditText) screen.findViewById(R.id.etCounted)).getError());

        // counted with the calculator: one 100 and two 5
        screen.findViewById(R.id.btnCount).performClick();
        // The two fields set below make one 100 and two 5, so counted 110 against expected 115
        // gives over/short 110 - 115 = -5.
        CashCalculatorDialog count = (CashCalculatorDialog) ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.edit_amount_7)).setText("1");
        ((EditText) count.findViewById(R.id.edit_amount_3)).setText("2");
        count.findViewById(R.id.btnConfirm).performClick();
        assertEquals(money.format(-5), ((TextView) screen.findViewById(R.id.overShortAmount)).getText().toString());
        ((EditText) screen.findViewById(R.id.etNextAmount)).setText("50");
        // Saving with next amount 50 closes this session and opens a new one starting at 50,
        // checked through openSession below.
        screen.findViewById(R.id.btnSave).performClick();
        waitFor(screen::isFinishing);

        // The only closed record, holding the figures traced above: 115 expected, 110 counted, -5
        // over/short, 20 in, 5 out.
        CashCloseOut closed = closedOuts().get(0);
        assertEquals(115, closed.getCashExpected(), 0.001);
        assertEquals(110, closed.getEndCashTotal(), 0.001);
        assertEquals(-5, closed.getOverShortAmount(), 0.001);
        assertEquals(20, closed.getInAmount(), 0.001);
        assertEquals(5, closed.getOutAmount(), 0.001);
        assertEquals(50, openSession().getStartAmount(), 0.001);
    }

    @Test
    public void cashSalesInTheMinuteASessionStartsAreExpectedAtItsCloseOut() throws Exception {
        // Purchase type 10 is saved, then the data and the login user are loaded again before any
        // screen opens.
        new ConnectionChecker(app).savePurchaseType(10);
        app.loadData();
        app.setLoginUser(app.getLoginUser());
        // no session yet: the pay in/out screen asks for the start cash first
        Robolectric.buildActivity(OpCashInOutActivity.class).setup().get();
        CashInDialog start = (CashInDialog) ShadowDialog.getLatestDialog();
        ((EditText) start.findViewById(R.id.etAmount)).setText("100");
        start.findViewById(R.id.btnSave).performClick();
        // The id turns nonzero once the started session is stored.
        waitFor(() -> openSession().getId() != 0);
        // A 9.9 cash sale made in the session's starting minute must count, giving 100 + 9.9 =
        // 109.9 expected.
        cashSale(9.9);
        OpCashCloseOutActivity closeOut = Robolectric.buildActivity(OpCashCloseOutActivity.class).setup().get();
        waitFor(() -> money.format(109.9).equals(((TextView) closeOut.findViewById(R.id.tvCashExpected)).getText().toString()));

        // the next session starts as this one closes
        ((EditText) closeOut.findViewById(R.id.etCounted)).setText("109.9");
        ((EditText) closeOut.findViewById(R.id.etNextAmount)).setText("50");
        // Counted equals expected, and 50 becomes the next session's start.
        closeOut.findViewById(R.id.btnSave).performClick();
        waitFor(closeOut::isFinishing);
        cashSale(5);
        OpCashCloseOutActivity next = Robolectric.buildActivity(OpCashCloseOutActivity.class).setup().get();
        // Only the later 5 sale counts in the new session: 50 + 5 = 55, so the 9.9 sale is not
        // counted again.
        waitFor(() -> money.format(55).equals(((TextView) next.findViewById(R.id.tvCashExpected)).getText().toString()));
    }

    @Test
    public void closeOutHistoryShowsADetailThatIsPrintedAndDeleted() throws Exception {
        try (Printer printer = new Printer()) {
            long session = startSession(100, day, "08:00");
            cash(session, 1, 30);
            // The open session is read back and given end figures, start 100 plus 30 in for 130 in
            // the drawer, then stored as closed.
            CashCloseOut done = openSession();
            done.setEndDate(day);
            done.setEndTime("08:30");
            done.setInAmount(30);
            done.setEndCashTotal(130);
            done.setEndAmount(100);
            new LocalCashCloseOutSource().addCashCloseOut(done);

            OpCashInOutActivity screen = Robolectric.buildActivity(OpCashInOutActivity.class).setup().get();
            // The history entry shows CashCloseOutHistoryFragment in contentFragment, listing the
            // one closed session.
            shadowOf(screen).clickMenuItem(R.id.menu_history);
            waitFor(() -> shown(screen) instanceof CashCloseOutHistoryFragment
                    && ((ListView) shown(screen).getView().findViewById(R.id.listView)).getCount() == 1);
            ((ListView) shown(screen).getView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
            // Clicking row 0 opens its detail, whose drawer line ends with the formatted 130.
            waitFor(() -> shown(screen) instanceof CashHistoryDetailFragment);
            TextView inDrawer = shown(screen).getView().findViewById(R.id.tv_cash_in_drawer);
            assertTrue(inDrawer.getText().toString().endsWith(money.MoneyFormat(130)));

            Menu menu = shadowOf(screen).getOptionsMenu();
            // deleting and printing need permissions the licence leaves out
            assertNull(menu.findItem(R.id.menu_delete));
            assertNull(menu.findItem(R.id.menu_print));
            // what the print entry does
            shown(screen).onOptionsItemSelected(new RoboMenuItem(R.id.menu_print));
            // A fake menu item with the print id drives the handler, and Printer counts the one
            // job it sends.
            waitFor(() -> printer.jobs.get() == 1);

            // what the delete of the detail hands on: back to the history, now empty
            screen.getPresenter().deleteCashCloseOut(done.getId());
            // After the delete, the history fragment returns with its empty view shown, and the
            // store holds no closed session.
            waitFor(() -> shown(screen) instanceof CashCloseOutHistoryFragment
                    && shown(screen).getView().findViewById(R.id.emptyView).isShown());
            assertTrue(closedOuts().isEmpty());
        }
    }

    @Test
    public void expenseCategoriesAndItemsAreSetUp() throws Exception {
        SettingExpenseActivity screen = Robolectric.buildActivity(SettingExpenseActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        // The add entry opens ExpenseCategoryDialog, and saving it gives the list its first group.
        shadowOf(screen).clickMenuItem(R.id.menu_add);
        ExpenseCategoryDialog category = (ExpenseCategoryDialog) ShadowDialog.getLatestDialog();
        ((EditText) category.findViewById(R.id.etName)).setText("Supplies");
        category.findViewById(R.id.btnSave).performClick();
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);

        // the add on the category's row adds an item to it
        list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.tvAdd).performClick();
        // The row view is built fresh by the adapter for group 0, and clicking its tvAdd opens
        // ExpenseItemDialog for that category.
        ExpenseItemDialog item = (ExpenseItemDialog) ShadowDialog.getLatestDialog();
        ((EditText) item.findViewById(R.id.etItemName)).setText("Paper");
        item.findViewById(R.id.btnSave).performClick();
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);

        // a tap on the item edits it, a tap on the category renames it
        list.performItemClick(null, 1, 0);
        // Flat position 1, tapped just above, is the first item under category 0, while position 0
        // is the category row, which is tapped further down.
        item = (ExpenseItemDialog) ShadowDialog.getLatestDialog();
        ((EditText) item.findViewById(R.id.etItemName)).setText("Napkins");
        item.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Napkins".equals(((ExpenseItem) list.getExpandableListAdapter().getChild(0, 0)).getItemName()));
        list.performItemClick(null, 0, 0);
        category = (ExpenseCategoryDialog) ShadowDialog.getLatestDialog();
        ((EditText) category.findViewById(R.id.etName)).setText("Table");
        category.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Table".equals(((ExpenseCategory) list.getExpandableListAdapter().getGroup(0)).getCategoryName()));

        list.performItemClick(null, 1, 0);
        // Deleting from the item's dialog takes effect without a confirm step, leaving category 0
        // with no items.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 0);
        // The stored item list is checked too, not only the adapter.
        assertTrue(((List<?>) new ExpenseItemController().listItems().get("serviceData")).isEmpty());
    }

    @Test
    public void expensesAreRecordedWithCategoryAndItemAndFilteredByCategory() throws Exception {
        category("Supplies", "Paper");
        category("Food", "Bread", "Milk");
        record(expense("Supplies", "Paper", 10));
        record(expense("Food", "Bread", 5));
        OpExpenseListActivity screen = Robolectric.buildActivity(OpExpenseListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TextView total = screen.findViewById(R.id.totalLayout).findViewById(R.id.tvAmount);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // 10 for Paper plus 5 for Bread gives a total of 15.
        assertEquals(money.format(15), total.getText().toString());

        // adding and editing expenses need permissions the licence leaves out (1008); what the
        // expense dialog hands on is stored and listed
        assertNull(shadowOf(screen).getOptionsMenu().findItem(R.id.menu_add_expense));
        // The same range and arguments as record, so the new expense falls in the listed day.
        String[] range = DateTimeHelper.getBusinessHours();
        screen.getPresenter().saveExpense(expense("Food", "Milk", 4), 0, range[0], range[1], "");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Adding 4 for Milk raises the total to 15 + 4 = 19.
        assertEquals(money.format(19), total.getText().toString());
        // layout lays out the RecyclerView so findViewHolderForAdapterPosition has view holders to
        // return.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Without the edit permission the expense opens with its save button hidden.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).isShown());
        ShadowDialog.getLatestDialog().dismiss();

        Spinner categories = screen.findViewById(R.id.spCategory);
        categories.setSelection(indexOf(categories, "Food"));
        screen.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Filtering on Food keeps Bread 5 and Milk 4, so the total is 9.
        assertEquals(money.format(9), total.getText().toString());
    }

    @Test
    public void workingHoursListStaffTotalsAndARecordIsEditedAndDeleted() throws Exception {
        // anna works 08:00 to 10:00 (2 h) and 12:00 to 13:30 (1.5 h), and bob's shift has no punch
        // out, so the total is 3.5 over 3 punches.
        WorkTime closed = punch("anna", day + " 08:00", day + " 10:00", 1);
        punch("anna", day + " 12:00", day + " 13:30", 3);
        punch("bob", day + " 09:00", null, 1);
        OpWorkingHourActivity screen = Robolectric.buildActivity(OpWorkingHourActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // a total row for each staff member, then the punches, newest first: anna's total, 12:00,
        // 08:00, bob's total, 09:00
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals("#3", ((TextView) screen.findViewById(R.id.tvCount)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_total_hours)).getText().toString().startsWith("3.5"));
        // no print on this screen; delete-all and export need a permission the licence leaves out
        Menu menu = shadowOf(screen).getOptionsMenu();
        assertNull(menu.findItem(R.id.menu_print));
        assertNull(menu.findItem(R.id.menu_delete_all));

        // saving a record that has its punch out marks it punched out
        layout(list);
        // Position 2 is anna's 08:00 punch, stored with status 1 although it has a punch out.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        WorkTimeDialog edit = (WorkTimeDialog) ShadowDialog.getLatestDialog();
        assertEquals("anna", ((TextView) edit.findViewById(R.id.tvEmployee)).getText().toString());
        edit.findViewById(R.id.btnSave).performClick();
        // Saving it unchanged from the dialog stores status 3.
        waitFor(() -> stored(closed.getPunchIn()).getPunchStatus() == 3);

        // the open shift is deleted from its record
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        layout(list);
        // Position 4 is bob's open 09:00 punch.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        confirm();
        // Deleting bob's only punch also drops his total row, leaving 3 rows and anna's 2 records.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, works().size());
    }

    // ---- data made through the program's services

    private long startSession(double amount, String date, String time) {
        // Starts a session on the app's cash drawer and returns the id of the stored close-out
        // taken from serviceData.
        CashCloseOut start = new CashCloseOut();
        start.setStartAmount(amount);
        start.setStartDate(date);
        start.setStartTime(time);
        start.setDrawerId(app.getCashDrawer().getId());
        return ((CashCloseOut) new LocalCashCloseOutSource().startCashCloseOut(start).get("serviceData")).getId();
    }

    private void cash(long session, int type, double amount) {
        CashInOut io = new CashInOut();
        // Type 1 is a pay in and type 2 a pay out, as the close-out test's in and out amounts
        // show.
        io.setCloseOutId(session);
        io.setTranxType(type);
        io.setCashInOutType(1);
        io.setAmount(amount);
        io.setDate(day);
        // 08:10 falls after the 08:00 start of the sessions made by startSession.
        io.setTime("08:10");
        new LocalCashInOutSource().addCashInOut(io);
    }

    /** A take-out sale paid in cash now at this drawer. */
    private void cashSale(double amount) {
        // Amount and paid amount are equal, so the payment covers the whole order.
        OrderPayment cash = new OrderPayment();
        cash.setPaymentMethodName("Cash");
        cash.setAmount(amount);
        cash.setPaidAmt(amount);
        Order order = new Order();
        order.setOrderType(1);
        order.setPersonNum(1);
        order.setWaiterName("admin");
        order.setReceiptPrinterId(app.getCashDrawer().getId());
        order.setOrderItems(new ArrayList<>(Collections.singletonList(PaymentScreensTest.item(1, "Tea", amount, 1))));
        order.setOrderPayments(new ArrayList<>(Collections.singletonList(cash)));
        order.setSubTotal(amount);
        order.setAmount(amount);
        // Runs the sale through the facade that takes payment on a new order in full.
        new OrderPaymentReportFacade(app).paymentFullNewOrder(order);
    }

    private CashCloseOut openSession() {
        // Returns the open session of the app's drawer, with id 0 while none has been stored.
        return (CashCloseOut) new LocalCashCloseOutSource()
                .fetchCurrentCloseOut(app.getCashDrawer().getId(), 0).get("serviceData");
    }

    @SuppressWarnings("unchecked")
    private List<CashCloseOut> closedOuts() {
        return (List<CashCloseOut>) new LocalCashCloseOutSource().fetchCashCloseOut(null, "9999").get("serviceData");
    }

    private void category(String name, String... items) {
        ExpenseCategory c = new ExpenseCategory();
        c.setCategoryName(name);
        // The saved list's last element is taken as the category just added, and its id goes on
        // each item.
        List<?> categories = (List<?>) new ExpenseCategoryController().saveCategory(c).get("serviceData");
        for (String item : items) {
            ExpenseItem i = new ExpenseItem();
            i.setItemName(item);
            i.setCategoryId(((ExpenseCategory) categories.get(categories.size() - 1)).getId());
            new ExpenseItemController().saveItem(i);
        }
    }

    private Expense expense(String category, String item, double amount) {
        Expense e = new Expense();
        e.setCategoryName(category);
        e.setItemName(item);
        e.setAmount(amount);
        e.setTime(day + " 09:00");
        e.setStaffName("admin");
        return e;
    }

    private void record(Expense e) {
        String[] range = DateTimeHelper.getBusinessHours();
        new ExpenseController().saveExpense(e, 0, range[0], range[1], "");
    }

    private WorkTime punch(String user, String in, String out, int status) {
        WorkTime w = new WorkTime();
        w.setUserName(user);
        // Masking the hash to 16 bits gives each name the same non-negative id on every call.
        w.setUserId(user.hashCode() & 0xffff);
        w.setPunchIn(in);
        w.setPunchOut(out);
        w.setPunchStatus(status);
        w.setHourlyPay(10);
        // punchIn stores the record as given, punch out and status included.
        new WorkTimeService().punchIn(w);
        return w;
    }

    @SuppressWarnings("unchecked")
    private List<WorkTime> works() {
        String[] range = DateTimeHelper.getBusinessHours();
        // Reads the work times in the business-day range that getBusinessHours returns.
        return (List<WorkTime>) new WorkTimeService().fetchWorkTimes(0, range[0], range[1], 0).get("serviceData");
    }

    private WorkTime stored(String punchIn) {
        // Finds the stored record by its punch-in string, or throws AssertionError naming it when
        // none matches.
        for (WorkTime w : works()) {
            if (w.getPunchIn().equals(punchIn)) {
                return w;
            }
        }
        throw new AssertionError(punchIn);
    }

    // ---- the screens

    /** Opens the newest pay in/out entry and hands it on with this amount, as its dialog's save. */
    private void edit(OpCashInOutActivity screen, ListView list, double amount) throws InterruptedException {
        // The entry is taken before the click so that its replacement after the reload can be told
        // apart by identity.
        CashInOut entry = (CashInOut) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without the save permission the entry's dialog hides its save button, so it is dismissed
        // and the presenter is called instead.
        assertFalse(dialog.findViewById(R.id.btnSave).isShown());
        dialog.dismiss();
        entry.setAmount(amount);
        screen.getCashInOutPresenter().updateCashInOut(entry);
        // The list reloads with new objects, so item 0 stops being this entry once the update
        // lands.
        waitFor(() -> list.getAdapter().getItem(0) != entry);
    }

    private static Fragment shown(OpCashInOutActivity screen) {
        // Whatever fragment the activity currently shows in contentFragment, the history or its
        // detail.
        return screen.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
    }

    private static int indexOf(Spinner spinner, String name) {
        // Spinner items are compared to the name with equals, and a missing name fails with
        // AssertionError.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    private static void confirm() {
        // Idling the main looper lets the confirm AlertDialog show before its positive button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The receipt printer's end of a LAN connection: counts the jobs that reach it. */
    private class Printer extends Thread implements AutoCloseable {
        /**
         * Port 0 takes any free port, with a backlog of 5 and only the loopback address bound.
         */
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        final AtomicInteger jobs = new AtomicInteger();

        Printer() throws IOException {
            // The port is registered as the receipt printer before the accept thread starts.
            receiptPrinter(app, server.getLocalPort());
            start();
        }

        @Override
        public void run() {
            while (!server.isClosed()) {
                // Each connection is read to end of stream, and only one that carried bytes counts
                // as a job.
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    if (in.readAllBytes().length > 0) {
                        jobs.incrementAndGet();
                    }
                } catch (IOException closed) {
                    // close makes accept throw, which ends the thread.
                    return;
                }
            }
        }

        @Override
        public void close() throws IOException {
            server.close();
        }
    }
}
