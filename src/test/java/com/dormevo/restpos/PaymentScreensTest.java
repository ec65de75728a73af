/*
 * Drives the payment screen and the screens around it (bill split, open orders, pay later) under
 * Robolectric, each test starting from a fresh app with the administrator signed in and a Card
 * method beside Cash. Orders are built through the program's own order service by openOrder and
 * read back from storage. A screen gets its order in the "bundleOrder" extra, and views are tapped
 * by id or by shown text. Results are checked on the stored order and on the next screen started.
 * Taps on pay are spaced through the static lastPay time, and the split tests keep the split
 * request in a field so its result can be fed back to the payment screen.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.idle;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dao.DatabaseManager;
import app.dialog.CustomerPickDialog;
import app.facade.CompanyFacade;
import app.facade.CustomerService;
import app.facade.CustomerFacade;
import app.facade.DiscountFacade;
import app.facade.GiftCardService;
import app.facade.MemberTransactionFacade;
import app.facade.MemberTypeRepository;
import app.facade.OrderPaymentReportFacade;
import app.facade.PaymentMethodFacade;
import app.facade.PrintJobFacade;
import app.facade.PrinterSettingFacade;
import app.service.OrderService4;
import app.setting.SystemSettingFragment;
import app.util.ConnectionChecker;
import model.DefaultData;
import model.OrderTotalCalculator;
import model.PosPreferences;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.pos.bean.User;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Payment: the payment screen as the order screens open it, with the administrator signed in as
 * login leaves it, on orders the test takes through the program's own order service.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

    /**
     * Rebuilt by setUp for every test; the administrator below is the one the screens see as
     * logged in.
     */
    private POSApp app;
    private User admin;

    /**
     * The method is added with the user already signed in, and loadData runs only afterwards, so
     * the Card method is among the data the app loads before any screen opens.
     */
    @Before
    public void setUp() throws Exception {
        app = SettingScreens.started();
        admin = SettingScreens.administrator(app);
        app.setLoginUser(admin);
        // beside the Cash a new database holds, a card method as the management screen adds it
        new PaymentMethodFacade(app).addMethod(new PaymentMethod(0, "Card", 1, false, true, false));
        app.loadData();
    }

    @After
    public void tearDown() {
        // Screens close first, then the database that DatabaseManager.getInstance() shares as a
        // singleton, so the next test's setUp starts without this test's open screens or
        // connection.
        SettingScreens.closeScreens();
        DatabaseManager.getInstance().forceClose();
    }

    /** The next screen the given one starts, waiting for the background work before it. */
    static Intent next(Activity screen) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it finds, since a local captured by
        // a lambda must be effectively final; getNextStartedActivity takes the intent off
        // Robolectric's queue, so each started screen is returned once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Every line is marked discountable, which the order-level discount tests rely on when 10% of
     * the whole 10.00 comes off.
     */
    static OrderItem item(long itemId, String name, double price, double qty) {
        OrderItem item = new OrderItem();
        item.setItemId(itemId);
        item.setItemName(name);
        item.setPrice(price);
        item.setQty(qty);
        item.setDiscountable(true);
        return item;
    }

    /** A dine-in order sent from the order screen: tea 4.00 and 2 cakes at 3.00. */
    Order openOrder() {
        Order order = new Order();
        order.setOrderType(0);
        order.setTableId(1);
        order.setTableName("T1");
        order.setPersonNum(2);
        order.setWaiterName(admin.getAccount());
        List<OrderItem> items = new ArrayList<>();
        items.add(item(1, "Tea", 4, 1));
        items.add(item(2, "Cake", 3, 2));
        order.setOrderItems(items);
        order.setOrderPayments(new ArrayList<OrderPayment>());
        // The order is submitted, then read back by the id the service returns, so each test works
        // on the stored copy; submitOrder and getOrder both hand their result back in a map under
        // "serviceData".
        Order saved = stored(((Order) new CustomerService(app).submitOrder(order).get("serviceData")).getId());
        // the order screen shows the order with its totals
        OrderTotalCalculator.calculateOrderTotals(saved, saved.getOrderItems());
        // Totals come to 4 × 1 + 3 × 2 = 10, the amount the payment tests expect to see due.
        return saved;
    }

    Order stored(long orderId) {
        return (Order) new OrderService4(app).getOrder(orderId).get("serviceData");
    }

    /**
     * The order, when given, rides in the "bundleOrder" extra the payment and split screens read;
     * null opens a list screen with no extra, as the open-orders and pay-later tests do.
     */
    static <T extends Activity> T open(Class<T> screen, Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (order != null) {
            intent.putExtra("bundleOrder", order);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the given one starts for a result. */
    static Intent startedForResult(Activity screen) {
        // getNextStartedActivityForResult takes the request off the for-result queue; when the
        // same intent object also heads the plain started queue it is taken off that too, so a
        // later next() waits for a new screen instead of returning this one.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (shadowOf(screen).peekNextStartedActivity() == intent) {
            shadowOf(screen).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Static, so the spacing between pay taps holds across tests in one run; starting at 0 makes
     * the first wait negative, and then no sleep happens.
     */
    private static long lastPay;

    /** Taps pay; the pay button takes one tap in 700 ms. */
    static void pay(Activity screen) throws InterruptedException {
        // Example: a tap 200 ms after the last one gives wait = 0 + 700 − 200 = 500, so the thread
        // sleeps 500 ms before tapping.
        long wait = lastPay + 700 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        tap(screen, R.id.btnPay);
        // Stamped after the tap and its idle, so the next wait counts from when this tap finished.
        lastPay = System.currentTimeMillis();
    }

    /** Picks a payment method; the method buttons take one tap in 300 ms. */
    static void method(Activity screen, String name) throws InterruptedException {
        // Sleeps the full 300 ms on every call, without tracking the last pick, so even two picks
        // in a row are spaced.
        Thread.sleep(300);
        // Methods are found by their shown label inside paymentMethodLayout, so the name must
        // match a button's text exactly.
        tapText(screen.findViewById(R.id.paymentMethodLayout), name);
    }

    /**
     * Ids are clicked in the order given, with idle() after each, so number2 then number0 enters 2
     * and then 0.
     */
    static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    static void tapText(View root, String text) {
        View view = findText(root, text);
        // The searched text is the failure message, naming the label that was not found.
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string; buttons count, as Button extends TextView. Null when nothing in the tree
     * matches.
     */
    static View findText(View root, String text) {
        // contentEquals compares characters of the CharSequence, so styled text matches as well as
        // plain String text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Dialog dialog() {
        // Robolectric's latest dialog across the app, so each test reads it right after the action
        // that opens the dialog it wants.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cashWithChangeClosesTheOrderAndGoesBackToTheTables() throws Exception {
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);
        // Tea 4.00 plus two cakes at 3.00 gives the 10.00 due.
        assertEquals(10, screen.getOrder().getAmount(), 0.001);

        // Keys 2 then 0 tender 20 against the 10 due.
        tap(screen, R.id.number2, R.id.number0);
        pay(screen);
        // Waits for the dialog holding findAmount, not merely any dialog, so the change dialog is
        // the one read.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.findAmount) != null);
        // Everything but digits and the point is stripped, so currency signs don't matter; 20 − 10
        // leaves 10.00 change.
        assertEquals("10.00", text(dialog(), R.id.findAmount).replaceAll("[^0-9.]", ""));
        dialog().findViewById(R.id.btnConfirm).performClick();
        idle();

        assertEquals(OpOrderTableActivity.class.getName(), next(screen).getComponent().getClassName());
        Order paid = stored(order.getId());
        // Status reads 1 once the order is fully paid; the single cash payment, method type 0,
        // keeps amount 10, paid 20 and change 10.
        assertEquals(1, paid.getStatus());
        assertEquals(1, paid.getOrderPayments().size());
        OrderPayment payment = paid.getOrderPayments().get(0);
        assertEquals(0, payment.getPaymentMethodType());
        assertEquals(10, payment.getAmount(), 0.001);
        assertEquals(20, payment.getPaidAmt(), 0.001);
        assertEquals(10, payment.getChangeAmt(), 0.001);
    }

    @Test
    public void cardThenCashInTwoPaymentsSettlesTheOrder() throws Exception {
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        // Card pays 4 of the 10 due.
        method(screen, "Card");
        tap(screen, R.id.number4);
        pay(screen);
        // the card pays part: the order stays open with what is still due
        waitFor(() -> stored(order.getId()).getOrderPayments().size() == 1);
        waitFor(() -> screen.getOrder().getOrderPayments().size() == 1);
        // Status stays 0 and the screen stays up while part of the total is unpaid.
        assertEquals(0, stored(order.getId()).getStatus());
        assertFalse(screen.isFinishing());

        method(screen, "Cash");
        // Cash covers the remaining 6, which closes the order; payments are then stored in the
        // order they were made.
        tap(screen, R.id.number6);
        pay(screen);
        assertEquals(OpOrderTableActivity.class.getName(), next(screen).getComponent().getClassName());

        Order paid = stored(order.getId());
        assertEquals(1, paid.getStatus());
        List<OrderPayment> payments = paid.getOrderPayments();
        assertEquals(2, payments.size());
        assertEquals("Card", payments.get(0).getPaymentMethodName());
        assertEquals(4, payments.get(0).getAmount(), 0.001);
        assertEquals("Cash", payments.get(1).getPaymentMethodName());
        assertEquals(6, payments.get(1).getAmount(), 0.001);
    }

    @Test
    public void theRestOfAnOrderPartPaidByAMethodThatRoundsKeepsItsTotal() throws Exception {
        // beside the default Cash, which doesn't round, a method that rounds to 0.05
        PaymentMethod coupon = new PaymentMethod(0, "Coupon", 1, false, true, false);
        // Rounds to 0.05; the 10.00 due is already a multiple of it.
        coupon.setRounding(0.05);
        new PaymentMethodFacade(app).addMethod(coupon);
        // Reloaded so the new method appears, and the login set again after the reload, as
        // fullLicence does too.
        app.loadData();
        app.setLoginUser(admin);
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        method(screen, "Coupon");
        tap(screen, R.id.number4);
        pay(screen);
        // The coupon payment of 4 must reach the screen's order before Cash is picked.
        waitFor(() -> screen.getOrder().getOrderPayments().size() == 1);
        // Cash is picked for the rest: the total still rounds by the coupon's 0.05
        method(screen, "Cash");
        // With 4 paid by coupon and Cash picked for the rest, the order's total still reads 10,
        // not a figure shifted by either method's rounding.
        assertEquals(10, screen.getOrder().getAmount(), 0.001);
    }

    /**
     * Behind a passed check of a full licence: the purchase type that check stores, read when the
     * app reloads; without it the licence leaves out gift cards and pay later.
     */
    void fullLicence() {
        // The purchase type is stored, then the app reloads and the login is set again, the same
        // order setUp uses.
        new ConnectionChecker(app).savePurchaseType(10);
        app.loadData();
        app.setLoginUser(admin);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMemberPickedWithTheCustomerButtonEarnsPointsAndIsAMemberTransaction() throws Exception {
        fullLicence();
        MemberType gold = new MemberType();
        gold.setName("Gold");
        gold.setIsReward(true);
        // One point per unit of amount paid.
        gold.setRewardPointUnit(1);
        Customer ann = new Customer();
        ann.setName("Ann Lee");
        ann.setTel("555-0101");
        // addMemberType hands back a list in "serviceData"; the first entry's id ties Ann to the
        // Gold type.
        ann.setMemberTypeId(((List<MemberType>) new MemberTypeRepository(app).addMemberType(gold).get("serviceData")).get(0).getId());
        new CustomerFacade(app).saveCustomer(ann);
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        // The customer button opens CustomerPickDialog; its first row is Ann, the only customer
        // stored.
        tap(screen, R.id.btnCustomer);
        waitFor(() -> dialog() instanceof CustomerPickDialog);
        ((ListView) dialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        dialog().findViewById(R.id.btnConfirm).performClick();
        // the order's customer is saved, then shown
        waitFor(() -> "Ann Lee".contentEquals(((TextView) screen.findViewById(R.id.btnCustomer)).getText()));
        // Keys 1 then 0 tender exactly the 10 due.
        tap(screen, R.id.number1, R.id.number0);
        pay(screen);
        assertEquals(OpOrderTableActivity.class.getName(), next(screen).getComponent().getClassName());

        // 10.00 at a point a unit
        Customer member = ((List<Customer>) new CustomerFacade(app).listCustomers().get("serviceData")).get(0);
        // 10.00 paid at one point a unit gives 10 points.
        assertEquals(10, member.getRewardPoint(), 0.001);
        // A date range wide enough for any test run, filtered by Ann's phone, finds exactly one
        // member transaction.
        assertEquals(1, ((List<?>) new MemberTransactionFacade(app)
                .findTransactions("2000-01-01 00:00", "2100-01-01 00:00", "555-0101").get("serviceData")).size());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void withoutAFullLicenceGiftCardsAndPayLaterAreLeftOut() {
        // No fullLicence call here, and the tablet qualifiers give the layout with the top-bar
        // menu buttons.
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, openOrder());
        View methods = screen.findViewById(R.id.paymentMethodLayout);

        assertNotNull(findText(methods, "Cash"));
        assertNull(findText(methods, screen.getString(R.string.lbGiftCard)));
        assertEquals(View.GONE, screen.findViewById(R.id.menu_payLater).getVisibility());
        // Split stays available without the full licence.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.menu_split).getVisibility());
    }

    @Test
    public void printingTheBillKeepsTheOrderAndMarksItPrinted() throws Exception {
        SettingScreens.LanPrinter printer = new SettingScreens.LanPrinter();
        // The receipt printer is pointed at the LanPrinter helper's local server port.
        SettingScreens.receiptPrinter(app, printer.server.getLocalPort());
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        tap(screen, R.id.btnPrintReceipt);

        // The printer got a non-empty job.
        assertTrue(printer.job(5000).length > 0);
        // Printing marks the open order with openOrderStatus 1 while both item lines stay, so
        // printing doesn't pay or clear it.
        waitFor(() -> stored(order.getId()).getOpenOrderStatus() == 1);
        assertEquals(2, stored(order.getId()).getOrderItems().size());
    }

    @Test
    public void nothingToPayIsRefused() throws Exception {
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        // Zero tendered.
        tap(screen, R.id.number0);
        pay(screen);

        // Zero is refused with the errorZero toast: nothing is stored and no next screen starts.
        assertEquals(screen.getString(R.string.errorZero), ShadowToast.getTextOfLatestToast());
        assertTrue(stored(order.getId()).getOrderPayments().isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void giftCardPaysUpToItsBalance() throws Exception {
        fullLicence();
        GiftCard card = new GiftCard();
        card.setCardNumber("G100");
        // Balance 8, two short of the 10.00 due, with an opening log of the same 8.
        card.setBalance(8d);
        GiftCardLog opening = new GiftCardLog();
        opening.setAmount(8);
        opening.setBalance(8);
        new GiftCardService(app).saveGiftCard(card, opening, new CashInOut());
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        // The gift card method is found by its string-resource label, as its text depends on the
        // locale.
        method(screen, screen.getString(R.string.lbGiftCard));
        // First dialog asks for the card number.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.etNum) != null);
        ((TextView) dialog().findViewById(R.id.etNum)).setText("G100");
        dialog().findViewById(R.id.btnConfirm).performClick();
        idle();
        // Once the card is accepted the latest dialog is the amount dialog, whose fieldValue holds
        // the amount to take from the card.
        Dialog pay = dialog();
        TextView amount = pay.findViewById(R.id.fieldValue);
        // the amount due (10.00) is more than the card holds
        pay.findViewById(R.id.btnConfirm).performClick();
        // More than the balance puts errorGiftCardPay1 on the field and keeps the dialog open.
        assertEquals(screen.getString(R.string.errorGiftCardPay1), String.valueOf(amount.getError()));
        assertTrue(pay.isShowing());
        // 8, equal to the balance, is accepted.
        amount.setText("8");
        pay.findViewById(R.id.btnConfirm).performClick();
        idle();

        waitFor(() -> stored(order.getId()).getOrderPayments().size() == 1);
        OrderPayment payment = stored(order.getId()).getOrderPayments().get(0);
        // Method type 4, amount 8, linked to the saved card's id; status stays 0 because 2 is
        // still due.
        assertEquals(4, payment.getPaymentMethodType());
        assertEquals(8, payment.getAmount(), 0.001);
        assertEquals(card.getId(), payment.getGiftCardId());
        assertEquals(0, stored(order.getId()).getStatus());
    }

    @Test
    public void discountAndServiceFeeAreSavedOnTheOrder() throws Exception {
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        // Discount dialog: 10% of 10 comes to 1.
        tap(screen, R.id.menu_discount);
        ((TextView) dialog().findViewById(R.id.etDiscountPer)).setText("10");
        ((TextView) dialog().findViewById(R.id.etDiscountReason)).setText("Staff");
        dialog().findViewById(R.id.btnConfirm).performClick();
        // Waits on the stored discount of 1, since the save is asynchronous to the test.
        waitFor(() -> stored(order.getId()).getDiscountAmt() == 1);

        // Service fee dialog at 5%.
        tap(screen, R.id.menu_subcharge);
        ((TextView) dialog().findViewById(R.id.etServiceFeePer)).setText("5");
        dialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> stored(order.getId()).getServicePercentage() == 5);

        Order saved = stored(order.getId());
        assertEquals("Staff", saved.getDiscountReason());
        // The fee is 0.5, 5% of the 10 item total rather than of the 9 left after discount; the
        // total is 10 − 1 + 0.5 = 9.5, both stored and on screen.
        assertEquals(0.5, saved.getServiceAmt(), 0.001);
        assertEquals(9.5, saved.getAmount(), 0.001);
        assertEquals(9.5, screen.getOrder().getAmount(), 0.001);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void amountTypedAfterAPresetDiscountIsSaved() throws Exception {
        Discount staff = new Discount();
        staff.setReason("Staff");
        staff.setPercentage(true);
        // A 10% preset, which on the 10.00 order would come to 1.
        staff.setAmount(10);
        new DiscountFacade(app).saveDiscount(staff);
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        tap(screen, R.id.menu_discount);
        TextView amount = dialog().findViewById(R.id.etDiscountAmount);
        // The amount field takes focus before the preset is chosen.
        amount.requestFocus();
        GridView presets = dialog().findViewById(R.id.gridview_discount);
        // A view for grid position 1 is built straight from the adapter and its button clicked,
        // choosing a preset without laying the grid out.
        presets.getAdapter().getView(1, null, presets).findViewById(R.id.btnItem).performClick();
        // Typing 2 after the preset must win over it.
        amount.setText("2");
        dialog().findViewById(R.id.btnConfirm).performClick();
        // Saved discount is 2, the typed amount, not the preset's 1.
        waitFor(() -> stored(order.getId()).getDiscountAmt() == 2);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void gratuityAndNoteGoOnThePayment() throws Exception {
        Company company = app.getCompany();
        company.setGratuityEnable(true);
        // Gratuity is turned on for the company, stored, and the app reloaded so the payment
        // screen shows the gratuity button.
        new CompanyFacade(app).updateCompany(company);
        app.loadData();
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        tap(screen, R.id.menu_addNote);
        ((TextView) dialog().findViewById(R.id.fieldValue)).setText("Thanks");
        dialog().findViewById(R.id.btnConfirm).performClick();
        // Waits for the note on the stored order.
        waitFor(() -> "Thanks".equals(stored(order.getId()).getReceiptNote()));

        tap(screen, R.id.menu_gratuity);
        ((TextView) dialog().findViewById(R.id.etGratuityAmount)).setText("2");
        dialog().findViewById(R.id.btnConfirm).performClick();
        idle();
        // 10 due plus 2 gratuity shows 12.
        assertEquals(12, screen.getOrder().getAmount(), 0.001);

        // Exact tenders the whole 12.
        tap(screen, R.id.btnExact);
        pay(screen);
        next(screen);
        OrderPayment payment = stored(order.getId()).getOrderPayments().get(0);
        assertEquals(2, payment.getGratuityAmount(), 0.001);
        // The payment keeps the gratuity of 2 apart from its amount of 10.
        assertEquals(10, payment.getAmount(), 0.001);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void taxSetUpInSettingsGoesOnTheNextOrderAndItsReceipt() throws Exception {
        // The "settingGo" extra names the fragment the settings screen opens in its detail pane.
        Intent go = new Intent(app, SettingActivity.class).putExtra("settingGo", SystemSettingFragment.class.getName());
        SettingActivity settings = SettingScreens.open(SettingActivity.class, go);
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settingDetail))
                .findPreference("prefTax").performClick();
        ((TextView) dialog().findViewById(R.id.etTax1Name)).setText("VAT");
        ((TextView) dialog().findViewById(R.id.etTax1Rate)).setText("10");
        ((CompoundButton) dialog().findViewById(R.id.cbEnable)).setChecked(true);
        dialog().findViewById(R.id.btnSave).performClick();
        // Waits until the stored company has tax turned on.
        waitFor(() -> new CompanyFacade(app).getCompany().isTaxEnable());

        Order order = openOrder();
        // its items have tax 1 ticked, as the item screen ticks it
        for (OrderItem item : order.getOrderItems()) {
            // The loaded copy's lines get tax 1, then totals are recalculated before the screen
            // opens.
            item.setTax1Id(1);
        }
        OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);
        // 10% of 10 adds 1, giving 11, and the tax line shows VAT with 1.00.
        assertEquals(11, screen.getOrder().getAmount(), 0.001);
        assertTrue(((TextView) screen.findViewById(R.id.tvTax1Name)).getText().toString().contains("VAT"));
        assertEquals("1.00", ((TextView) screen.findViewById(R.id.tvTax1Amount)).getText().toString().trim());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void topBarButtonsShowTheirWords() {
        // NATIVE graphics mode makes drawing produce real pixels for the bitmaps to compare.
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, openOrder());
        for (int id : new int[]{R.id.menu_discount, R.id.menu_subcharge, R.id.menu_split, R.id.menu_addNote}) {
            TextView button = screen.findViewById(id);
            // Each pass draws before clearing that button's text and again after; cleared buttons
            // stay cleared, so every pass compares against its own baseline.
            Bitmap withWords = drawn(screen);
            button.setText("");
            // If the words didn't show, clearing them would leave the picture unchanged.
            assertFalse(withWords.sameAs(drawn(screen)));
        }
    }

    /** The screen as it shows. */
    static Bitmap drawn(Activity screen) {
        // The decor view covers the whole window, so the bitmap takes its full width and height.
        View window = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void receiptPrintsAndDrawerOpensThenTheOpenOrdersShow() throws Exception {
        // Receipt printer setting with the cash drawer enabled, saved and chosen through the
        // receipt printer preference, then reloaded into the app.
        POSPrinterSetting printer = DefaultData.createPrinterSetting(app, 1);
        printer.setPrinterType(31);
        printer.setIp("127.0.0.1");
        printer.setEnable(true);
        printer.setEnableDrawer(true);
        new PrinterSettingFacade(app).savePrinter(printer);
        new PosPreferences(app).putInt("prefPrinterReceiptId", printer.getId());
        app.reloadReceiptPrinter();
        Order order = openOrder();
        // opened from the open orders list
        order.setGoActivityNumber(5);
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        tap(screen, R.id.btnExact);
        pay(screen);
        // An AlertDialog follows the payment; its positive button goes on.
        waitFor(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // With goActivityNumber 5 the screen returns to OpOrderUnpaidActivity rather than the
        // tables.
        assertEquals(OpOrderUnpaidActivity.class.getName(), next(screen).getComponent().getClassName());
        List<String> services = new ArrayList<>();
        Intent started;
        // Drains every service the app started, recording "class" or "class:actionType" so the
        // failure message lists them all.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            services.add(started.getComponent().getClassName()
                    + (started.hasExtra("actionType") ? ":" + started.getIntExtra("actionType", -1) : ""));
        }
        assertTrue(services.toString(), services.contains(CashDrawerService.class.getName()));
        // A PrintingService start with actionType 0 is among them, beside the cash drawer service.
        assertTrue(services.toString(), services.contains(PrintingService.class.getName() + ":0"));
    }

    @Test
    public void aTakeOutPaidWithNoPickUpPrinterChosenQueuesNoPrintJob() throws Exception {
        // a new take-out, as the take-out screen hands it to payment
        Order order = new Order();
        order.setOrderType(1);
        order.setTableName("Takeout");
        order.setPersonNum(1);
        order.setWaiterName(admin.getAccount());
        order.setOrderItems(new ArrayList<>(Collections.singletonList(item(1, "Tea", 4, 1))));
        order.setOrderPayments(new ArrayList<OrderPayment>());
        // Not stored yet; totals are worked out here, 4 × 1 = 4.
        OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        tap(screen, R.id.btnExact);
        pay(screen);
        next(screen);
        // Robolectric only records started services, so PrintingService intents are run by hand
        // through onHandleIntent.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (PrintingService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(PrintingService.class, started).create().get().onHandleIntent(started);
            }
        }
        // With no pick-up printer chosen, the print job table stays empty.
        assertTrue(new PrintJobFacade(app).findPrintJobs(null).isEmpty());
    }

    /**
     * The split request, kept so the split screen's result can be fed back to the payment screen
     * by receiveResult.
     */
    private Intent splitRequest;

    /** The split screen as the payment screen's split button opens it. */
    OpOrderSplitActivity openSplit(OpOrderPaymentActivity payment) {
        tap(payment, R.id.menu_split);
        // The split screen is started for a result; it is then built from that same intent.
        splitRequest = startedForResult(payment);
        OpOrderSplitActivity screen = Robolectric.buildActivity(OpOrderSplitActivity.class, splitRequest).setup().get();
        idle();
        return screen;
    }

    /** The row of the named item on the given bill card. */
    static View itemRow(OpOrderSplitActivity split, int bill, String name) {
        // Each bill card holds its own RecyclerView of item rows; the row whose views show the
        // name is returned, otherwise an AssertionError naming the item.
        RecyclerView items = card(split, bill).findViewById(R.id.recyclerView);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (findText(items.getChildAt(i), name) != null) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    static View card(OpOrderSplitActivity split, int bill) {
        RecyclerView bills = split.findViewById(R.id.recyclerView);
        // Bill cards sit in the split screen's outer RecyclerView, indexed by bill from 0.
        return bills.findViewHolderForAdapterPosition(bill).itemView;
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void splitByItemsThenPayTheChosenBill() throws Exception {
        Order order = openOrder();
        OpOrderPaymentActivity payment = open(OpOrderPaymentActivity.class, order);
        OpOrderSplitActivity split = openSplit(payment);

        // one of the two cakes moves to the second bill
        click(itemRow(split, 0, "Cake"));
        // tvAdd on card 1 moves the picked cake to the second bill.
        click(card(split, 1).findViewById(R.id.tvAdd));
        tap(split, R.id.btnSave);
        // Saving shows a dialog that lists the bills, recognised by its ivPrint view.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.ivPrint) != null);
        RecyclerView bills = dialog().findViewById(R.id.recyclerView);
        assertEquals(2, bills.getAdapter().getItemCount());
        // Picks the second bill, the one holding the cake.
        click(bills.findViewHolderForAdapterPosition(1).itemView);

        assertTrue(split.isFinishing());
        Intent result = shadowOf(split).getResultIntent();
        Order chosen = result.getParcelableExtra("bundleOrder");
        // The chosen bill holds one cake at 3; the original keeps tea 4 and a cake 3, i.e. 7.
        assertEquals(3, chosen.getAmount(), 0.001);
        assertEquals(7, stored(order.getId()).getAmount(), 0.001);
        // the payment screen starts again on the chosen bill
        shadowOf(payment).receiveResult(splitRequest, Activity.RESULT_OK, result);
        Intent again = next(payment);
        assertEquals(OpOrderPaymentActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(chosen.getId(), ((Order) again.getParcelableExtra("bundleOrder")).getId());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void oneItemSharedEvenlyOverThreeBills() throws Exception {
        Order order = openOrder();
        OpOrderSplitActivity split = openSplit(open(OpOrderPaymentActivity.class, order));

        click(itemRow(split, 0, "Tea"));
        // Tea is picked, then its row's split icon opens the share dialog.
        click(itemRow(split, 0, "Tea").findViewById(R.id.ivSplit));
        ((TextView) dialog().findViewById(R.id.et_customer_qty)).setText("3");
        // Confirming 3 shares the tea across three bills.
        click(dialog().findViewById(R.id.btnConfirm));
        assertEquals(3, ((RecyclerView) split.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tap(split, R.id.btnSave);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.ivPrint) != null);

        // the order keeps what rounding leaves over, each new bill takes a third
        assertEquals(0.34, qty(stored(order.getId()), "Tea"), 0.001);
        // The new bills are listed by the original order's id: two of them, besides the original.
        List<Order> bills = (List<Order>) new OrderService4(app).getOpenOrders(order.getId()).get("serviceData");
        assertEquals(2, bills.size());
        for (Order bill : bills) {
            assertEquals(1, bill.getOrderItems().size());
            // Each new bill holds a single tea line at 0.33, so 1 − 2 × 0.33 = 0.34 stays on the
            // original.
            assertEquals(0.33, qty(bill, "Tea"), 0.001);
        }
    }

    /**
     * Sums the quantity of every line with that name, so lines split from one item count together;
     * 0 when none match.
     */
    static double qty(Order order, String item) {
        double qty = 0;
        for (OrderItem orderItem : order.getOrderItems()) {
            if (item.equals(orderItem.getItemName())) {
                qty += orderItem.getQty();
            }
        }
        return qty;
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void splitKeepsItemsOnTheOrderAndOnANewBill() throws Exception {
        Order order = openOrder();
        OpOrderSplitActivity split = openSplit(open(OpOrderPaymentActivity.class, order));

        // nothing moved yet
        tap(split, R.id.btnSave);
        // Saving with nothing moved gives msgSelectItem.
        assertEquals(split.getString(R.string.msgSelectItem), ShadowToast.getTextOfLatestToast());
        // everything moved away
        click(itemRow(split, 0, "Tea"));
        click(itemRow(split, 0, "Cake"));
        click(card(split, 1).findViewById(R.id.tvAdd));
        // The cake row stays on the first bill after one cake moves, so a second pick and add
        // moves the other cake.
        click(itemRow(split, 0, "Cake"));
        click(card(split, 1).findViewById(R.id.tvAdd));
        tap(split, R.id.btnSave);
        // Moving every line away gives msgSplitSelectAll.
        assertEquals(split.getString(R.string.msgSplitSelectAll), ShadowToast.getTextOfLatestToast());

        // Neither refusal finishes the screen or stores anything: tea 1, cakes 2, and no new
        // bills.
        assertFalse(split.isFinishing());
        assertEquals(1, qty(stored(order.getId()), "Tea"), 0.001);
        assertEquals(2, qty(stored(order.getId()), "Cake"), 0.001);
        assertTrue(((List<?>) new OrderService4(app).getOpenOrders(order.getId()).get("serviceData")).isEmpty());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void pickingOnAnotherBillDropsThePicksOfTheFirst() throws Exception {
        Order order = openOrder();
        OpOrderSplitActivity split = openSplit(open(OpOrderPaymentActivity.class, order));
        click(itemRow(split, 0, "Cake"));
        click(card(split, 1).findViewById(R.id.tvAdd));

        // two picks on the first bill, then the cake on the second goes back
        click(itemRow(split, 0, "Tea"));
        click(itemRow(split, 0, "Cake"));
        // Picking the cake on bill 1 drops the tea and cake picks on bill 0.
        click(itemRow(split, 1, "Cake"));
        click(card(split, 0).findViewById(R.id.tvAdd));
        // Adding on card 0 moves only that cake back, leaving bill 1 empty.
        assertEquals(0, ((RecyclerView) card(split, 1).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void openOrdersListPaysOrReopensAnOrder() throws Exception {
        Order order = openOrder();
        // Opened with no order, as the open orders list.
        OpOrderUnpaidActivity screen = open(OpOrderUnpaidActivity.class, null);
        waitFor(() -> screen.findViewById(R.id.totalLayout) != null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idle();
        // The single order openOrder stored.
        assertEquals(1, list.getAdapter().getItemCount());

        click(list.findViewHolderForAdapterPosition(0).itemView);
        waitFor(() -> screen.findViewById(R.id.btnPay) != null);
        // Tapping a row hides the list panel and shows the order's items in the detail panel.
        assertEquals(View.GONE, screen.listPanel.getVisibility());
        assertNotNull(findText(screen.findViewById(R.id.detailPanel), "Cake"));
        tap(screen, R.id.btnPay);
        // Pay starts the payment screen for a result on the same order, with goActivityNumber 5 to
        // come back to this list.
        Intent pay = startedForResult(screen);
        assertEquals(OpOrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
        Order toPay = pay.getParcelableExtra("bundleOrder");
        assertEquals(order.getId(), toPay.getId());
        assertEquals(5, toPay.getGoActivityNumber());

        tap(screen, R.id.btnOpen);
        Intent edit = next(screen);
        assertEquals(OpOrderTakeActivity.class.getName(), edit.getComponent().getClassName());
        // Open starts the order screen with "bundleOrdered" true.
        assertTrue(edit.getBooleanExtra("bundleOrdered", false));
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void payLaterOrderIsSettledFromThePayLaterList() throws Exception {
        fullLicence();
        Order order = openOrder();
        OpOrderPaymentActivity payment = open(OpOrderPaymentActivity.class, order);
        // Pay later shows only with the full licence.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.menu_payLater).getVisibility());
        // pay later needs the order's customer
        tap(payment, R.id.menu_payLater);
        // Without a customer, pay later shows a dialog titled emptyCustomer instead of saving.
        assertEquals(payment.getString(R.string.emptyCustomer), String.valueOf(shadowOf(dialog()).getTitle()));
        payment.getOrder().setCustomer(new Customer());
        payment.getOrder().setCustomerName("Ann");
        tap(payment, R.id.menu_payLater);
        assertEquals(OpOrderTableActivity.class.getName(), next(payment).getComponent().getClassName());
        // Saved as pay later, the order gets status 5 and the screen goes to the tables.
        assertEquals(5, stored(order.getId()).getStatus());

        OpOrderPayLaterActivity screen = open(OpOrderPayLaterActivity.class, null);
        payLaterDetail(screen).findViewById(R.id.btnPay).performClick();
        idle();

        Intent pay = startedForResult(screen);
        Order toPay = pay.getParcelableExtra("bundleOrder");
        assertEquals(order.getId(), toPay.getId());
        // From the pay-later list the payment screen gets goActivityNumber 9.
        assertEquals(9, toPay.getGoActivityNumber());
        // paid, the program goes back to the pay-later list
        OpOrderPaymentActivity settle = Robolectric.buildActivity(OpOrderPaymentActivity.class, pay).setup().get();
        tap(settle, R.id.btnExact);
        pay(settle);
        // Paid in full, the program goes back to the pay-later list and the order's status becomes
        // 1.
        assertEquals(OpOrderPayLaterActivity.class.getName(), next(settle).getComponent().getClassName());
        assertEquals(1, stored(order.getId()).getStatus());
    }

    @Test
    public void payLaterOrderIsDeletedFromThePayLaterList() throws Exception {
        fullLicence();
        Order order = openOrder();
        order.setCustomer(new Customer());
        order.setCustomerName("Ann");
        // as the payment screen's pay later saves it
        new OrderPaymentReportFacade(app).payLater(order);
        OpOrderPayLaterActivity screen = open(OpOrderPayLaterActivity.class, null);
        // Delete asks for confirmation in an AlertDialog.
        payLaterDetail(screen).findViewById(R.id.btnDelete).performClick();
        idle();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After confirming, the list empties and the detail dialog fragment is gone.
        waitFor(() -> ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount() == 0);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /** The one order of the pay-later list, opened in its detail dialog. */
    private static Dialog payLaterDetail(OpOrderPayLaterActivity screen) {
        ListView list = screen.findViewById(R.id.listView);
        // Waits for the adapter and exactly one row, so row 0 is the order.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row's view from getView is passed as the clicked view, as a tap on the list would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        idle();
        // The detail is a DialogFragment tagged "dialog"; its Dialog holds the pay and delete
        // buttons.
        DialogFragment detail = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        return detail.getDialog();
    }

    static String text(Dialog dialog, int id) {
        // Reads the TextView's current text as a String.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
