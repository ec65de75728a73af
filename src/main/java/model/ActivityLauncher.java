/*
 * Builds and sends Android intents for the point-of-sale screens, background services and outside
 * apps. Order-entry helpers fill a new Order with the receipt printer id, the login account and
 * the current times from the POSApp singleton. They pass that order as the parcelable
 * "bundleOrder" extra to an order-taking activity. The edit, payment, split and by-type order
 * screens are started for result with request code 7. Printing, cash drawer, printer, server and
 * kitchen-display work goes to services through Bundle extras. Files are shared as FileProvider
 * content URIs, so the receiving app can read files kept in this app's storage.
 */
package model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.core.CrashReporter;
import app.core.DateUtil;
import app.dialog.RegistrationDialog;
import app.pos.AppExitHelper;
import app.setting.DevicePreferenceFragment;
import app.util.ConnectionChecker;
import app.util.DateUtils;
import app.util2.FileUtil;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.pos.bean.LoginAfterDto;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.Reservation;
import com.dormevo.restpos.CashDrawerService;
import com.dormevo.restpos.DatabaseActivity;
import com.dormevo.restpos.KDSSendOrderService;
import com.dormevo.restpos.LoginActivity;
import com.dormevo.restpos.OpCustomerListActivity;
import com.dormevo.restpos.OpGiftCardLogActivity;
import com.dormevo.restpos.OpOrderDeliveryCustomerActivity;
import com.dormevo.restpos.OpOrderPayLaterActivity;
import com.dormevo.restpos.OpOrderPaymentActivity;
import com.dormevo.restpos.OpOrderSplitActivity;
import com.dormevo.restpos.OpOrderTableActivity;
import com.dormevo.restpos.OpOrderTakeActivity;
import com.dormevo.restpos.OpOrderTakeDeliveryActivity;
import com.dormevo.restpos.OpOrderTakeRetailActivity;
import com.dormevo.restpos.OpOrderTakeoutActivity;
import com.dormevo.restpos.OpOrderUnpaidActivity;
import com.dormevo.restpos.OpSettlementHistoryActivity;
import com.dormevo.restpos.POSApp;
import com.dormevo.restpos.PrinterConnectionService;
import com.dormevo.restpos.PrintingService;
import com.dormevo.restpos.ReceiptListActivity;
import com.dormevo.restpos.ReportTaxActivity;
import com.dormevo.restpos.ReportVoidActivity;
import com.dormevo.restpos.ServerConnectionService;
import com.dormevo.restpos.SettingActivity;
import com.dormevo.retail.pos.server.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class keeps no fields, so each call reads what it needs from its
 * arguments, from POSApp.getInstance() or from PosPreferences.
 */
public class ActivityLauncher extends AppExitHelper {

    /**
     * Clears the whole current task and starts the login screen in it, so Back cannot return to a
     * screen from the earlier session. FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
     * FLAG_ACTIVITY_NEW_TASK. NEW_TASK also lets a plain Context, such as a service or the
     * application, start the activity.
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Creates an order of type 3 for the named table with a person count of 1 and stamps it with
     * today's date and the current date-time. It opens the order through openTakeOrder with
     * bundleOrdered false. A logged-in user and a receipt printer must exist, because both are
     * dereferenced without null checks.
     */
    public static void openTableOrder(Activity context, String tableName) {
        POSApp app = POSApp.getInstance();
        Order order = new Order();
        order.setOrderType(3);
        order.setReceiptPrinterId(app.getReceiptPrinter().getId());
        order.setOrderTime(DateUtil.getCurrentDate());
        order.setPersonNum(1);
        order.setTableName(tableName);
        order.setWaiterName(app.getLoginUser().getAccount());
        order.setTransactionTime(DateUtil.getCurrentDateTime());
        openTakeOrder(context, order, false);
    }

