/*
 * Drives the table-order screen and the end-of-day dialog it opens. Each public method wraps one
 * or more facade calls in a ProgressSyncTask, SilentSyncTask or AsyncTaskRunner, starts it on an
 * AsyncTask executor, and on completion updates the activity, a step of a TableEndOfDayDialog,
 * another dialog, or a PrintJobListener. Results come back as maps keyed by serviceStatus and
 * serviceData, and where the code reads the status itself, only the string "1" counts as success.
 * Most facades are built once in the constructor and shared by all methods, while print-job,
 * settlement and customer facades are created per call. The end-of-day steps are separate methods
 * the dialog calls one by one, while endDay chains three resets in a single background pass.
 */
package app.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.dialog.ForceClockOutDialog;
import app.dialog.KitchenBarcodeDialog;
import app.dialog.PrintJobListener;
import app.dialog.ResultDialog;
import app.dialog.WaiterPickerDialog;

import app.core.BitmapUtils;
import app.core.CrashReporter;
import app.core.DateUtil;

import app.facade.CustomerService;
import app.facade.ItemReportFacade;
import app.facade.KitchenCookFacade;
import app.facade.OperationTimeFacade;
import app.facade.OrderItemFacade;
import app.facade.PaymentSettlementFacade;
import app.facade.PrintJobFacade;
import app.facade.RefundFacade;
import app.facade.ReportFacade2;
import app.facade.ReservationFacade;
import app.facade.ScaleManager;
import app.facade.WorkTimeService;

import app.pos.OrderItemUtils;

import app.print.ReportPrinter;

import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.remote.SilentSyncTask;

import app.setting.ReportDetailFragment;
import app.setting.TableEndOfDayDialog;

import app.ui.KitchenDisplayOrders;
import app.ui.PrintTask;

import app.util2.FileUtil;

import model.ActivityLauncher;
import model.DateTimeHelper;
import model.MailSender;
import model.ReportUtil;

import com.dormevo.pos.bean.KDSCook;
import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.pos.bean.MailServer;
import com.dormevo.pos.bean.OperationTime;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentSettlement;
import com.dormevo.pos.bean.PrintJob;
import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.OpOrderTableActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the table-order screen. Every remote call runs on a background executor through a
 * task wrapper, and its result is delivered back to the activity.
 */
public class TableOrderPresenter extends BasePresenter<OpOrderTableActivity> {
    private final OpOrderTableActivity activity;
    private final OrderItemFacade orderItemRepo;
    private final ItemReportFacade itemReportRepo;
    /**
     * Used here only for the invoice-number and order-number resets and for reading the current
     * order number.
     */
    private final ScaleManager settingRepo;
    private final WorkTimeService workTimeRepo;
    private final KitchenCookFacade kdsRepo;
    /**
     * Clears the sales data, both as the last step of endDay and alone in clearSalesData.
     */
    private final RefundFacade refundRepo;
    private final OperationTimeFacade operationTimeRepo;
    /**
     * Builds the end-of-day and shift reports in showReport; sendReportByEmail builds its own
     * instance instead of using this one.
     */
    private final ReportFacade2 shiftReportRepo;
    private final ReservationFacade reservationRepo;

    /**
     * Each facade is built once with the activity as its context and held for this presenter's
     * lifetime.
     */
    public TableOrderPresenter(OpOrderTableActivity activity) {
        super(activity);
        this.activity = activity;
        orderItemRepo = new OrderItemFacade(activity);
        itemReportRepo = new ItemReportFacade(activity);
        settingRepo = new ScaleManager(activity);
        workTimeRepo = new WorkTimeService(activity);
        kdsRepo = new KitchenCookFacade(activity);
        refundRepo = new RefundFacade(activity);
        operationTimeRepo = new OperationTimeFacade(activity);
        shiftReportRepo = new ReportFacade2(activity);
        reservationRepo = new ReservationFacade(activity);
    }

