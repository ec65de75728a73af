/*
 * Drives the customer, membership and gift-card screens under Robolectric, one scenario per test,
 * and checks what each screen stores through the program's services and what it shows, starts or
 * hands back. Each test starts from a started app with the administrator as login user, and ends
 * by closing screens and force-closing the database. Data is first made through the facades and
 * services, then a screen is opened with an intent like the one the app builds. The screen is
 * driven by typing, clicks and menu items, and awaited with waitFor until its background loads
 * land. Helpers such as customer, order and card build that data, and stored and cards read it
 * back.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.open;
import static com.dormevo.restpos.SettingScreens.receiptPrinter;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GiftCardAdapter;
import app.core.DateUtil;
import app.dao.DatabaseManager;
import app.dialog.GiftRedeemDialog;
import app.dialog.RegistrationDialog;
import app.facade.CustomerFacade;
import app.facade.CustomerService;
import app.facade.GiftCardService;
import app.facade.MemberTypeRepository;
import app.facade.MemberRewardService;
import app.facade.OrderPaymentReportFacade;
import app.facade.ZipcodeFacade;
import app.util.ConnectionChecker;
import model.PosPreferences;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.CustomerZipcode;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.MemberGift;
import com.dormevo.pos.bean.MemberGiftLog;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.User;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Customers, members and gift cards, each job from its screen as the program opens it, with the
 * administrator signed in as login leaves it, on data made through the program's own services.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomersMembersGiftCardsTest {

    /**
     * The application started for this test; every facade and service below gets it as context.
     */
    private POSApp app;
    /**
     * The administrator account; it is set as login user again after any reload of the app's data,
     * so screens keep a signed-in user.
     */
    private User admin;

    /**
     * Runs before each test, so each one begins from a started app with the administrator signed
     * in.
     */
    @Before
    public void setUp() throws Exception {
        app = SettingScreens.started();
        admin = SettingScreens.administrator(app);
        app.setLoginUser(admin);
    }

    @After
    public void tearDown() {
        // Screens are closed first, then the database is force-closed, so no open connection
        // carries into the next test.
        SettingScreens.closeScreens();
        DatabaseManager.getInstance().forceClose();
    }

    /** Membership and gift cards come with a bought licence (purchase type 10). */
    private void bought() {
        // The purchase type is saved before loadData re-reads the app's data, and the
        // administrator is signed in again after the reload.
        new ConnectionChecker(app).savePurchaseType(10);
        app.loadData();
        app.setLoginUser(admin);
    }

    private Intent with(Class<?> screen, String key, android.os.Parcelable value) {
        // Builds an intent for a screen with one parcelable extra, such as a customer under
        // bundleCustomer.
        return new Intent(app, screen).putExtra(key, value);
    }

    /**
     * Sets text directly on any TextView subclass, so it serves EditText and AutoCompleteTextView
     * fields alike; no key events are sent.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void type(Activity screen, int id, String text) {
        // Looks the field up through the window's decor view, the same path used for dialogs.
        type(screen.getWindow().getDecorView(), id, text);
    }

    private static String text(Activity screen, int id) {
        // Reads a field's current text; an id naming a view that is not a TextView fails with a
        // ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View dialog() {
        // Each call fetches the latest dialog again, so once one dialog opens another, the newer
        // one is used.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void confirm() {
        // the dialog binds its buttons when it has been shown
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles again after the click so whatever the positive button posts to the main looper has
        // run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Gives -1 while the list has no adapter, so a wait for 0 rows cannot pass before the list
        // is bound; a deletion test waiting from 1 down to 0 never takes the unbound list for an
        // empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(Map<String, Object> result) {
        // The services answer with a map whose serviceData entry holds the list; the element type
        // is chosen by the caller and not checked here, so a wrong type fails only when an element
        // is used.
        return (List<T>) result.get("serviceData");
    }

    private Customer customer(String name, String tel, int memberTypeId) {
        Customer c = new Customer();
        c.setName(name);
        c.setTel(tel);
        c.setMemberTypeId(memberTypeId);
        // Saved through the same facade the customer screens use; the object passed in is returned
        // to the caller.
        new CustomerFacade(app).saveCustomer(c);
        return c;
    }

    private Customer stored(String tel) {
        // Reads every customer back from storage and returns the first whose phone equals tel, or
        // null when none does, which the delete test relies on; tel must not be null.
        for (Customer c : this.<Customer>data(new CustomerFacade(app).listCustomers())) {
            if (tel.equals(c.getTel())) {
                return c;
            }
        }
        return null;
    }

    private MemberType gold() {
        MemberType gold = new MemberType();
        gold.setName("Gold");
        gold.setIsReward(true);
        gold.setRewardPointUnit(10);
        // Takes the first element of the list addMemberType answers with, which is the new type
        // when it is the only one stored; it rewards with a point unit of 10.
        return this.<MemberType>data(new MemberTypeRepository(app).addMemberType(gold)).get(0);
    }

    /** An order for the customer; paid, it carries a gift redeemed for 30 points, as payment builds it. */
    private void order(Customer c, boolean paid) {
        Order order = new Order();
        order.setOrderType(0);
        order.setTableId(1);
        order.setTableName("T1");
        order.setPersonNum(1);
        order.setWaiterName(admin.getAccount());
        order.setCashierName(admin.getAccount());
        // The customer goes on the order both as an object and as id, name, phone and member type,
        // so code reading either form finds it.
        order.setCustomer(c);
        order.setCustomerId(c.getId());
        order.setCustomerName(c.getName());
        order.setCustomerPhone(c.getTel());
        order.setOrderMemberType(c.getMemberTypeId());
        OrderItem tea = new OrderItem();
        tea.setItemId(1);
        tea.setItemName("Tea");
        tea.setPrice(12);
        tea.setQty(1);
        order.setOrderItems(new ArrayList<>(Collections.singletonList(tea)));
        order.setOrderPayments(new ArrayList<OrderPayment>());
        // Subtotal and amount both equal the one line, 12 × 1.
        order.setSubTotal(12);
        order.setAmount(12);
        if (!paid) {
            // An unpaid order is only submitted and left open, which is what keeps its customer
            // from being deleted.
            new CustomerService(app).submitOrder(order);
            return;
        }
        MemberGiftLog gift = new MemberGiftLog();
        gift.setCustomerId(c.getId());
        gift.setCustomerName(c.getName());
        gift.setCustomerPhone(c.getTel());
        gift.setGiftName("Mug");
        gift.setGiftQty(1);
        gift.setRewardPoint(30);
        gift.setOperator(admin.getAccount());
        gift.setOperationTime(DateUtil.getCurrentDateTime());
        // The gift log goes on the same Customer object the order already holds, so the payment
        // sees it without setting the customer again.
        c.setMemberGiftLogList(Collections.singletonList(gift));
        new OrderPaymentReportFacade(app).paymentFullNewOrder(order);
    }

    /** The screen's import menu, answered with a CSV file of these lines. */
    private void importCsv(Activity screen, String... lines) throws Exception {
        // A fresh name per call from System.nanoTime, so a second import in the same test never
        // reuses the first file.
        File csv = new File(app.getCacheDir(), "import" + System.nanoTime() + ".csv");
        // With no lines the file is written empty, which the empty-file test uses.
        Files.write(csv.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        shadowOf(screen).clickMenuItem(R.id.menu_import);
        // The import menu starts a picker for a result; its intent is taken from the shadow and
        // answered with the file's Uri, so no picker screen runs.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
    }

    // ---- customers

    @Test
    public void customersAreListedAndSearchedByNameOrPhone() {
        // Two customers whose phones differ in their last four digits, so a search on those digits
        // separates them.
        customer("Ann Lee", "555-0101", 0);
        customer("Bob Stone", "555-0202", 0);
        // the home menu's customer list (ActivityLauncher.openCustomerList)
        OpCustomerListActivity screen = open(OpCustomerListActivity.class,
                new Intent(app, OpCustomerListActivity.class).putExtra("bundleCustomer", "contextTable"));
        ListView list = screen.findViewById(R.id.listView);
        // The list fills from a background load, so both rows are awaited before searching.
        waitFor(() -> list.getCount() == 2);

        // Part of the second customer's phone; the count is checked at once after typing, with no
        // wait.
        type(screen, R.id.etSearch, "0202");
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);

        // The row click starts the detail screen with the chosen customer as its bundleCustomer
        // extra.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpCustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bob Stone", ((Customer) detail.getParcelableExtra("bundleCustomer")).getName());
    }

    @Test
    public void customerIsAddedWithItsZipCodeAddressThenChanged() {
        CustomerZipcode zip = new CustomerZipcode();
        zip.setZipCode("10115");
        zip.setStreetName("Main St");
        zip.setCityName("Berlin");
        zip.setDeliveryFee(2.5);
        // The zip code is stored before the screen opens, so the field's adapter can offer it as a
        // suggestion.
        new ZipcodeFacade(app).addZipcode(zip);
        // the list's add menu opens the screen without a customer
        OpCustomerDetailActivity screen = open(OpCustomerDetailActivity.class);
        type(screen, R.id.etName, "Ann Lee");
        type(screen, R.id.etPhone, "555-0101");
        AutoCompleteTextView zipField = screen.findViewById(R.id.atvZipCode);
        // The suggestion popup is never shown here, so the field's item click listener is called
        // directly with a ListView bound to the field's own adapter, choosing suggestion 0.
        ListView suggestions = new ListView(screen);
        suggestions.setAdapter(zipField.getAdapter());
        zipField.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        // Choosing the suggestion fills the address from the zip code record, with its city in the
        // third address field.
        assertEquals("Berlin", text(screen, R.id.etAddress3));
        screen.findViewById(R.id.btnSave).performClick();
        waitFor(screen::isFinishing);

        // Read back by phone to check what was stored: the zip code, its street as the second
        // address line and its delivery fee of 2.5.
        Customer ann = stored("555-0101");
        assertEquals("10115", ann.getZipCode());
        assertEquals("Main St", ann.getAddress2());
        assertEquals(2.5, ann.getDeliveryFee(), 0.001);

        // Reopened with the stored customer; renaming keeps the phone, so stored still finds the
        // changed record.
        OpCustomerDetailActivity edit = open(OpCustomerDetailActivity.class,
                with(OpCustomerDetailActivity.class, "bundleCustomer", ann));
        type(edit, R.id.etName, "Ann Smith");
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Ann Smith", stored("555-0101").getName());
    }

    @Test
    public void aCustomersReceiptsAreShownFromTheCustomer() {
        Customer ann = customer("Ann Lee", "555-0101", 0);
        customer("Bob Stone", "555-0202", 0);
        // Each of the two customers gets one paid order, so a count of 1 shows that history lists
        // only the opened customer's orders.
        order(ann, true);
        order(stored("555-0202"), true);
        OpCustomerDetailActivity screen = open(OpCustomerDetailActivity.class,
                with(OpCustomerDetailActivity.class, "bundleCustomer", ann));

        shadowOf(screen).clickMenuItem(R.id.menu_history);
        // tvCount may not exist until the history view is shown, so the wait checks for the view
        // before reading it.
        waitFor(() -> screen.findViewById(R.id.tvCount) != null && "1".equals(text(screen, R.id.tvCount)));
        assertEquals(screen.getString(R.string.consumptionStatistic), screen.getTitle().toString());
    }

    @Test
    public void aCustomerAddedWhilePickingIsHandedBackToTheOrder() {
        // CustomerPickDialog's add button starts the screen for result 6, without a customer
        OpCustomerDetailActivity screen = open(OpCustomerDetailActivity.class);
        type(screen, R.id.etName, "Cid");
        type(screen, R.id.etPhone, "555-0303");
        screen.findViewById(R.id.btnSave).performClick();
        waitFor(screen::isFinishing);

        // The screen finishes with RESULT_OK and the new customer in its result intent, carrying
        // the id it was stored under.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Customer back = shadowOf(screen).getResultIntent().getParcelableExtra("bundleCustomer");
        assertEquals("Cid", back.getName());
        assertEquals(stored("555-0303").getId(), back.getId());
    }

    @Test
    public void aPhoneInUseIsRefusedAndACustomerWithAnOpenOrderIsKept() {
        Customer ann = customer("Ann Lee", "555-0101", 0);
        OpCustomerDetailActivity screen = open(OpCustomerDetailActivity.class);
        // The duplicate check uses the screen's loaded customer list, so the save waits until that
        // list is filled.
        waitFor(() -> !screen.getCustomers().isEmpty());
        type(screen, R.id.etName, "Other");
        type(screen, R.id.etPhone, "555-0101");
        screen.findViewById(R.id.btnSave).performClick();
        // The refusal shows as an error on the phone field, and the screen stays open.
        assertEquals(screen.getString(R.string.errorTelExist),
                String.valueOf(((TextView) screen.findViewById(R.id.etPhone)).getError()));
        assertFalse(screen.isFinishing());

        // With an open order on the first customer, a confirmed delete is refused with a toast and
        // the screen stays open.
        order(ann, false);
        OpCustomerDetailActivity kept = open(OpCustomerDetailActivity.class,
                with(OpCustomerDetailActivity.class, "bundleCustomer", ann));
        kept.findViewById(R.id.btnDelete).performClick();
        confirm();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(kept.getString(R.string.msgOrderUse), ShadowToast.getTextOfLatestToast());
        assertFalse(kept.isFinishing());

        // A customer with no order is deleted: the screen finishes and stored no longer finds the
        // phone.
        Customer bob = customer("Bob Stone", "555-0202", 0);
        OpCustomerDetailActivity deleted = open(OpCustomerDetailActivity.class,
                with(OpCustomerDetailActivity.class, "bundleCustomer", bob));
        deleted.findViewById(R.id.btnDelete).performClick();
        confirm();
        waitFor(deleted::isFinishing);
        assertEquals(null, stored("555-0202"));
    }

    @Test
    public void importedCustomersWithARepeatedPhoneAreRefused() throws Exception {
        OpCustomerListActivity screen = open(OpCustomerListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        String header = "Name,Address 1,Address 2,City,Zip,Phone,Email,Fee";
        // Both rows share one phone; the error dialog appears and neither row is stored, so the
        // whole file is refused, not only the repeated row.
        importCsv(screen, header, "Ann,,,,,555-0101,,0", "Bob,,,,,555-0101,,0");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(data(new CustomerFacade(app).listCustomers()).isEmpty());

        // Distinct phones import both rows, with the last column read as the delivery fee, 1.5 for
        // the second.
        importCsv(screen, header, "Ann,,,,,555-0101,ann@example.com,0", "Bob,,,,,555-0202,,1.5");
        waitFor(() -> list.getCount() == 2);
        assertEquals(1.5, stored("555-0202").getDeliveryFee(), 0.001);
    }

    @Test
    public void anEmptyCustomerFileIsReportedInsteadOfImported() throws Exception {
        OpCustomerListActivity screen = open(OpCustomerListActivity.class);
        // Called with no lines, so the picked file is empty and an alert dialog reports it.
        importCsv(screen);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void customersAreExportedOnceAFolderIsChosen() throws Exception {
        customer("Ann Lee", "555-0101", 0);
        customer("Bob Ray", "555-0202", 0);
        OpCustomerListActivity screen = open(OpCustomerListActivity.class);
        waitFor(() -> ((ListView) screen.findViewById(R.id.listView)).getCount() == 2);
        // no export folder yet: the user is asked to choose one first
        shadowOf(screen).clickMenuItem(R.id.menu_export);
        // confirm answers the prompt to choose a folder, which then starts the folder picker for a
        // result.
        confirm();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        File chosen = Files.createTempDirectory("export").toFile();
        // DatabaseActivityTest.Folder.serve gives a Uri for the temporary directory, handed back
        // as the picker's answer.
        Uri folder = DatabaseActivityTest.Folder.serve(chosen);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(folder));

        // The chosen folder is kept in preferences, and exactly one file named with the Customer_
        // prefix is written there holding both customers.
        assertEquals(folder.toString(), new PosPreferences(app).getExportFolderUri());
        File[] csv = chosen.listFiles((dir, name) -> name.startsWith("Customer_"));
        assertEquals(1, csv.length);
        String rows = new String(Files.readAllBytes(csv[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(rows, rows.contains("Ann Lee") && rows.contains("555-0202"));
    }

    // ---- members

    @Test
    public void theMembersHubOpensWhatTheLicenceIncludes() {
        // Before the licence is bought, the hub lists no entries.
        assertEquals(0, ((ListView) open(MgrMemberCategoryActivity.class).findViewById(R.id.listView)).getCount());

        bought();
        MgrMemberCategoryActivity hub = open(MgrMemberCategoryActivity.class);
        ListView list = hub.findViewById(R.id.listView);
        // After bought, the hub lists five entries, and the first opens the member type screen.
        assertEquals(5, list.getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(MgrMemberTypeActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberTypeIsSavedWithItsPriceAndRewardRule() {
        bought();
        MgrMemberTypeActivity screen = open(MgrMemberTypeActivity.class);
        shadowOf(screen).clickMenuItem(R.id.menu_add);
        // Idling lets the add form appear before its price spinner is read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner price = screen.findViewById(R.id.spPrice);
        // Position 2 of the price spinner; the same value is later given to the type as its member
        // price id.
        price.setSelection(2);
        // Spinner selection callbacks are posted, so the looper is idled before the discount field
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // a member price excludes a member discount
        assertFalse(screen.findViewById(R.id.discountType).isEnabled());

        type(screen, R.id.etTypeName, "Silver");
        screen.findViewById(R.id.btnSave).performClick();
        // saving is behind the trial check, which the refusing licence server leaves closed
        assertTrue(ShadowDialog.getLatestDialog() instanceof RegistrationDialog);
        // Nothing reaches storage while the registration dialog stands in the way.
        assertTrue(data(new MemberTypeRepository(app).fetchMemberTypes()).isEmpty());

        // behind the check, the form hands its type to the presenter like this
        MemberType silver = new MemberType();
        silver.setName("Silver");
        silver.setMemberPriceId(2);
        silver.setIsReward(true);
        silver.setRewardPointUnit(10);
        // Calling the presenter directly stores the type, refreshes the list and updates the app's
        // cached member types, read back below.
        screen.getPresenter().addMemberType(silver);
        waitFor(() -> screen.findViewById(R.id.listView) != null
                && ((ListView) screen.findViewById(R.id.listView)).getCount() == 1);
        MemberType cached = app.getMemberTypes().get(0);
        assertEquals("Silver", cached.getName());
        assertEquals(2, cached.getMemberPriceId());
        assertEquals(10, cached.getRewardPointUnit(), 0.001);
    }

    @Test
    public void memberGiftsAreTheItemsPickedForThem() {
        bought();
        MgrMemberGiftManagementActivity screen = open(MgrMemberGiftManagementActivity.class);
        // The modify menu opens the item picker for a result; its answer is built here as one item
        // with id 7.
        shadowOf(screen).clickMenuItem(R.id.menu_modify_gift);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MgrItemPickerActivity.class.getName(), picker.getComponent().getClassName());

        Item mug = new Item();
        mug.setId(7);
        mug.setName("Mug");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("bundleItemPicker", new ArrayList<>(Collections.singletonList(mug))));
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 1);
        MemberGift gift = (MemberGift) list.getItemAtPosition(0);
        // a new gift waits, disabled at 0 points, until it is set up
        assertEquals("Mug", gift.getName());
        assertEquals(7, gift.getItemId());
        assertFalse(gift.isEnable());

        // Clicking the new gift fills the edit form with its name.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mug", text(screen, R.id.etGiftName));
    }

    @Test
    public void giftsTakenBackToNoneAreHandedBackOnConfirm() {
        bought();
        MgrMemberGiftManagementActivity screen = open(MgrMemberGiftManagementActivity.class);
        MemberGift mug = new MemberGift(1, "Mug", 10, true);
        mug.setItemId(7);
        OrderItem held = new OrderItem();
        held.setItemId(7);
        held.setGift(true);
        held.setQty(1);
        Customer lee = new Customer();
        lee.setRewardPoint(50);
        // The customer holds 50 points and one gift line for item 7 is already on the order, so
        // the dialog opens with a count of 1 for that gift.
        GiftRedeemDialog redeem = new GiftRedeemDialog(screen, Collections.singletonList(mug), lee,
                Collections.singletonList(held), new ArrayList<Order>(), false);
        // A one-slot array holds the callback's result, since the lambda cannot assign a local
        // variable.
        Integer[][] counts = new Integer[1][];
        redeem.setCallback(result -> counts[0] = (Integer[]) result);
        redeem.show();
        ListView list = redeem.findViewById(R.id.listView);
        // getView builds the row for position 0 afresh; its minus button takes the count from 1 to
        // 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.subtractNumber).performClick();
        redeem.findViewById(R.id.btnConfirm).performClick();
        // Confirm hands back one count per gift, here 0 for the only gift.
        assertEquals(0, (int) counts[0][0]);
    }

    @Test
    public void adjustedRewardPointsAreRecordedUntilDeleted() {
        bought();
        Customer ann = customer("Ann Lee", "555-0101", gold().getId());
        OpCustomerDetailActivity screen = open(OpCustomerDetailActivity.class,
                with(OpCustomerDetailActivity.class, "bundleCustomer", ann));
        // The member type spinner is bound only after the types load, so the wait comes before the
        // points are adjusted.
        waitFor(() -> ((Spinner) screen.findViewById(R.id.customerType)).getAdapter() != null);
        screen.findViewById(R.id.btnAdjustReward).performClick();
        type(dialog(), R.id.etReward, "50");
        dialog().findViewById(R.id.btnSave).performClick();
        // Saving stores 50 points on the customer; the wait reads them back from storage.
        waitFor(() -> stored("555-0101").getRewardPoint() == 50);

        MgrMemberRewardRecordActivity records = open(MgrMemberRewardRecordActivity.class);
        waitFor(() -> rows(records) == 1);
        // The record shows the amount as a double, 50.0.
        assertEquals("50.0", text(records, R.id.tvAmount));

        shadowOf(records).clickMenuItem(R.id.menu_delete);
        confirm();
        waitFor(() -> rows(records) == 0);
        // The wide date range and empty filter would find any record left, so an empty list shows
        // the delete reached storage.
        assertTrue(data(new MemberRewardService(app).loadRewardRecords("2000-01-01 00:00", "2100-01-01 00:00", "")).isEmpty());
    }

    @Test
    public void aMemberOrderShowsInTheTransactionsWithItsRedeemedGift() {
        bought();
        Customer ann = customer("Ann Lee", "555-0101", gold().getId());
        // The paid order carries the gift redeemed for 30 points, which gives one gift record and
        // one member transaction.
        order(ann, true);

        MgrMemberGiftRecordActivity gifts = open(MgrMemberGiftRecordActivity.class);
        waitFor(() -> rows(gifts) == 1);

        MgrMemberTransactionActivity transactions = open(MgrMemberTransactionActivity.class);
        waitFor(() -> rows(transactions) == 1);
        assertEquals("1", text(transactions, R.id.tvCount));
        // A phone no customer has; searching for it empties the list.
        type(transactions, R.id.edSearchData, "555-0999");
        transactions.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> rows(transactions) == 0);
    }

    // ---- gift cards

    private GiftCard card(String number, double balance) {
        GiftCard card = new GiftCard();
        card.setCardNumber(number);
        card.setBalance(balance);
        GiftCardLog opening = new GiftCardLog();
        opening.setTransactionType(1);
        opening.setAmount(balance);
        opening.setBalance(balance);
        // The card is saved with an opening log whose amount and balance equal its balance, and an
        // empty CashInOut.
        new GiftCardService(app).saveGiftCard(card, opening, new CashInOut());
        return card;
    }

    private List<GiftCard> cards() {
        return data(new GiftCardService(app).fetchGiftCards(1));
    }

    @Test
    @Config(shadows = PrintingServiceTest.TextCanvas.class)
    public void aGiftCardIsIssuedAndPrinted() throws Exception {
        bought();
        PrintingServiceTest.TextCanvas.drawn.setLength(0);
        // A server on a free loopback port with a backlog of 1 receives the print job; the 10
        // second timeout makes accept fail instead of waiting forever.
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            printer.setSoTimeout(10000);
            // The receipt printer is pointed at that port before the screen opens.
            receiptPrinter(app, printer.getLocalPort());
            // the home menu's gift cards
            OpGiftCardListActivity screen = open(OpGiftCardListActivity.class);

            shadowOf(screen).clickMenuItem(R.id.menu_add);
            type(dialog(), R.id.etCardNumber, "GC100");
            type(dialog(), R.id.etStoredValue, "20");
            dialog().findViewById(R.id.btnConfirm).performClick();
            // The new card appears in the list adapter with its number and an opening balance of
            // 20.
            waitFor(() -> rows(screen) == 1);
            GiftCard issued = ((GiftCardAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter()).getCards().get(0);
            assertEquals("GC100", issued.getCardNumber());
            assertEquals(20, issued.getBalance(), 0.001);

            ByteArrayOutputStream job = new ByteArrayOutputStream();
            // transferTo reads until the printer side closes the socket, so job holds the whole
            // print job.
            try (Socket socket = printer.accept(); InputStream in = socket.getInputStream()) {
                in.transferTo(job);
            }
            // the receipt image with the card's number went to the printer
            assertTrue(PrintingServiceTest.TextCanvas.drawn.toString().contains("GC100"));
            // Decoded as ISO-8859-1 so each byte becomes exactly one char and the leading control
            // bytes compare as sent.
            assertTrue(job.toString("ISO-8859-1").startsWith("\u001b@"));
        }
    }

    @Test
    public void aGiftCardIsLookedUpAndToppedUpOnItsLog() {
        bought();
        card("GC200", 20);
        OpGiftCardListActivity list = open(OpGiftCardListActivity.class);
        // The list shows the one card made through the service.
        waitFor(() -> rows(list) == 1);

        shadowOf(list).clickMenuItem(R.id.menu_search);
        type(dialog(), R.id.etNum, "GC200");
        dialog().findViewById(R.id.btnConfirm).performClick();
        // Searching by number starts the card's log screen; that same intent is then used to open
        // it.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(OpGiftCardLogActivity.class.getName(), opened.getComponent().getClassName());

        OpGiftCardLogActivity log = open(OpGiftCardLogActivity.class, opened);
        // The log holds the opening entry; a top-up of 5 adds a second and raises the balance from
        // 20 to 25, in storage and on screen.
        waitFor(() -> rows(log) == 1);
        shadowOf(log).clickMenuItem(R.id.menu_top_up);
        type(dialog(), R.id.etStoredValue, "5");
        dialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> rows(log) == 2);
        assertEquals(25, cards().get(0).getBalance(), 0.001);
        assertTrue(text(log, R.id.tvBalance).contains("25"));
    }

    @Test
    public void importedGiftCardsMayNotRepeatAnIssuedNumber() throws Exception {
        bought();
        card("GC300", 10);
        OpGiftCardListActivity screen = open(OpGiftCardListActivity.class);
        waitFor(() -> rows(screen) == 1);

        // GC300 is already issued; the file is refused as a whole, so GC301 is not stored either
        // and there is still one card.
        importCsv(screen, "Number,Balance,Note", "GC300,5,again", "GC301,5,new");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, cards().size());

        // The new number alone imports, giving two rows.
        importCsv(screen, "Number,Balance,Note", "GC301,5,new");
        waitFor(() -> rows(screen) == 2);
    }
}
