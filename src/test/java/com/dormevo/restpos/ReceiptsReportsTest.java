/*
 * Robolectric tests drive the receipt list, the report list, and the tax, void and delivery report
 * screens against orders created and paid through the app's own services. setUp starts the app,
 * adds a card payment method, reloads data and signs in the administrator, whose account becomes
 * the waiter written on new orders. Tests build orders with paidOrder, open a screen through
 * SettingScreens.open, then poll with waitFor until adapters or fragments hold the expected rows.
 * Printing tests point LAN printer settings at local sockets and check the bytes each socket
 * receives. The remaining helpers read view texts, chooser intents and the exported CSV from the
 * cache dir.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.idle;
import static com.dormevo.restpos.SettingScreens.lanPrinter;
import static com.dormevo.restpos.SettingScreens.open;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DateUtil;
import app.dao.DatabaseManager;
import app.facade.CustomerFacade;
import app.facade.CustomerService;
import app.facade.OperationTimeFacade;
import app.facade.OrderPaymentReportFacade;
import app.facade.PaymentMethodFacade;
import app.facade.ReportDataFacade;
import app.facade.UserManager;
import app.pos.OrderCalculator;
import app.setting.ReportDetailFragment;
import app.util.ConnectionChecker;
import app.util.NumberFormatter;
import model.PosPreferences;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.OperationTime;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.SettingScreens.LanPrinter;
import com.dormevo.restpos.fragment.ReportCriteriaFragment;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Receipts and reports as the home screen opens them, with the administrator signed in as login
 * leaves it, on orders paid through the program's own services.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsReportsTest {

    private POSApp app;
    private User admin;
    /**
     * Account name paidOrder writes as each order's waiter; it starts as the administrator's and
     * is switched only around one order in the staff report test.
     */
    private String waiter;

    @Before
    public void setUp() throws Exception {
        app = SettingScreens.started();
        admin = SettingScreens.administrator(app);
        // beside the Cash a new database holds, a card method as the management screen adds it
        new PaymentMethodFacade(app).addMethod(new PaymentMethod(0, "Card", 1, false, true, false));
        // The reload comes after the insert and before the sign-in, so the data the app loads
        // already holds the card method when the administrator is set.
        app.loadData();
        app.setLoginUser(admin);
        waiter = admin.getAccount();
        // FileProvider keeps the first application's cache dir; each test has its own
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    @After
    public void tearDown() throws InterruptedException {
        // background work (a print job's bookkeeping) and its results finish in this test, before
        // the database closes
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls the shared AsyncTask pool at most 200 times, 25 ms apart (about 5 seconds in all),
        // and stops as soon as no thread is active; if work is still running after that, teardown
        // goes on anyway.
        for (int i = 0; i < 200 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(25);
        }
        // Order matters: pool work first, then idle, then the screens close, and the database is
        // force-closed last because both the work and the screens may still use it.
        idle();
        SettingScreens.closeScreens();
        DatabaseManager.getInstance().forceClose();
    }

    @Test
    public void receiptsOfTheDayAreListedAndFoundByInvoiceNumber() throws Exception {
        Order tea = paidOrder("Tea", 4, "Cash");
        paidOrder("Cake", 6, "Card");
        ReceiptListActivity screen = open(ReceiptListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        // Both orders appear only once the adapter is set and holds two rows; the count label must
        // then read the same number.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("2", text(screen, R.id.tvCount));

        ((EditText) screen.findViewById(R.id.etInvoiceNum)).setText(tea.getInvoiceNum());
        screen.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(tea.getId(), ((Order) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void aReceiptOpensAndIsReprintedWithItsKitchenTicket() throws Exception {
        LanPrinter receiptPrinter = new LanPrinter();
        LanPrinter kitchenPrinter = new LanPrinter();
        // Each setting points at its own local LanPrinter socket, so a job sent to the wrong
        // printer would leave the expected socket empty.
        POSPrinterSetting receipt = lanPrinter(app, 1, receiptPrinter.server.getLocalPort());
        POSPrinterSetting kitchen = lanPrinter(app, 2, kitchenPrinter.server.getLocalPort());
        // The receipt printer is chosen through the stored preference holding the setting's id,
        // and both printers are reloaded so the app picks the new settings up.
        new PosPreferences(app).putInt("prefPrinterReceiptId", receipt.getId());
        app.reloadReceiptPrinter();
        app.reloadKitchenPrinter();
        OrderItem tea = item("Tea", 4);
        // The kitchen ticket is routed by the item's printer ids, here the string form of the
        // kitchen setting's id.
        tea.setPrinterIds(String.valueOf(kitchen.getId()));
        paidOrder("Cash", null, tea);
        ReceiptListActivity screen = open(ReceiptListActivity.class);
        View detail = openFirstReceipt(screen);
        // the card-terminal actions stay hidden as the dialog hides them
        for (int id : new int[]{R.id.btnVoid, R.id.btnRefundAll, R.id.btnRefundItem, R.id.btnTipAdjust}) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }

        detail.findViewById(R.id.btnPrintReceipt).performClick();
        // A non-empty byte array read from the socket shows that the receipt job reached that
        // printer and not only the other one.
        assertTrue(receiptPrinter.job(5000).length > 0);
        detail.findViewById(R.id.btnPrintKitchen).performClick();
        assertTrue(kitchenPrinter.job(5000).length > 0);
    }

    @Test
    public void aReceiptIsEmailedAsAPicture() throws Exception {
        paidOrder("Tea", 4, "Cash");
        ReceiptListActivity screen = open(ReceiptListActivity.class);
        // The email icon leads to a chooser; chosen waits for it and unwraps the share intent,
        // which must carry a picture type and a stream.
        openFirstReceipt(screen).findViewById(R.id.ivEmail).performClick();
        Intent send = chosen(screen);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aReceiptGoesBackToPaymentToChangeItsPayment() throws Exception {
        Order tea = paidOrder("Tea", 4, "Cash");
        ReceiptListActivity screen = open(ReceiptListActivity.class);
        openFirstReceipt(screen).findViewById(R.id.btnUpdatePayment).performClick();
        // The update button starts the payment screen for a result, and the order travels in the
        // bundleOrder extra with the same id.
        Intent payment = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(OpOrderPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(tea.getId(), ((Order) payment.getParcelableExtra("bundleOrder")).getId());
    }

    @Test
    public void aDeletedReceiptLeavesTheList() throws Exception {
        paidOrder("Tea", 4, "Cash");
        ReceiptListActivity screen = open(ReceiptListActivity.class);
        openFirstReceipt(screen).findViewById(R.id.ivDelete).performClick();
        idle();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 0);
        // Once the list is empty the screen shows its empty view instead.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void voidRefundAndTipGoThroughTheReceiptPresenter() throws Exception {
        Order tea = paidOrder("Tea", 4, "Cash");
        Order cake = paidOrder("Cake", 6, "Cash");
        Order soup = paidOrder("Soup", 5, "Cash");
        ReceiptListActivity screen = open(ReceiptListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // The status and reason are set on the order object before it goes to the presenter, which
        // then reloads the list; the test polls the reloaded row until its status matches.
        tea.setCancelReason("wrong table");
        tea.setStatus(2);
        screen.getPresenter().voidOrder(tea);
        waitFor(() -> status(list, tea) == 2);
        // A clone is refunded so that the cake object keeps its old status and still serves as the
        // lookup key for its row.
        Order refund = cake.clone();
        for (OrderItem item : refund.getOrderItems()) {
            item.setStatus(5);
        }
        refund.setStatus(4);
        refund.setRefundReason("cold");
        screen.getPresenter().refundOrder(refund, "Refund");
        waitFor(() -> status(list, cake) == 4);
        // The tip is changed on the soup order's first payment, and the row read back from the
        // adapter must show the new gratuity.
        OrderPayment tip = soup.getOrderPayments().get(0);
        tip.setGratuityAmount(2);
        screen.getPresenter().adjustTip(tip);
        waitFor(() -> row(list, soup).getOrderPayments().get(0).getGratuityAmount() == 2);

        // refunds are taken off the total: 4 (void) - 6 (refund) + 5
        assertTrue(text(screen, R.id.tvAmount).endsWith("3.00"));
    }

    @Test
    public void theListIsExportedAsCsvWithRefundsTakenOffTheTotal() throws Exception {
        paidOrder("Tea", 4, "Cash");
        Order cake = paidOrder("Cake", 6, "Cash");
        ReceiptListActivity screen = open(ReceiptListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The cake is refunded through a clone, as in the presenter test, before the export runs.
        Order refund = cake.clone();
        refund.setStatus(4);
        screen.getPresenter().refundOrder(refund, "Refund");
        waitFor(() -> status(list, cake) == 4);

        shadowOf(screen).clickMenuItem(R.id.menu_export);
        Intent send = chosen(screen);
        assertEquals("text/csv", send.getType());
        // The CSV is read back from the cache dir, where the export writes a file whose name
        // starts with Receipt_.
        List<String> lines = csvLines(screen, "Receipt_");
        // the order columns, then one for each payment method, gift card last
        String[] header = lines.get(0).split(",");
        // Columns 0 to 12 are order columns; Total sits at index 13 and Cash right after it, so an
        // added order column would shift both assertions.
        assertEquals(app.getString(R.string.lbTotal), header[13]);
        assertEquals("Cash", header[14]);
        assertEquals(app.getString(R.string.lbGiftCard), header[header.length - 1]);
        String[] total = lines.get(lines.size() - 1).split(",");
        assertEquals(app.getString(R.string.lbTotal), total[0]);
        // 4 paid, 6 refunded: the total and the cash column both come to -2
        assertEquals("-2.0", total[13]);
        assertEquals("-2.0", total[14]);
    }

    @Test
    public void aVoidedDiscountedItemShowsNoAmount() throws Exception {
        OrderItem voided = item("Juice", 3);
        // The juice is voided and still carries a discount, the case whose price cell must show no
        // amount.
        voided.setStatus(1);
        voided.setDiscountName("Staff");
        voided.setDiscountAmt(1);
        paidOrder("Cash", null, item("Tea", 4), voided);
        ViewGroup items = openFirstReceipt(open(ReceiptListActivity.class)).findViewById(R.id.layoutItems);
        // Child 1 is the juice because the items are laid out in the order they were given, tea
        // first.
        View juice = items.getChildAt(1);
        assertTrue(((TextView) juice.findViewById(R.id.valName)).getText().toString().startsWith("Juice"));
        assertEquals("- ", ((TextView) juice.findViewById(R.id.valPrice)).getText().toString());
    }

    @Test
    public void theVoidFilterListsOnlyVoidedOrders() throws Exception {
        // a paid order with a voided item is not a voided order
        OrderItem voided = item("Juice", 3);
        voided.setStatus(1);
        voided.setCancelReason("spilt");
        paidOrder("Cash", null, item("Tea", 4), voided);
        Order cake = paidOrder("Cake", 6, "Cash");
        // The cake is voided straight through the customer service, not through the receipt
        // presenter, before the screen opens.
        cake.setStatus(2);
        new CustomerService(app).voidOrder(cake);
        ReceiptListActivity screen = open(ReceiptListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        ((CheckBox) screen.findViewById(R.id.cbOrderCancel)).setChecked(true);
        screen.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(cake.getId(), ((Order) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void rangesOverTheirLimitAreNotSearched() throws Exception {
        paidOrder("Tea", 4, "Cash");
        ReceiptListActivity receipts = open(ReceiptListActivity.class);
        ListView list = receipts.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The criteria fragment's private start field is set far in the past, so the range from it
        // to now goes beyond the allowed period.
        setField(receipts.getSupportFragmentManager().findFragmentById(R.id.contentFragment),
                "pairFirst", "2000-01-01 00:00");
        receipts.findViewById(R.id.btnSearch).performClick();
        idle();
        // The receipt search allows at most a month and refuses with this toast.
        assertEquals(app.getString(R.string.msgTimePeriodLimitMonth), ShadowToast.getTextOfLatestToast());

        ReportListActivity reports = open(ReportListActivity.class);
        setField(reports.getSupportFragmentManager().findFragmentById(R.id.listFragment),
                "pairFirst", "2000-01-01 00:00");
        reports.findViewById(R.id.btnSearch).performClick();
        idle();
        // The report search allows at most a year; the criteria fragment still fills the list
        // container, so no report replaced it.
        assertEquals(app.getString(R.string.msgTimePeriodLimitYear), ShadowToast.getTextOfLatestToast());
        assertTrue(reports.getSupportFragmentManager().findFragmentById(R.id.listFragment) instanceof ReportCriteriaFragment);
    }

    @Test
    public void salesReportIsShownAndPrinted() throws Exception {
        LanPrinter printer = new LanPrinter();
        // The setting is created before the reload so that the app knows the printer when the
        // report is printed.
        lanPrinter(app, 3, printer.server.getLocalPort());
        app.loadData();
        paidOrder("Tea", 4, "Cash");
        paidOrder("Cake", 6, "Card");
        ReportListActivity screen = open(ReportListActivity.class);
        // The search shows the report in a detail fragment; shownReport waits until its rows carry
        // text.
        screen.findViewById(R.id.btnSearch).performClick();
        List<String> shown = shownReport(screen);
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.rpSales)));
        assertTrue(shown.toString(), shown.contains("Cash"));

        // The print menu sends the shown report to the one LAN printer set up here.
        shadowOf(screen).clickMenuItem(R.id.menu_print);
        assertTrue(printer.job(5000).length > 0);
    }

    @Test
    public void staffReportCoversTheChosenStaffOnly() throws Exception {
        // The staff report needs the full licence set up first.
        fullLicence();
        User bob = new User();
        bob.setAccount("bob");
        bob.setPassword("1234");
        bob.setRole(2);
        new UserManager(app).saveUser(bob);
        // The tea order is written under bob and the cake under the administrator, so each report
        // row set depends on the staff chosen.
        waiter = "bob";
        paidOrder("Tea", 4, "Cash");
        waiter = admin.getAccount();
        paidOrder("Cake", 6, "Card");
        Intent intent = new Intent(app, ReportListActivity.class);
        // Report type 1 from the intent opens the staff variant, checked through the screen title
        // below.
        intent.putExtra("bundleReportType", 1);
        ReportListActivity screen = open(ReportListActivity.class, intent);
        Spinner staff = screen.findViewById(R.id.spStaff);
        waitFor(() -> staff.getAdapter() != null);
        // The spinner is searched by account name, since its position for bob depends on how the
        // users are listed.
        for (int i = 0; i < staff.getAdapter().getCount(); i++) {
            if ("bob".equals(((User) staff.getAdapter().getItem(i)).getAccount())) {
                staff.setSelection(i);
            }
        }
        idle();
        assertEquals("bob", ((User) staff.getSelectedItem()).getAccount());
        assertEquals(app.getString(R.string.homeReportStaff), screen.getTitle().toString());

        screen.findViewById(R.id.btnSearch).performClick();
        List<String> shown = shownReport(screen);
        assertTrue(shown.toString(), shown.contains("Cash"));
        // Card is absent because the only card payment belongs to the administrator's order.
        assertTrue(shown.toString(), !shown.contains("Card"));
    }

    @Test
    public void shiftReportOpensFromTheHomeScreen() throws Exception {
        OperationTime shift = new OperationTime();
        shift.setOpenTime(DateUtil.getCurrentDateTime());
        shift.setOpenStaff(admin.getAccount());
        // A shift is opened first so that the shift report has an open shift to show.
        new OperationTimeFacade(app).openOperationTime(shift);
        fullLicence();
        paidOrder("Tea", 4, "Cash");
        OpOrderTableActivity home = open(OpOrderTableActivity.class);
        home.getPresenter().showReport(1);
        // The report comes up as a dialog fragment tagged dialog; the wait ends only once it is a
        // ReportDetailFragment.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ReportDetailFragment);
        View report = home.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        assertEquals("*** " + app.getString(R.string.titleReportShift) + " ***",
                ((TextView) report.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void taxReportSumsEachTaxAtTheReportRate() throws Exception {
        paidOrder("Tea", 4, "Cash");
        paidOrder("Cake", 6, "Card");
        ReportTaxActivity screen = open(ReportTaxActivity.class);
        List<String> shown = shownReport(screen);
        // Before any change the screen shows a 100% rate, and the sales row lists its count and
        // then its amount: 2 orders for 4 + 6 = 10.
        assertEquals("100%", text(screen, R.id.tvTaxRate));
        int sales = shown.indexOf(app.getString(R.string.rpSales));
        assertEquals("2", shown.get(sales + 1));
        assertEquals(money(10), shown.get(sales + 2));

        screen.findViewById(R.id.tvTaxRate).performClick();
        ((EditText) dialog().findViewById(R.id.fieldValue)).setText("50");
        dialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> "50%".equals(text(screen, R.id.tvTaxRate)));
        assertEquals(50f, new PosPreferences(app).getReportTaxRate(), 0.001);
        // The report reloads after the change, so the poll waits until the sales amount reads 5,
        // that is 10 at 50%.
        waitFor(() -> {
            List<String> now = reportTexts(screen);
            return !now.isEmpty() && money(5).equals(now.get(now.indexOf(app.getString(R.string.rpSales)) + 2));
        });
    }

    @Test
    public void voidReportListsVoidedOrdersAndPrintsThem() throws Exception {
        LanPrinter printer = new LanPrinter();
        lanPrinter(app, 3, printer.server.getLocalPort());
        app.loadData();
        Order cake = paidOrder("Cake", 6, "Cash");
        cake.setStatus(2);
        cake.setCancelPerson(admin.getAccount());
        cake.setCancelReason("dropped");
        // The void goes through the customer service with a cancel person and reason, so the void
        // report has one voided order to list.
        new CustomerService(app).voidOrder(cake);
        ReportVoidActivity screen = open(ReportVoidActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(cake.getInvoiceNum(), ((Order) list.getAdapter().getItem(0)).getInvoiceNum());

        shadowOf(screen).clickMenuItem(R.id.menu_print);
        idle();
        // The print menu first shows the report in a dialog fragment tagged reportDialog, whose
        // text must include the cake's amount as the report formats it.
        Fragment printed = screen.getSupportFragmentManager().findFragmentByTag("reportDialog");
        assertTrue(printed instanceof ReportDetailFragment);
        assertTrue(texts(printed.getView()).contains(money(cake.getAmount())));
        // The print button inside that dialog is what sends the job to the printer.
        printed.getView().findViewById(R.id.menu_print).performClick();
        assertTrue(printer.job(5000).length > 0);
    }

    @Test
    public void deliveryReportTotalsEachPaymentMethodOfTheDriver() throws Exception {
        Customer lee = new Customer();
        lee.setName("Lee");
        lee.setAddress1("1 Main St");
        // The customer is saved first so it has an id; paidOrder then makes a delivery order for
        // it.
        new CustomerFacade(app).saveCustomer(lee);
        Order soup = paidOrder("Cash", lee, item("Soup", 5));
        ReportDataFacade delivery = new ReportDataFacade(app);
        // The delivery status is updated twice on the same order, the first time with the
        // administrator's account as the driver.
        delivery.updateDeliveryStatus(Collections.singletonList(soup), 1, DateUtil.now(), admin.getAccount());
        delivery.updateDeliveryStatus(Collections.singletonList(soup), 2, DateUtil.now(), null);
        OpDeliveryReportActivity screen = open(OpDeliveryReportActivity.class);
        RecyclerView orders = screen.findViewById(R.id.recyclerView);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        ViewGroup totals = screen.findViewById(R.id.flexboxLayout);
        // One payment method in use gives a single total entry, labelled with the method's name.
        assertEquals(1, totals.getChildCount());
        assertTrue(((TextView) totals.getChildAt(0)).getText().toString().startsWith("Cash : "));
    }

    // ---- data, made through the program's services ----

    /**
     * Behind a passed check of a full licence: the purchase type that check stores, read when the
     * app reloads; without it the licence leaves out the staff and shift reports.
     */
    void fullLicence() {
        new ConnectionChecker(app).savePurchaseType(10);
        // The stored purchase type is only read on reload, and the administrator is signed in
        // again afterwards as setUp does.
        app.loadData();
        app.setLoginUser(admin);
    }

    /** An order of one item, sent from the order screen and paid in full with the given method. */
    static OrderItem item(String name, double price) {
        // Each item has item id 1, category Kitchen and quantity 1; only the name and price change
        // between calls.
        OrderItem item = new OrderItem();
        item.setItemId(1);
        item.setItemName(name);
        item.setCategoryName("Kitchen");
        item.setPrice(price);
        item.setQty(1);
        return item;
    }

    Order paidOrder(String itemName, double price, String method) {
        // Shorthand for a one-item order with no customer.
        return paidOrder(method, null, item(itemName, price));
    }

    /** Sent from the order screen (a delivery when it has a customer), then paid in full. */
    Order paidOrder(String method, Customer customer, OrderItem... items) {
        Order order = new Order();
        // A customer makes the order type 2 and fills the customer id and name; without one the
        // type is 0.
        order.setOrderType(customer == null ? 0 : 2);
        if (customer != null) {
            order.setCustomerId(customer.getId());
            order.setCustomerName(customer.getName());
        }
        order.setTableName("T1");
        order.setPersonNum(1);
        order.setWaiterName(waiter);
        order.setOrderItems(new ArrayList<>(Arrays.asList(items)));
        order.setOrderPayments(new ArrayList<OrderPayment>());
        // Amounts are worked out from the items with the company's settings and no service fees
        // before submitting, since the payment below copies the saved total.
        OrderCalculator.calculateOrder(order, order.getOrderItems(), app.getCompany(), new ArrayList<ServiceFee>());
        // The submitted order comes back under the serviceData key of the result map, now carrying
        // the id and invoice number the tests match on.
        Order saved = (Order) new CustomerService(app).submitOrder(order).get("serviceData");
        OrderPayment payment = new OrderPayment();
        // Cash maps to method code 1 and any other name to code 2.
        payment.setPaymentMethodCode("Cash".equals(method) ? 1 : 2);
        payment.setPaymentMethodName(method);
        // Amount and paid amount both equal the saved total, so the order is paid in full in one
        // payment.
        payment.setAmount(saved.getAmount());
        payment.setPaidAmt(saved.getAmount());
        // The paid order, also read from serviceData, is what the tests use for ids, invoice
        // numbers and payments.
        return (Order) new OrderPaymentReportFacade(app).paymentFullOldOrder(saved, payment).get("serviceData");
    }

    // ---- screen helpers ----

    /** Taps the first receipt of the list and returns the detail dialog's view. */
    static View openFirstReceipt(ReceiptListActivity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Position 0 is clicked with no view; the receipt dialog is then found by its tag once the
        // fragment is added.
        list.performItemClick(null, 0, 0);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        return screen.getSupportFragmentManager().findFragmentByTag("dialog").getView();
    }

    static Order row(ListView list, Order order) {
        // Linear search by id, returning the adapter's own object so that it reflects the list's
        // latest reload; null when the order is not listed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Order o = (Order) list.getAdapter().getItem(i);
            if (o.getId() == order.getId()) {
                return o;
            }
        }
        return null;
    }

    static int status(ListView list, Order order) {
        Order o = row(list, order);
        // An order not in the list gives -1, so a waitFor on a status keeps polling rather than
        // failing.
        return o == null ? -1 : o.getStatus();
    }

    /** The intent handed to the chooser the screen starts. */
    static Intent chosen(Activity screen) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it took, since each poll consumes
        // the next started activity.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        // The chooser wraps the real share intent in its EXTRA_INTENT extra.
        return next[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static List<String> csvLines(Activity screen, String prefix) throws IOException {
        // Returns the first file in the cache dir whose name has the prefix and a .csv ending,
        // with every double quote stripped so that fields compare as plain text.
        for (File file : screen.getCacheDir().listFiles()) {
            if (file.getName().startsWith(prefix) && file.getName().endsWith(".csv")) {
                List<String> lines = new ArrayList<>();
                for (String line : Files.readAllLines(file.toPath())) {
                    lines.add(line.replace("\"", ""));
                }
                return lines;
            }
        }
        // Fails the test when no matching file was written.
        throw new AssertionError("no " + prefix + " csv");
    }

    /** The texts of the report rows the screen shows, once there are some. */
    static List<String> shownReport(FragmentActivity screen) throws InterruptedException {
        // Polls until some row text appears, then reads the rows once more for the result.
        waitFor(() -> !reportTexts(screen).isEmpty());
        return reportTexts(screen);
    }

    /** The texts of the report rows the screen shows now, laid out; none without a report. */
    static List<String> reportTexts(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only the first ReportDetailFragment with a view is read; its rows are returned even
            // when it holds none.
            if (f instanceof ReportDetailFragment && f.getView() != null) {
                RecyclerView rows = f.getView().findViewById(R.id.recyclerView);
                if (rows.getAdapter() == null) {
                    return new ArrayList<>();
                }
                // The list is measured and laid out 1080 wide and at most 4000 tall so that the
                // RecyclerView binds rows; rows beyond that height are not laid out and so not
                // returned.
                rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
                rows.layout(0, 0, 1080, 4000);
                return texts(rows);
            }
        }
        return new ArrayList<>();
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Depth-first over the tree, children in index order; any TextView, buttons included, adds
        // its text, and other leaf views add nothing.
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    static void setField(Object target, String name, Object value) throws Exception {
        // Walks from the target's class up through its superclasses and sets the first field
        // declared with that name, so private fields of a base fragment class are reached too.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    /** An amount as the report rows show it. */
    String money(double amount) {
        Company company = app.getCompany();
        // Formats with the company's currency sign, sign position and decimal places, so expected
        // amounts match the report's own rendering.
        return new NumberFormatter(company.getCurrencySign(), company.getCurrencyPosition(),
                company.getDecimalPlace()).format2(amount);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // The latest dialog shown anywhere in the test, not one tied to a given screen.
        return ShadowDialog.getLatestDialog();
    }
}