    /**
     * Works in two stages. It first fetches the staff still punched in and lists them in a
     * ForceClockOutDialog. Only when that dialog reports a result does a second background task
     * punch all of them out, and on status "1" the clock step of the end-of-day dialog is marked
     * ignored.
     */
    public void forceClockOut(TableEndOfDayDialog endOfDayDialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return workTimeRepo.fetchPunchIn();
            }
            @Override
            public void onSuccess(Map<String, Object> map) {
                // The same list instance shown in the dialog is later passed to punchOutAll.
                List workTimes = (List) map.get("serviceData");
                ForceClockOutDialog clockOutDialog = new ForceClockOutDialog(activity, workTimes);
                clockOutDialog.setResultListener(new ResultDialog.OnResultListener() {
                    // The result object is not read; any result from the dialog punches out the
                    // whole list.
                    @Override
                    public void onResult(Object result) {
                        // This save runs on a background task started from the dialog callback,
                        // and its result is handled in onPostExecute.
                        new AsyncTaskRunner(new AsyncTaskCallback() {
                            // Carries the status from the background step to onPostExecute.
                            private String response;

                            @Override
                            public void doInBackground() {
                                // This runs on an executor thread, so the toast and the dialog
                                // update wait for onPostExecute.
                                Map<String, Object> map = workTimeRepo.punchOutAll(workTimes);
                                response = (String) map.get("serviceStatus");
                            }

                            @Override
                            public void onPostExecute() {
                                // Any status other than the string "1", including a missing one,
                                // falls to the failure toast.
                                if ("1".equals(response)) {
                                    Toast.makeText(activity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
                                    // This marks the same step that checkPunchIn marks when its
                                    // serviceData is false.
                                    endOfDayDialog.showClockIgnored();
                                } else {
                                    Toast.makeText(activity, R.string.msgFail, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                });
                clockOutDialog.show();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Runs three resets in sequence and stops at the first non-"1" status. That status is what
     * onPostExecute reports. For example, if the order-number reset returns "9", the sales data
     * clear is skipped and the server-exception toast is shown.
     */
    public void endDay() {
        // A plain AsyncTaskRunner is used here instead of RemoteResponseHandler, so the status
        // codes are read and mapped in onPostExecute.
        new AsyncTaskRunner(new AsyncTaskCallback() {
            // Holds the status of the last reset that ran, which is the first failing one or the
            // clear's status.
            private String statusCode;
            private Map<String, Object> response;

            @Override
            public void doInBackground() {
                response = settingRepo.resetInvoiceNumber();
                statusCode = (String) response.get("serviceStatus");
                if ("1".equals(statusCode)) {
                    response = settingRepo.resetOrderNumber();
                    statusCode = (String) response.get("serviceStatus");
                }
                // This is checked again rather than nested, so a failed order-number reset leaves
                // its status in statusCode and this step is skipped.
                if ("1".equals(statusCode)) {
                    response = refundRepo.clearSalesData();
                    statusCode = (String) response.get("serviceStatus");
                }
            }

            @Override
            public void onPostExecute() {
                // Mapping: "1" shows the saved toast, "10" or "11" opens login, "9" shows the
                // server-exception toast, and anything else, including null, shows the generic
                // server error. For example, if the invoice reset returns "11", neither later step
                // runs and login opens.
                if ("1".equals(statusCode)) {
                    Toast.makeText(activity, R.string.msgSavedSuccess, Toast.LENGTH_LONG).show();
                } else if ("10".equals(statusCode) || "11".equals(statusCode)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(statusCode)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Asks the server for a summary of the given jobs, then starts one PrintJobTask for each
     * returned job that has an order. Jobs without an order are skipped. The tasks run in
     * parallel, and each one reloads the job list for the listener when it finishes.
     */
    public void printOrders(Map<Long, PrintJob> printJobs, PrintJobListener listener) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            // Set in onSuccess from serviceData. With three returned jobs of which two have
            // orders, two print tasks start.
            private List<PrintJob> printJobList;
            @Override
            public Map<String, Object> fetch() {
                PrintJobFacade printJobRepo = new PrintJobFacade(activity);
                return printJobRepo.getPrintJobSummary(printJobs);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                printJobList = (List<PrintJob>) map.get("serviceData");
                for (PrintJob secondaryPrintJob : printJobList) {
                    Order order = secondaryPrintJob.getOrder();
                    if (order != null) {
                        // reprint is false. The order's own items are printed, and PrintJobTask
                        // then records their ids against the job.
                        AsyncTaskRunner task = new AsyncTaskRunner(
                                new PrintJobTask(activity, listener, secondaryPrintJob,
                                        order, order.getOrderItems(),
                                        false),
                                activity);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Single-step form of endDay's first reset. No status codes are read here; on success it shows
     * the saved toast and marks the invoice step passed.
     */
    public void resetInvoiceNumber(TableEndOfDayDialog endOfDayDialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingRepo.resetInvoiceNumber();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Toast.makeText(activity, R.string.msgSavedSuccess, Toast.LENGTH_LONG).show();
                endOfDayDialog.showInvoiceNumberPassed();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Same shape as resetInvoiceNumber but for the order-number step. checkOrderNumber marks this
     * same step passed when no order number is set.
     */
    public void resetOrderNumber(TableEndOfDayDialog endOfDayDialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingRepo.resetOrderNumber();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Toast.makeText(activity, R.string.msgSavedSuccess, Toast.LENGTH_LONG).show();
                endOfDayDialog.showOrderNumberPassed();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Saves the settlements through a new PaymentSettlementFacade. onSuccess is empty, so nothing
     * on screen changes after the save.
     */
    public void settlePayments(List<PaymentSettlement> paymentSettlements) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                PaymentSettlementFacade settlementRepo = new PaymentSettlementFacade(activity);
                return settlementRepo.saveSettlements(paymentSettlements);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Does nothing unless the mail server is enabled. Otherwise it builds the company report for
     * the business hours, renders it to a bitmap, writes it as a PNG in the cache directory, and
     * passes that path to MailSender with the server account and recipients.
     */
    public void sendReportByEmail() {
        final MailServer mailServer = settings.getMailServer();
        if (mailServer.isEnable()) {
            new ProgressSyncTask(new RemoteResponseHandler(activity) {
                @Override
                public Map<String, Object> fetch() {
                    Map<String, Object> map = new HashMap<>();
                    // Every step is in one try block. If any step throws, the exception is logged
                    // and the map is returned without serviceStatus, so the status is "1" only
                    // when sendMail returned normally.
                    try {
                        String user = posApp.getLoginUser().getAccount();
                        String outTime = DateUtil.getDateTime();
                        // Only the first two entries are used, as the start and end of the report
                        // range.
                        String[] dateRange = DateTimeHelper.getBusinessHours();
                        String outFromDate = dateRange[0];
                        String outToDate = dateRange[1];
                        String title = activity.getString(R.string.titleReport);
                        String[] reportTitle = ReportUtil.getColumnPrefKeys();
                        Map<Integer, String[]> reportMap = ReportUtil.getColumnTitles(
                                activity.getResources(), company, settings);
                        // One flag per column key, read from prefReportCompany_ plus that key, so
                        // reportPrint[i] pairs with reportTitle[i].
                        boolean[] reportPrint = new boolean[reportTitle.length];
                        for (int i = 0; i < reportTitle.length; i++) {
                            reportPrint[i] = settings.getBoolean("prefReportCompany_" + reportTitle[i]);
                        }
                        // This local variable shadows the field of the same name.
                        ReportFacade2 shiftReportRepo = new ReportFacade2(activity);
                        // The user argument is null here, while the shift report in showReport
                        // passes the logged-in user.
                        List reportList = (List) shiftReportRepo.buildReport(reportPrint, reportMap, outFromDate,
                                outToDate, settings.getInventoryManageModule(), true, null).get("serviceData");
                        POSPrinterSetting printerSetting = posApp.getReportPrinterSetting();
                        Bitmap bitmap = ReportPrinter.create(activity, printerSetting, reportList,
                                title, outFromDate, outToDate, outTime, user);
                        // The timestamp in the name keeps repeated sends from writing to the same
                        // file unless two share a timestamp.
                        String imagePath =
                                activity.getCacheDir().getPath() + "/Report_" + DateUtil.getFileTimestamp() + ".png";
                        FileUtil.prepareFile(imagePath);
                        BitmapUtils.saveBitmapToFile(bitmap, imagePath);
                        MailSender mailSender = new MailSender(mailServer.getSmtpServer(),
                                mailServer.getSmtpPort(), mailServer.getUser(), mailServer.getPassword());
                        mailSender.sendMail(activity.getString(R.string.dormevo_app_name) + " - " + activity.getString(R.string.titleReport), null,
                                imagePath, mailServer.getUser(), mailServer.getRecipients());
                        map.put("serviceStatus", "1");
                    } catch (Exception e) {
                        CrashReporter.logException(e);
                    }
                    return map;
                }

                @Override
                public void onSuccess(Map<String, Object> map) {
                    Toast.makeText(activity, R.string.msgSuccessAutoEmailReport, Toast.LENGTH_LONG).show();
                }

                // This override shows the auto-email failure toast when the handler reports an
                // error.
                @Override
                public void showError(Map<String, Object> map) {
                    Toast.makeText(activity, R.string.msgFailAutoEmailReport, Toast.LENGTH_LONG).show();
                }
            }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * The long table id is cast to int for the lookup, so an id outside the int range would change
     * value.
     */
    public void loadTableReservations(Table table) {
        new SilentSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return reservationRepo.findReservationsByTable((int) table.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // The table goes back along with the map so the activity can pair the reservations
                // with it.
                activity.onTableReservationsLoaded(map, table);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Saves the items, and if a barcode dialog started the save, asks it to request the order
     * again. A null dialog means no follow-up.
     */
    public void saveOrderItems(List<OrderItem> orderItems, KitchenBarcodeDialog dialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return orderItemRepo.saveOrderItems(orderItems);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                if (dialog != null) {
                    dialog.requestOrder();
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * A reportType of 0 builds the end-of-day report. Any other value builds the shift report,
     * scoped to the logged-in user. Both run from the last operation time's open time to now and
     * are shown in a ReportDetailFragment.
     */
    public void showReport(int reportType) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            // Set in fetch and read in onSuccess, so onSuccess depends on the fetch having taken
            // the "1" branch.
            private OperationTime operationTime;
            private String title;

            @Override
            public Map<String, Object> fetch() {
                Map<String, Object> map = operationTimeRepo.fetchLastOperationTime();
                String serviceStatus = (String) map.get("serviceStatus");
                // If the last operation time can't be fetched, that status map is returned
                // unchanged and no report is built.
                if ("1".equals(serviceStatus)) {
                    operationTime = (OperationTime) map.get("serviceData");
                    String[] reportTitle;
                    Map<Integer, String[]> reportMap;
                    // Stays null for the end-of-day report, so buildReport gets a null user there.
                    User user = null;
                    // type 0 is the end-of-day report, any other type the shift report
                    if (reportType == 0) {
                        title = activity.getString(R.string.titleEndOfDay);
                        reportTitle = ReportUtil.getColumnPrefKeys();
                        reportMap = ReportUtil.getColumnTitles(activity.getResources(), company, settings);
                    } else {
                        user = posApp.getLoginUser();
                        title = activity.getString(R.string.titleReportShift);
                        reportTitle = ReportUtil.getShiftColumnPrefKeys();
                        reportMap = ReportUtil.getShiftColumnTitles(activity.getResources(), company, settings);
                    }
                    boolean[] reportPrint = new boolean[reportTitle.length];
                    for (int i = 0; i < reportTitle.length; i++) {
                        // The key prefix follows the report type: for type 1 and key K, the flag
                        // comes from prefReportShift_K.
                        if (reportType == 0) {
                            reportPrint[i] = settings.getBoolean("prefReportEndDay_" + reportTitle[i]);
                        } else {
                            reportPrint[i] = settings.getBoolean("prefReportShift_" + reportTitle[i]);
                        }
                    }
                    String outFromDate = operationTime.getOpenTime();
                    // The report ends at the clock time read here in fetch.
                    String outToDate = DateUtil.getDateTime();
                    map = shiftReportRepo.buildReport(reportPrint, reportMap, outFromDate,
                            outToDate, settings.getInventoryManageModule(), true, user);
                }
                return map;
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List reportList = (List) map.get("serviceData");
                ReportDetailFragment newFragment = new ReportDetailFragment();
                Bundle args = new Bundle();
                // The dates are read again for the arguments, so toDate is a second clock read and
                // can be slightly later than the end passed to buildReport.
                String outFromDate = operationTime.getOpenTime();
                String outToDate = DateUtil.getDateTime();
                args.putString("fromDate", outFromDate);
                args.putString("toDate", outToDate);
                args.putInt("bundleReportType", reportType);
                args.putString("bundleTitle", title);
                args.putInt(
                        "bundleShowingType", 1);
                // The cast requires serviceData to be an ArrayList; any other List type throws
                // ClassCastException here.
                args.putParcelableArrayList(
                        "bundleReport",
                        (ArrayList) reportList);
                newFragment.setArguments(args);
                newFragment.show(activity.getSupportFragmentManager(), "dialog");
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Marks the close-order step passed only when serviceData is true; false leaves the step as it
     * is, and a null value would throw on unboxing.
     */
    public void checkOrderState(TableEndOfDayDialog endOfDayDialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return itemReportRepo.checkAllOrderClose();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                boolean pass = (Boolean) map.get("serviceData");
                if (pass) {
                    endOfDayDialog.showCloseOrderPassed();
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The step passes when prefOrderNum is null or empty. That key is read from the top level of
     * the map, not from serviceData.
     */
    public void checkOrderNumber(TableEndOfDayDialog endOfDayDialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return settingRepo.getOrderNumber();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                String orderNumber = (String) map.get("prefOrderNum");
                if (TextUtils.isEmpty(orderNumber)) {
                    endOfDayDialog.showOrderNumberPassed();
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The opposite sense from checkOrderState: the clock step is marked ignored when serviceData
     * is false.
     */
    public void checkPunchIn(TableEndOfDayDialog endOfDayDialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return workTimeRepo.checkPunchIn();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                boolean pass = (Boolean) map.get("serviceData");
                if (!pass) {
                    endOfDayDialog.showClockIgnored();
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Sends one cook request per kitchen display, but returns only the last display's result. With
     * no displays, fetch returns null.
     */
    public void sendKitchenOrders(TableEndOfDayDialog endOfDayDialog) {
        // send orders
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                Map<String, Object> map = null;
                // Orders are fetched once, then filtered for each display by its id converted to
                // text.
                KitchenDisplayOrders displayOrders = new KitchenDisplayOrders();
                List<Order> finalOrders = displayOrders.fetchOrders();
                List<KitchenDisplay> kitchenDisplays = posApp.getKitchenDisplays();
                for (KitchenDisplay kitchenDisplay : kitchenDisplays) {
                    List<Order> orders = displayOrders.getPendingOrders(finalOrders, kitchenDisplay.getId() + "");
                    // Each display gets its own KDSCook with action 1, so ids never carry over
                    // between displays.
                    KDSCook findOrdersCook = new KDSCook();
                    findOrdersCook.setAction(1);
                    for (Order order : orders) {
                        findOrdersCook.getOrderIdList().add(order.getId());
                        // Combine ids must be added before the inner loop reads getCombineItemIds,
                        // so this call has to come first.
                        OrderItemUtils.addCombineIds(order.getOrderItems());
                        for (OrderItem orderItem : order.getOrderItems()) {
                            findOrdersCook.addAllOrderItemIds(orderItem.getCombineItemIds());
                        }
                    }
                    // Called once per display, even when no pending orders were found for it, in
                    // which case no order ids are added to the request.
                    map = kdsRepo.processKdsCook(findOrdersCook);
                }
                return map;
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Toast.makeText(activity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
                endOfDayDialog.showKdsIgnored();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Fetches the current operation time, stamps it with the logged-in account and the current
     * time as its close, and saves it. The dialog then receives the closed record.
     */
    public void closeOperationTime(TableEndOfDayDialog dialog) {
        // update operation time to server
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            private OperationTime operationTime;

            @Override
            public Map<String, Object> fetch() {
                Map<String, Object> map = operationTimeRepo.fetchLastOperationTime();
                String serviceStatus = (String) map.get("serviceStatus");
                // On a status other than "1", operationTime stays null and the fetch map is
                // returned as it is.
                if ("1".equals(serviceStatus)) {
                    operationTime = (OperationTime) map.get("serviceData");
                    operationTime.setCloseStaff(posApp.getLoginUser().getAccount());
                    operationTime.setCloseTime(DateUtil.getDateTime());
                    map = operationTimeRepo.closeOperationTime(operationTime);
                }
                return map;
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                dialog.onDayClosed(operationTime);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The list returned by the delete call goes straight to the listener, with no second query.
     */
    public void deletePrintJobs(PrintJobListener listener, Map<Long, PrintJob> printJobs) {
        new AsyncTaskRunner(new AsyncTaskCallback() {
            private List<PrintJob> printJobList;

            @Override
            public void doInBackground() {
                PrintJobFacade printJobRepo = new PrintJobFacade(activity);
                printJobList = printJobRepo.deletePrintJobs(printJobs);
            }

            @Override
            public void onPostExecute() {
                listener.onPrintJobsLoaded(printJobList);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Clears the sales data through the RefundFacade, and on success marks the delete-order step
     * passed.
     */
    public void clearSalesData(TableEndOfDayDialog dialog) {
        // The same clear as endDay's third step, run alone with no status-code mapping here.
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return refundRepo.clearSalesData();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Toast.makeText(activity, R.string.msgSavedSuccess, Toast.LENGTH_LONG).show();
                dialog.showDeleteOrderPassed();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadKitchenBarcodes() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return orderItemRepo.fetchKitchenBarcodes();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // serviceData is treated as a list of barcode strings for the activity.
                List<String> orders = (List<String>) map.get("serviceData");
                activity.showKitchenBarcodes(orders);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadOrderByBarcode(String barcode, KitchenBarcodeDialog dialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return orderItemRepo.fetchOrderByBarcode(barcode);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // The order from serviceData goes to the dialog that asked for it.
                Order currentOrder = (Order) map.get("serviceData");
                dialog.onOrderFound(currentOrder);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadTableOrders(final long tableId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Reloads the orders for one table, and the whole response map goes to the
                // activity.
                return orderItemRepo.fetchTableOrders(tableId);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.refreshOrderMap(map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * AsyncTaskRunner is built without the activity, unlike the other tasks. The print button is
     * refreshed with every pending job, using a null filter.
     */
    public void refreshPrintJobs() {
        // Load print job
        new AsyncTaskRunner(new AsyncTaskCallback() {
            private List<PrintJob> printJobs;

            @Override
            public void doInBackground() {
                // The facade still gets the activity as its context, even though the runner is
                // built without it.
                PrintJobFacade printJobRepo = new PrintJobFacade(activity);
                printJobs = printJobRepo.findPrintJobs(null);
            }

            @Override
            public void onPostExecute() {
                activity.showPrintButton(printJobs);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Same query as refreshPrintJobs, but the result goes to a listener instead of the activity's
     * print button.
     */
    public void loadPendingPrintJobs(PrintJobListener listener) {
        new AsyncTaskRunner(new AsyncTaskCallback() {
            private List<PrintJob> printJobs;

            @Override
            public void doInBackground() {
                PrintJobFacade printJobRepo = new PrintJobFacade(activity);
                printJobs = printJobRepo.findPrintJobs(null);
            }

            @Override
            public void onPostExecute() {
                listener.onPrintJobsLoaded(printJobs);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Runs on SERIAL_EXECUTOR rather than the thread pool, so repeated table loads run one at a
     * time in call order and a later refresh can't finish before an earlier one.
     */
    public void loadTables(final int tableGroupId) {
        new SilentSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The reservation flag and time are read from settings on every call, so changes
                // apply from the next load.
                return orderItemRepo.findTables(tableGroupId, settings.isReservation(), settings.getReservationTime());
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.refreshTableOrders(map);
            }
        }, activity).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null);
    }

    /**
     * Lists the users in a picker. The chosen user's account becomes the table's waiter name
     * before the table is passed to onTableSelected.
     */
    public void assignWaiter(final Table table) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return new CustomerService(activity).findUsers();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<User> users = (List<User>) map.get("serviceData");
                WaiterPickerDialog waiterPickerDialog = new WaiterPickerDialog(activity, users);
                waiterPickerDialog.setResultListener(new ResultDialog.OnResultListener<User>() {
                    @Override
                    public void onResult(User user) {
                        // The Table passed in is changed in place, so the caller's object carries
                        // the new waiter name.
                        table.setWaiterName(user.getAccount());
                        activity.onTableSelected(table);
                    }
                });
                waiterPickerDialog.show();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Prints one job's order, records the printed item ids on the job when there was no error, and
     * then reloads the job list for the listener.
     */
    private class PrintJobTask extends PrintTask {
        private final PrintJob printJob;
        private final PrintJobListener listener;

        PrintJobTask(
                Context context,
                PrintJobListener listener,
                PrintJob printJob,
                Order order,
                List<OrderItem> items,
                boolean reprint) {
            // The job's type is passed to PrintTask as the print type.
            super(context, order, items, printJob.getType(), reprint);
            this.printJob = printJob;
            this.listener = listener;
        }

        @Override
        public void onPostExecute() {
            // A non-zero errorCode is used as a string resource id for the toast, and the job is
            // then left unchanged.
            if (errorCode != 0) {
                Toast.makeText(context, errorCode, Toast.LENGTH_LONG).show();
            } else if (printJob != null) {
                String itemIds;
                // With an order, the ids are joined from the printed items; without one, the job's
                // stored ids are written back.
                if (order == null) {
                    itemIds = printJob.getOrderItemIds();
                } else {
                    itemIds = OrderItemUtils.joinOrderItemIds(items);
                }
                PrintJobFacade printJobRepo = new PrintJobFacade(activity);
                printJobRepo.updatePrintJob(printJob.getPrintJobId(), itemIds);
            }
            // This runs after both branches, so the listener refreshes even after a print error.
            PrintJobFacade printJobRepo = new PrintJobFacade(activity);
            List<PrintJob> printJobs = printJobRepo.findPrintJobs(null);
            listener.onPrintJobsLoaded(printJobs);
        }
    }
}
