package com.dormevo.restpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.facade.GiftCardService;
import app.facade.PrinterSettingFacade;
import model.PosPreferences;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.POSPrinterSetting;

import org.robolectric.shadows.ShadowPopupMenu;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dao.DatabaseManager;
import app.facade.CustomerService;
import app.facade.PaymentMethodFacade;
import app.service.LoginService;
import app.service.OrderService4;
import app.ui.RestaurantDbUpgrader;
import model.DefaultData;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Payment: the payment screen as the order screens open it, with the administrator signed in as
 * login leaves it, on orders the test takes through the program's own order service.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

    private POSApp app;
    private User admin;

    @Before
    public void setUp() throws Exception {
        app = (POSApp) RuntimeEnvironment.getApplication();
        // DatabaseManager is a process-wide singleton; each test gets a new application.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseManager.setCallback(new RestaurantDbUpgrader(app));
        DatabaseManager.initializeInstance(app);
        User login = new User();
        login.setPassword(DefaultData.createSuperAdmin(app).getPassword());
        admin = (User) new LoginService().login(login, false).get("serviceData");
        app.setLoginUser(admin);
        // the payment methods as the management screen saves them
        PaymentMethodFacade methods = new PaymentMethodFacade(app);
        methods.getMethod(new PaymentMethod(1, "Cash", 0, true, true, true));
        methods.getMethod(new PaymentMethod(2, "Card", 1, false, true, false));
        app.loadData();
    }

    @After
    public void tearDown() {
        DatabaseManager.getInstance().forceClose();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
            idle();
        }
        fail("timed out");
    }

    /** The next screen the given one starts, waiting for the background work before it. */
    static Intent next(Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    static OrderItem item(long itemId, String name, double price, double qty) {
        OrderItem item = new OrderItem();
        item.setItemId(itemId);
        item.setItemName(name);
        item.setPrice(price);
        item.setQty(qty);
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
        Order saved = (Order) new CustomerService(app).submitOrder(order).get("serviceData");
        return stored(saved.getId());
    }

    Order stored(long orderId) {
        return (Order) new OrderService4(app).getOrder(orderId).get("serviceData");
    }

    static <T extends Activity> T open(Class<T> screen, Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (order != null) {
            intent.putExtra("bundleOrder", order);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    static View findText(View root, String text) {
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
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cashWithChangeClosesTheOrderAndGoesBackToTheTables() throws Exception {
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);
        assertEquals(10, screen.getOrder().getAmount(), 0.001);

        tap(screen, R.id.number2, R.id.number0, R.id.btnPay);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.findAmount) != null);
        assertEquals("10.00", text(dialog(), R.id.findAmount).replaceAll("[^0-9.]", ""));
        dialog().findViewById(R.id.btnConfirm).performClick();
        idle();

        assertEquals(OpOrderTableActivity.class.getName(), next(screen).getComponent().getClassName());
        Order paid = stored(order.getId());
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
        View methods = screen.findViewById(R.id.paymentMethodLayout);

        tapText(methods, "Card");
        tap(screen, R.id.number4, R.id.btnPay);
        // the card pays part: the order stays open with what is still due
        waitFor(() -> stored(order.getId()).getOrderPayments().size() == 1);
        waitFor(() -> screen.getOrder().getOrderPayments().size() == 1);
        assertEquals(0, stored(order.getId()).getStatus());
        assertFalse(screen.isFinishing());

        // the pay button takes one tap in 700 ms
        Thread.sleep(700);
        tapText(methods, "Cash");
        tap(screen, R.id.number6, R.id.btnPay);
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
    public void giftCardPaysUpToItsBalance() throws Exception {
        GiftCard card = new GiftCard();
        card.setCardNumber("G100");
        card.setBalance(8d);
        GiftCardLog opening = new GiftCardLog();
        opening.setAmount(8);
        opening.setBalance(8);
        new GiftCardService(app).saveGiftCard(card, opening, new CashInOut());
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        tapText(screen.findViewById(R.id.paymentMethodLayout), screen.getString(R.string.lbGiftCard));
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.etNum) != null);
        ((TextView) dialog().findViewById(R.id.etNum)).setText("G100");
        dialog().findViewById(R.id.btnConfirm).performClick();
        idle();
        Dialog pay = dialog();
        TextView amount = pay.findViewById(R.id.fieldValue);
        // the amount due (10.00) is more than the card holds
        pay.findViewById(R.id.btnConfirm).performClick();
        assertEquals(screen.getString(R.string.errorGiftCardPay1), String.valueOf(amount.getError()));
        assertTrue(pay.isShowing());
        amount.setText("8");
        pay.findViewById(R.id.btnConfirm).performClick();
        idle();

        waitFor(() -> stored(order.getId()).getOrderPayments().size() == 1);
        OrderPayment payment = stored(order.getId()).getOrderPayments().get(0);
        assertEquals(4, payment.getPaymentMethodType());
        assertEquals(8, payment.getAmount(), 0.001);
        assertEquals(card.getId(), payment.getGiftCardId());
        assertEquals(0, stored(order.getId()).getStatus());
    }

    @Test
    public void discountAndServiceFeeAreSavedOnTheOrder() throws Exception {
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        tap(screen, R.id.menu_discount);
        ((TextView) dialog().findViewById(R.id.etDiscountPer)).setText("10");
        ((TextView) dialog().findViewById(R.id.etDiscountReason)).setText("Staff");
        dialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> stored(order.getId()).getDiscountAmt() == 1);

        tap(screen, R.id.menu_subcharge);
        ((TextView) dialog().findViewById(R.id.etServiceFeePer)).setText("5");
        dialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> stored(order.getId()).getServicePercentage() == 5);

        Order saved = stored(order.getId());
        assertEquals("Staff", saved.getDiscountReason());
        assertEquals(0.5, saved.getServiceAmt(), 0.001);
        assertEquals(9.5, saved.getAmount(), 0.001);
        assertEquals(9.5, screen.getOrder().getAmount(), 0.001);
    }

    @Test
    public void gratuityAndNoteGoOnThePayment() throws Exception {
        Order order = openOrder();
        OpOrderPaymentActivity screen = open(OpOrderPaymentActivity.class, order);

        tap(screen, R.id.menu_more);
        clickMenu(R.id.menuNote);
        ((TextView) dialog().findViewById(R.id.fieldValue)).setText("Thanks");
        dialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> "Thanks".equals(stored(order.getId()).getReceiptNote()));

        tap(screen, R.id.menu_more);
        clickMenu(R.id.menuGratuity);
        ((TextView) dialog().findViewById(R.id.etGratuityAmount)).setText("2");
        dialog().findViewById(R.id.btnConfirm).performClick();
        idle();
        assertEquals(12, screen.getOrder().getAmount(), 0.001);

        tap(screen, R.id.btnExact, R.id.btnPay);
        next(screen);
        OrderPayment payment = stored(order.getId()).getOrderPayments().get(0);
        assertEquals(2, payment.getGratuityAmount(), 0.001);
        assertEquals(10, payment.getAmount(), 0.001);
    }

    @Test
    public void receiptPrintsAndDrawerOpensThenTheOpenOrdersShow() throws Exception {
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

        tap(screen, R.id.btnExact, R.id.btnPay);
        waitFor(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(OpOrderUnpaidActivity.class.getName(), next(screen).getComponent().getClassName());
        List<String> services = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            services.add(started.getComponent().getClassName()
                    + (started.hasExtra("actionType") ? ":" + started.getIntExtra("actionType", -1) : ""));
        }
        assertTrue(services.toString(), services.contains(CashDrawerService.class.getName()));
        assertTrue(services.toString(), services.contains(PrintingService.class.getName() + ":0"));
    }

    static void clickMenu(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