    /**
     * The same refundReason text is written to both the table name and the refund reason. The
     * order carries status 4, type 1, id -1 and goActivityNumber 1. Unlike openTableOrder, it sets
     * no order time or person count.
     */
    public static void openQuickTableOrder(Activity context, String refundReason) {
        POSApp app = POSApp.getInstance();
        Order order = new Order();
        order.setWaiterName(app.getLoginUser().getAccount());
        order.setReceiptPrinterId(app.getReceiptPrinter().getId());
        order.setStatus(4);
        order.setOrderType(1);
        order.setTableName(refundReason);
        order.setId(-1L);
        order.setRefundReason(refundReason);
        order.setGoActivityNumber(1);
        order.setTransactionTime(DateUtil.getCurrentDateTime());
        openTakeOrder(context, order, false);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP returns to an existing entry of this activity in the task and
     * finishes every activity above it, rather than piling another one on top. The other launchers
     * that set it get the same behaviour.
     */
    public static void openDeliveryCustomers(Activity context) {
        Intent intent = new Intent(context, OpOrderDeliveryCustomerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Fills a type 1 order named after orderName. Unlike openTableOrder, it starts
     * OpOrderTakeoutActivity directly instead of going through openTakeOrder, with bundleOrdered
     * set to false.
     */
    public static void openTakeoutOrder(Activity context, String orderName) {
        POSApp app = POSApp.getInstance();
        Order order = new Order();
        order.setOrderType(1);
        order.setTableName(orderName);
        order.setReceiptPrinterId(app.getReceiptPrinter().getId());
        order.setOrderTime(DateUtil.getCurrentDate());
        order.setPersonNum(1);
        order.setWaiterName(app.getLoginUser().getAccount());
        order.setTransactionTime(DateUtil.getCurrentDateTime());
        Intent intent = new Intent(context, OpOrderTakeoutActivity.class);
        intent.putExtra("bundleOrder", order);
        intent.putExtra("bundleOrdered", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Passes the caller's order as it is and forwards isOrdered as bundleOrdered. It is started
     * without a result code, so nothing comes back to the caller.
     */
    public static void openDeliveryOrder(Activity context, Order order, boolean isOrdered) {
        Intent intent = new Intent(context, OpOrderTakeDeliveryActivity.class);
        intent.putExtra("bundleOrder", order);
        intent.putExtra("bundleOrdered", isOrdered);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Sends the same extras as openDeliveryOrder plus bundleOrderType 2. It is started for result
     * with request code 7, so the caller's onActivityResult must match that code.
     */
    public static void openDeliveryOrderForResult(Activity context, Order order, boolean isOrdered) {
        Intent intent = new Intent(context, OpOrderTakeDeliveryActivity.class);
        intent.putExtra("bundleOrderType", 2);
        intent.putExtra("bundleOrder", order);
        intent.putExtra("bundleOrdered", isOrdered);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, 7);
    }

    /**
     * Copies the table id, table name and guest count from the reservation into a new order.
     * Customer id, name, phone and member type are copied only when the reservation has a
     * customer. No order type is set here, and bundleOrderType 1 is sent instead of bundleOrdered.
     */
    public static void openReservationOrder(Activity context, Reservation r) {
        POSApp app = POSApp.getInstance();
        Order order = new Order();
        order.setTableId(r.getTableId());
        order.setReceiptPrinterId(app.getReceiptPrinter().getId());
        order.setOrderTime(DateUtil.getCurrentDate());
        order.setPersonNum(r.getGuestNumber());
        order.setTableName(r.getTableName());
        order.setWaiterName(app.getLoginUser().getAccount());
        order.setTransactionTime(DateUtil.getCurrentDateTime());
        Customer customer = r.getCustomer();
        if (customer != null) {
            order.setCustomerId(customer.getId());
            order.setCustomerName(customer.getName());
            order.setCustomerPhone(customer.getTel());
            order.setOrderMemberType(customer.getMemberTypeId());
        }
        Intent intent = new Intent(context, OpOrderTakeActivity.class);
        intent.putExtra("bundleOrderType", 1);
        intent.putExtra("bundleOrder", order);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Starts a fresh order for the same table and order type as the given one. It reads only the
     * table id, type and table name from that order. The minimum charge fields are set only when
     * the preference value is above zero; for example, a minimum charge of 0 leaves both fields as
     * new Order() left them.
     */
    public static void openOrderCopy(Activity context, Order order, PosPreferences pref) {
        POSApp app = POSApp.getInstance();
        Order newOrder = new Order();
        newOrder.setTableId(order.getTableId());
        newOrder.setOrderType(order.getOrderType());
        newOrder.setReceiptPrinterId(app.getReceiptPrinter().getId());
        newOrder.setWaiterName(app.getLoginUser().getAccount());
        newOrder.setOrderTime(DateUtil.getCurrentDate());
        newOrder.setPersonNum(1);
        if (pref.getMinimumCharge() > 0) {
            newOrder.setMinimumChargeType(pref.getMinimumChargeType());
            newOrder.setMinimumChargeSet(pref.getMinimumCharge());
        }
        newOrder.setTableName(order.getTableName());
        newOrder.setTransactionTime(DateUtil.getCurrentDateTime());

        openTakeOrder(context, newOrder, false);
    }

    /**
     * Passes a null LoginAfterDto, so bundleLoginDto is present in the extras but holds null.
     */
    public static void openTableSelection(Activity context) {
        startTableSelection(context, null);
    }

    private static void startTableSelection(Activity context, LoginAfterDto destination) {
        Intent intent = new Intent(context, OpOrderTableActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bundleLoginDto", destination);
        context.startActivity(intent);
    }

    /**
     * openTableOrder, openQuickTableOrder and openOrderCopy all finish through this method. It
     * uses startActivity, so no result comes back to the caller.
     */
    public static void openTakeOrder(
            Activity context, Order order, boolean isOrdered) {
        Intent intent = new Intent(context, OpOrderTakeActivity.class);
        intent.putExtra("bundleOrder", order);
        intent.putExtra("bundleOrdered", isOrdered);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Order type 2 goes to the delivery screen and every other type goes to OpOrderTakeActivity.
     * openOrderByType also sends type 7 to delivery, but this method sends type 7 to the standard
     * screen. The result returns under request code 7.
     */
    public static void openEditOrder(Activity context, Order order, boolean isEdit) {
        Intent intent;
        if (order.getOrderType() == 2) {
            intent = new Intent(context, OpOrderTakeDeliveryActivity.class);
        } else {
            intent = new Intent(context, OpOrderTakeActivity.class);
        }
        intent.putExtra("bundleOrder", order);
        intent.putExtra("bundleOrdered", isEdit);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // addFlags after setFlags keeps CLEAR_TOP and adds NO_ANIMATION. A second setFlags call
        // would replace the earlier flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivityForResult(intent, 7);
    }

    /**
     * The result returns under request code 7, the same code the edit, split and by-type screens
     * use. The caller therefore cannot tell these screens apart by request code alone.
     */
    public static void openPayment(Activity context, Order order) {
        Intent intent = new Intent(context, OpOrderPaymentActivity.class);
        intent.putExtra("bundleOrder", order);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, 7);
    }

    public static void openSettlementHistory(Activity context) {
        Intent intent = new Intent(context, OpSettlementHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openOrderSplit(Activity context, Order order) {
        Intent intent = new Intent(context, OpOrderSplitActivity.class);
        intent.putExtra("bundleOrder", order);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, 7);
    }

    public static void openUnpaidOrders(Activity context) {
        Intent intent = new Intent(context, OpOrderUnpaidActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Passes a null LoginAfterDto, so the retail screen receives bundleLoginDto as null.
     */
    public static void openRetail(Activity context) {
        startRetailOrder(context, null);
    }

    /**
     * Builds a type 8 order whose table name is the localized lbRetail string, which is why an
     * Activity able to resolve resources is needed. No person count is set.
     */
    private static void startRetailOrder(Activity context, LoginAfterDto dto) {
        POSApp app = POSApp.getInstance();
        Order order = new Order();
        order.setOrderType(8);
        order.setReceiptPrinterId(app.getReceiptPrinter().getId());
        order.setOrderTime(DateUtil.getCurrentDate());
        order.setTableName(context.getString(R.string.lbRetail));
        order.setWaiterName(app.getLoginUser().getAccount());
        order.setTransactionTime(DateUtil.getCurrentDateTime());
        Intent intent = new Intent(context, OpOrderTakeRetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bundleOrder", order);
        intent.putExtra("bundleLoginDto", dto);
        context.startActivity(intent);
    }

    /**
     * Builds a type 8 refund order with status 4, id -1 and goActivityNumber 4, storing the reason
     * as both the table name and the refund reason. It opens the retail screen directly rather
     * than through startRetailOrder, so no bundleLoginDto extra is sent.
     */
    public static void openRetailRefund(Activity context, String refundReason) {
        POSApp app = POSApp.getInstance();
        Order order = new Order();
        order.setWaiterName(app.getLoginUser().getAccount());
        order.setReceiptPrinterId(app.getReceiptPrinter().getId());
        order.setOrderTime(DateUtil.getCurrentDate());
        order.setStatus(4);
        order.setOrderType(8);
        order.setTableName(refundReason);
        order.setId(-1L);
        order.setGoActivityNumber(4);
        order.setRefundReason(refundReason);
        order.setTransactionTime(DateUtil.getCurrentDateTime());
        Intent intent = new Intent(context, OpOrderTakeRetailActivity.class);
        intent.putExtra("bundleOrder", order);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The parameter type limits callers to OpOrderPaymentActivity, though the body uses it only as
     * a Context.
     */
    public static void openPayLater(OpOrderPaymentActivity context) {
        Intent intent = new Intent(context, OpOrderPayLaterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openReceiptList(OpOrderPaymentActivity context) {
        Intent intent = new Intent(context, ReceiptListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The gift card travels as the bundleGiftCard extra, for the log screen to read.
     */
    public static void openGiftCardLog(Activity context, GiftCard giftCard) {
        Intent intent = new Intent(context, OpGiftCardLogActivity.class);
        intent.putExtra("bundleGiftCard", giftCard);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Takes a plain Context but adds no FLAG_ACTIVITY_NEW_TASK. It must therefore be called with
     * an Activity, because the platform rejects such a start from a service or application
     * context.
     */
    public static void openVoidReport(Context context) {
        Intent intent = new Intent(context, ReportVoidActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openTaxReport(Context context) {
        Intent intent = new Intent(context, ReportTaxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Order types 2 and 7 open the delivery screen and any other type opens the standard one.
     * bundleOrdered is always true here, and the result arrives under request code 7.
     */
    public static void openOrderByType(Activity context, Order order) {
        Intent intent;
        if (order.getOrderType() == 2 || order.getOrderType() == 7) {
            intent = new Intent(context, OpOrderTakeDeliveryActivity.class);
        } else {
            intent = new Intent(context, OpOrderTakeActivity.class);
        }
        intent.putExtra("bundleOrder", order);
        intent.putExtra("bundleOrdered", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, 7);
    }

    /**
     * Sends the fixed string contextTable under the key bundleCustomer. No launch flags are set,
     * unlike most launchers here.
     */
    public static void openCustomerList(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, OpCustomerListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundleCustomer", "contextTable");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The settingGo extra carries the full class name of DevicePreferenceFragment. SettingActivity
     * is started with no flags and no result code.
     */
    public static void openSettings(Activity context) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("settingGo", DevicePreferenceFragment.class.getName());
        intent.putExtras(bundle);
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends no extras, so unlike openSettings no settingGo fragment name is passed. The caller
     * chooses the request code that onActivityResult will see.
     */
    public static void openSettingsForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The printer setting travels as bundlePrinter. startService returns at once, so the drawer
     * work happens later inside CashDrawerService.
     */
    public static void openCashDrawer(Context context, POSPrinterSetting posPrinterSetting) {
        Intent intent = new Intent(context, CashDrawerService.class);
        intent.putExtra("bundlePrinter", posPrinterSetting);
        context.startService(intent);
    }

    /**
     * Returns whatever ConnectionChecker.isTrialValid reports for this activity with 30L and
     * false. errorMessage and administrationPassword take no part in the result.
     */
    public static boolean isConnected(String errorMessage, Activity activity, String administrationPassword) {
        return new ConnectionChecker(activity).isTrialValid(30L, activity, false);
    }

    /**
     * Wraps the PDF path in a content URI from the app's FileProvider authority. The file must lie
     * under a path set up for that provider, or getUriForFile throws IllegalArgumentException
     * before any intent is sent. When no PDF viewer is installed, the exception is only logged and
     * the user sees nothing.
     */
    public static void openPdf(Activity activity, String fileName) {
        PackageManager packageManager = activity.getPackageManager();
        Intent testIntent = new Intent();
        testIntent.setAction(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(activity, "com.dormevo.retail.pos.server.provider", new File(fileName));
        testIntent.setDataAndType(uri, "application/pdf");
        // setFlags must come before addFlags, because setFlags replaces all flags and would
        // otherwise wipe the read grant. Without FLAG_GRANT_READ_URI_PERMISSION the viewer could
        // not open the content URI.
        testIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(testIntent);
        } catch (ActivityNotFoundException ex) {
            CrashReporter.logException(ex);
        }
    }

    /**
     * The printer setting and the retry flag travel as bundlePrinter and bundleRetry. The
     * connection itself runs in PrinterConnectionService.
     */
    public static void startPrinterConnection(Context context, POSPrinterSetting posPrinterSetting, boolean isRetry) {
        Intent intent = new Intent(context, PrinterConnectionService.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundlePrinter", posPrinterSetting);
        bundle.putBoolean("bundleRetry", isRetry);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * orderItems must be an ArrayList or null, because it is cast to ArrayList for
     * putParcelableArrayList; any other List type throws ClassCastException here. enableDrawer is
     * always false from this method.
     */
    public static void startPrinting(Context context, Order order, OrderPayment orderPayment,
                                     List<OrderItem> orderItems, int actionType, boolean isReprint) {
        Intent intent = new Intent(context, PrintingService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("actionType", actionType);
        bundle.putParcelable("bundleOrder", order);
        bundle.putParcelable("bundleOrderPayment", orderPayment);
        bundle.putParcelableArrayList("bundleOrderItem", (ArrayList<? extends Parcelable>) orderItems);
        bundle.putBoolean("isReprint", isReprint);
        bundle.putBoolean("enableDrawer", false);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public static void printReceipt(Context context, Order order, List<OrderItem> orderItems, int receipt, boolean isReprint) {
        // The job is skipped only when all of these hold: the preference is off, receipt is 4, the
        // type is 2 or 7, the arrival date is set, and DateUtils.isFutureDateTime returns true for
        // it with "00:00". For example, receipt 4 for a type 7 order whose date passes that check
        // starts no service, while receipt 1 for the same order prints. A null arrival date stops
        // the test before isFutureDateTime is called.
        PosPreferences posPreferences = new PosPreferences(context);
        // Delivery orders with a later arrival time are not printed unless the preference allows it
        if (posPreferences.isKitchenFutureOrder() || !(receipt == 4) || !(order.getOrderType() == 2 || order.getOrderType() == 7)
                || order.getDeliveryArriveDate() == null || !DateUtils.isFutureDateTime(order.getDeliveryArriveDate(), "00:00")) {
            // Unlike startPrinting, no bundleOrderPayment is added, and the receipt value is sent
            // as actionType.
            Intent intent = new Intent(context, PrintingService.class);
            Bundle bundle = new Bundle();
            bundle.putInt("actionType", receipt);
            bundle.putParcelable("bundleOrder", order);
            bundle.putParcelableArrayList("bundleOrderItem", (ArrayList<? extends Parcelable>) orderItems);
            bundle.putBoolean("isReprint", isReprint);
            bundle.putBoolean("enableDrawer", false);
            intent.putExtras(bundle);
            context.startService(intent);
        }
    }

    /**
     * Deletes any earlier restpos.db copy in the cache directory, copies the database there, and
     * shares it as a content URI with request code 5. Only ActivityNotFoundException is caught,
     * shown as a toast and logged. Any IOException is left to the caller, as the throws clause
     * allows.
     */
    public static void shareDatabase(Activity context, String name, String filePath) throws IOException {
        try {
            String dbPath = context.getCacheDir().getPath() + "/restpos.db";
            FileUtil.deleteFile(dbPath);
            FileUtil.copyFile(filePath, dbPath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // setPackage limits the send to that one package, so no chooser appears. If that app
            // is absent, the send raises ActivityNotFoundException.
            shareIntent.setPackage("com.google.android.apps.docs");
            shareIntent.setType("application/octet-stream");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, name);
            Uri myFileUri = FileProvider.getUriForFile(context, "com.dormevo.retail.pos.server.provider", new File(dbPath));
            shareIntent.putExtra(Intent.EXTRA_STREAM, myFileUri);
            context.startActivityForResult(shareIntent, 5);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.msgSupportFeatureFail, Toast.LENGTH_LONG).show();
            CrashReporter.logException(ex);
        }
    }

    /**
     * The toast text comes from msgBilInApp, not from errorMessage. A RegistrationDialog built
     * with true is shown after the toast.
     */
    public static void showUpgradeDialog(Activity context, String errorMessage) {
        Toast.makeText(context, R.string.msgBilInApp, Toast.LENGTH_LONG).show();
        new RegistrationDialog(context, true).show();
    }

    /**
     * Passes null as the password. When isConnected returns false, the activity is not started and
     * the upgrade dialog is shown instead.
     */
    public static void startActivityIfConnected(String errorMessage, Class<?> toActivityName, Activity activity) {
        if (ActivityLauncher.isConnected(errorMessage, activity, null)) {
            Intent intent = new Intent(activity, toActivityName);
            activity.startActivity(intent);
        } else {
            ActivityLauncher.showUpgradeDialog(activity, errorMessage);
        }
    }

    /**
     * The result arrives under request code 4. CATEGORY_OPENABLE limits the choices to content
     * that can be opened as a stream. When no picker app exists, a toast is shown and nothing is
     * logged.
     */
    public static void pickFile(Activity activity) {
        Intent intent = new Intent();
        intent.setType("application/octet-stream");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, R.string.msgSupportFeatureFail, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Starts DatabaseActivity with no extras and no flags.
     */
    public static void openDatabase(Context context) {
        Intent intent = new Intent(context, DatabaseActivity.class);
        context.startActivity(intent);
    }

    public static void launchOrInstallApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for no extra package details, since only packageName is read. On Android 11
        // and later, the list holds only the packages this app is allowed to see.
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        List<String> installedPackageList = new ArrayList<>();
        if (packs != null) {
            for (int i = 0; i < packs.size(); i++) {
                installedPackageList.add(packs.get(i).packageName);
            }
        }

        Intent toLaunch = null;
        if (installedPackageList.contains(packageName)) {
            toLaunch = pm.getLaunchIntentForPackage(packageName);
        } else {
            toLaunch = new Intent(Intent.ACTION_VIEW);
            toLaunch.setData(Uri.parse("market://details?id=" + packageName));
        }

        if (toLaunch == null) {
            Toast.makeText(context, R.string.msgNotAppStore, Toast.LENGTH_LONG).show();
        } else {
            // When no store app handles the market: URI, the same toast is shown.
            try {
                context.startActivity(toLaunch);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, R.string.msgNotAppStore, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The address is wrapped in a one-element array because EXTRA_EMAIL expects a String array.
     * The subject fills emailSubjectDatabase with the app name, and a chooser titled
     * lbEmailDatabase lets the user pick the mail app.
     */
    public static void sendDatabaseByEmail(Activity context, String email, String fileName) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        String emailAddress[] = {email};
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddress);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                String.format(context.getString(R.string.emailSubjectDatabase), context.getString(R.string.dormevo_app_name)));
        File file = new File(fileName);
        Uri uri = FileProvider.getUriForFile(context, "com.dormevo.retail.pos.server.provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.lbEmailDatabase)));
    }

    /**
     * The IP address and the retry flag go to ServerConnectionService as bundleIP and bundleRetry.
     */
    public static void startServerConnection(Context context, String ipAddress, boolean isRetry) {
        Intent intent = new Intent(context, ServerConnectionService.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundleIP", ipAddress);
        bundle.putBoolean("bundleRetry", isRetry);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Sends kdsAction 0 with a kitchenDisplay parcelable. sendKitchenDisplayItems sends kdsAction
     * 1 with a string instead.
     */
    public static void startKitchenDisplayService(Context context, KitchenDisplay display) {
        Intent intent = new Intent(context, KDSSendOrderService.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("kitchenDisplay", display);
        bundle.putInt("kdsAction", 0);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Appends each item's kitchen display ids followed by a comma; for example, items returning
     * "1,2" and "3" give "1,2,3,". The string is sent as kitchenDisplaySound with kdsAction 1. A
     * null or empty list leaves the builder empty, so no service is started.
     */
    public static void sendKitchenDisplayItems(Context context, List<OrderItem> orderItems) {
        StringBuilder kDCodeStr = new StringBuilder();
        if (orderItems != null && orderItems.size() > 0) {
            for (OrderItem item : orderItems) {
                kDCodeStr.append(item.getKitchenDisplayIds()).append(",");
            }
        }
        if (kDCodeStr.length() > 0) {
            Intent intent = new Intent(context, KDSSendOrderService.class);
            Bundle bundle = new Bundle();
            bundle.putInt("kdsAction", 1);
            bundle.putString("kitchenDisplaySound", kDCodeStr.toString());
            intent.putExtras(bundle);
            context.startService(intent);
        }
    }

    /**
     * Opens a mail chooser for an image file, with recipients and subject taken from the caller.
     * The file must be reachable through the app's FileProvider paths, or getUriForFile throws.
     */
    public static void sendImageByEmail(Context context, File file, String[] emails, String subject) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        Uri uri = FileProvider.getUriForFile(context, "com.dormevo.retail.pos.server.provider", file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.emailReceiptChooser)));
    }

    /**
     * Works like sendImageByEmail, but with the text/csv type, a path string instead of a File,
     * and the emailChooser title.
     */
    public static void sendCsvByEmail(Context context, String csvFile, String[] emails, String subject) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/csv");
        shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        Uri uri = FileProvider.getUriForFile(context, "com.dormevo.retail.pos.server.provider", new File(csvFile));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.emailChooser)));
    }
}
