/*
 * Builds sales and other reports, and order lists, from the local database through
 * SalesReportBuilder. getReports stores its filters in instance fields and then submits one
 * ReportTask per checked report to a thread pool. Each task picks one of four query methods,
 * depending on whether the run is detailed and whether a user is given; that method maps the
 * task's index to a builder call and reads the shared fields. The results are collected, in
 * submission order, into a status map. getOrderList and getCancelledOrders each run one query and
 * add payments or cancellation details to the orders before returning them in the same map shape.
 */
package app.service;

import android.text.TextUtils;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.Report;
import com.dormevo.pos.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.core.CrashReporter;
import app.dao.DaoManager;
import app.dao.OrderDao2;
import app.dao.OrderItemDao;
import app.dao.OrderPaymentDao;
import app.dao.SalesReportBuilder;
import app.pos.OrderCalculator;

/**
 * Create report.
 */
public class ReportService extends BaseService {


    /**
     * The fields from reportType down to optionMap are set by each getReports call before any task
     * is submitted. The tasks read them on pool threads.
     */
    private int reportType;
    /**
     * Null when no user is given; otherwise the user's account, which the ByUser queries pass as
     * their account argument.
     */
    private String userAccount;
    private String storeId;
    /**
     * Forwarded only to buildPaymentReport.
     */
    private float serviceRate;
    private String startDate;
    private String endDate;
    private User user;
    /**
     * Option arrays keyed by integer. The query methods read keys 10, 12, 13, 14, 15, 16, 27 and
     * 28, and getReports reads keys 30 and 31.
     */
    private Map<Integer, String[]> optionMap;

    public ReportService() {
    }
    /**
     * Create sales report.
     *
     */
    private Report queryReport(String reportCode, final int position) {
        // Each query builds its own DaoManager, so tasks on different pool threads never share a
        // builder or its refund flag.
        DaoManager manager = new DaoManager();
        final SalesReportBuilder builder = manager.getSalesReportBuilder();
        // The summary queries set refund awareness to false and the detailed ones set it to true,
        // so the flag depends only on which query method runs.
        builder.setRefundAware(false);
        return manager.callAndFinish(new DaoManager.ResultAction<Report>() {
            @Override
            public Report execute() {
                // position is the index of the report in the checkList of getReports, so the
                // checkList layout has to follow this switch: index 0 is the waiter sales report
                // and index 22 is the inventory or stock report. An index with no case yields a
                // null report, which getReports still adds to its list.
                switch (position) {
                    case 0:
                        // The null last argument means no user account is passed. The ByUser
                        // variant passes userAccount in this place instead.
                        return builder.buildWaiterSalesReport(reportCode, storeId, optionMap.get(10),
                                startDate, endDate, null);
                    case 1:
                        return builder.buildWaiterPaymentReport(reportCode, storeId, startDate, endDate, null);
                    case 2:
                        return builder.buildDiscountReport(reportCode, storeId, startDate, endDate, null);
                    case 3:
                        return builder.buildSurchargeReport(reportCode, storeId, startDate, endDate, null);
                    case 4:
                        return builder.buildPaymentReport(reportCode, optionMap.get(12),
                                startDate, endDate, null, serviceRate);
                    case 5:
                        return builder.buildWaiterReport(reportCode, optionMap.get(13),
                                optionMap.get(10),
                                startDate, endDate, false);
                    case 6:
                        return builder.buildCashierReport(reportCode, optionMap.get(13),
                                optionMap.get(10),
                                startDate, endDate, false);
                    case 7:
                        return builder.buildDeliveryReport(reportCode, storeId, startDate, endDate, null);
                    case 8:
                        return builder.buildDailySummaryReport(reportCode, optionMap.get(14),
                                startDate, endDate, null);
                    case 9:
                        return builder.buildExpenseReport(reportCode, storeId, startDate, endDate, null);
                    case 10:
                        return builder.buildCashCloseReport(reportCode, storeId, optionMap.get(28),
                                startDate, endDate);
                    case 11:
                        return builder.buildCashierSummaryReport(reportCode, optionMap.get(16),
                                startDate, endDate, null, false);
                    case 12:
                        return builder.buildOrderTypeReport(reportCode, storeId, optionMap.get(15),
                                startDate, endDate);
                    case 13:
                        return builder.buildTableSalesReport(reportCode, storeId, startDate, endDate, null);
                    case 14:
                        return builder.buildDepartmentReport(reportCode, storeId, startDate, endDate, null);
                    case 15:
                        // Cases 15 and 16 call the same category report, passing 19 and 1
                        // respectively as the last argument.
                        return builder.buildCategoryReport(reportCode, storeId, startDate, endDate, 19);
                    case 16:
                        return builder.buildCategoryReport(reportCode, storeId, startDate, endDate, 1);
                    case 17:
                        return builder.buildItemReport(reportCode, storeId, startDate, endDate, false, null);
                    case 18:
                        return builder.buildItemReport(reportCode, storeId, startDate, endDate, true, null);
                    case 19:
                        return builder.buildCancelReasonReport(reportCode, storeId, startDate, endDate, null, null);
                    case 20:
                        return builder.buildModifierReport(reportCode, storeId, startDate, endDate);
                    case 21:
                        return builder.buildLaborReport(reportCode, optionMap.get(27),
                                startDate, endDate, null);
                    case 22:
                        // A reportType of 2 selects the inventory report; any other value selects
                        // the stock report.
                        if (reportType == 2) {
                            return builder.buildInventoryReport(reportCode, storeId);
                        } else {
                            return builder.buildStockReport(reportCode, storeId);
                        }
                    default:
                        return null;
                }
            }
        });
    }

    /**
     * Create sales report.
     *
     */
    private Report queryReportByUser(String reportCode, final int position) {
        DaoManager manager = new DaoManager();
        final SalesReportBuilder builder = manager.getSalesReportBuilder();
        builder.setRefundAware(false);
        return manager.callAndFinish(new DaoManager.ResultAction<Report>() {
            @Override
            public Report execute() {
                // The by-user layout is shorter and ordered differently, so the same index names a
                // different report here. For example, index 5 is the table sales report rather
                // than the waiter report. Callers need a checkList laid out for this switch.
                switch (position) {
                    case 0:
                        return builder.buildWaiterSalesReport(reportCode, storeId, optionMap.get(10),
                                startDate, endDate, userAccount);
                    case 1:
                        return builder.buildWaiterPaymentReport(reportCode, storeId, startDate, endDate, userAccount);
                    case 2:
                        return builder.buildDiscountReport(reportCode, storeId, startDate, endDate, userAccount);
                    case 3:
                        return builder.buildSurchargeReport(reportCode, storeId, startDate, endDate, userAccount);
                    case 4:
                        return builder.buildPaymentReport(reportCode, optionMap.get(12),
                                startDate, endDate, userAccount, serviceRate);
                    case 5:
                        return builder.buildTableSalesReport(reportCode, storeId, startDate, endDate, userAccount);
                    case 6:
                        return builder.buildDepartmentReport(reportCode, storeId, startDate, endDate, userAccount);
                    case 7:
                        return builder.buildItemReport(reportCode, storeId, startDate, endDate, false, userAccount);
                    case 8:
                        return builder.buildItemReport(reportCode, storeId, startDate, endDate, true, userAccount);
                    case 9:
                        return builder.buildDailySummaryReport(reportCode, optionMap.get(14),
                                startDate, endDate, userAccount);
                    case 10:
                        return builder.buildExpenseReport(reportCode, storeId, startDate, endDate, userAccount);
                    case 11:
                        return builder.buildLaborReport(reportCode, optionMap.get(27),
                                startDate, endDate, userAccount);
                    default:
                        return null;
                }
            }
        });
    }

    /**
     * Create Detail sales report.
     *
     */
    private Report queryDetailReport(String reportCode, final int position) {
        DaoManager manager = new DaoManager();
        final SalesReportBuilder builder = manager.getSalesReportBuilder();
        // Detailed reports set refund awareness to true.
        builder.setRefundAware(true);
        return manager.callAndFinish(new DaoManager.ResultAction<Report>() {
            @Override
            public Report execute() {
                // Detailed mode has its own index layout. For example, index 5 is the waiter
                // report with its last flag set to true, where queryReport passes false, and index
                // 9 is the cashier summary, also with true.
                switch (position) {
                    case 0:
                        return builder.buildWaiterSalesReport(reportCode, storeId, optionMap.get(10),
                                startDate, endDate, null);
                    case 1:
                        return builder.buildWaiterPaymentReport(reportCode, storeId, startDate, endDate, null);
                    case 2:
                        return builder.buildDiscountReport(reportCode, storeId, startDate, endDate, null);
                    case 3:
                        return builder.buildSurchargeReport(reportCode, storeId, startDate, endDate, null);
                    case 4:
                        return builder.buildPaymentReport(reportCode, optionMap.get(12),
                                startDate, endDate, null, serviceRate);
                    case 5:
                        return builder.buildWaiterReport(reportCode, optionMap.get(13),
                                optionMap.get(10),
                                startDate, endDate, true);
                    case 6:
                        return builder.buildDailySummaryReport(reportCode, optionMap.get(14),
                                startDate, endDate, null);
                    case 7:
                        return builder.buildExpenseReport(reportCode, storeId, startDate, endDate, null);
                    case 8:
                        return builder.buildCashCloseReport(reportCode, storeId, optionMap.get(28),
                                startDate, endDate);
                    case 9:
                        return builder.buildCashierSummaryReport(reportCode, optionMap.get(16),
                                startDate, endDate, null, true);
                    case 10:
                        return builder.buildCategoryReport(reportCode, storeId, startDate, endDate, 19);
                    case 11:
                        return builder.buildCategoryReport(reportCode, storeId, startDate, endDate, 1);
                    case 12:
                        return builder.buildItemReport(reportCode, storeId, startDate, endDate, false, null);
                    case 13:
                        return builder.buildLaborReport(reportCode, optionMap.get(27),
                                startDate, endDate, null);
                    case 14:
                        if (reportType == 2) {
                            return builder.buildInventoryReport(reportCode, storeId);
                        } else {
                            return builder.buildStockReport(reportCode, storeId);
                        }
                    default:
                        return null;
                }
            }
        });
    }

    /**
     * Create Detail sales report.
     *
     */
    private Report queryDetailReportByUser(String reportCode, final int position) {
        DaoManager manager = new DaoManager();
        final SalesReportBuilder builder = manager.getSalesReportBuilder();
        builder.setRefundAware(true);
        return manager.callAndFinish(new DaoManager.ResultAction<Report>() {
            @Override
            public Report execute() {
                // The shortest layout, with eight entries from 0 to 7. Any higher index gives
                // null.
                switch (position) {
                    case 0:
                        return builder.buildWaiterSalesReport(reportCode, storeId, optionMap.get(10),
                                startDate, endDate, userAccount);
                    case 1:
                        return builder.buildWaiterPaymentReport(reportCode, storeId, startDate, endDate, userAccount);
                    case 2:
                        return builder.buildDiscountReport(reportCode, storeId, startDate, endDate, userAccount);
                    case 3:
                        return builder.buildSurchargeReport(reportCode, storeId, startDate, endDate, userAccount);
                    case 4:
                        return builder.buildPaymentReport(reportCode, optionMap.get(12),
                                startDate, endDate, userAccount, serviceRate);
                    case 5:
                        return builder.buildItemReport(reportCode, storeId, startDate, endDate, false, userAccount);
                    case 6:
                        return builder.buildExpenseReport(reportCode, storeId, startDate, endDate, userAccount);
                    case 7:
                        return builder.buildLaborReport(reportCode, optionMap.get(27),
                                startDate, endDate, userAccount);
                    default:
                        return null;
                }
            }
        });
    }

    /**
     * Runs on a pool thread and reads the user field of the enclosing instance to choose between
     * the plain and ByUser queries. The shared fields therefore have to be set before the task is
     * submitted, as getReports does.
     */
    private class ReportTask implements Callable<Report> {
        private final String reportCode;
        private final boolean isDetailed;
        private final int position;

        ReportTask(String reportCode, int position, boolean isDetailed) {
            this.reportCode = reportCode;
            this.position = position;
            this.isDetailed = isDetailed;
        }

        @Override
        public Report call() {
            // There are four combinations: detailed or summary, each with or without a user. For
            // example, isDetailed true with a user set gives queryDetailReportByUser. The choice
            // tests user, not userAccount.
            if (isDetailed) {
                if (user == null) {
                    return queryDetailReport(reportCode, position);
                } else {
                    return queryDetailReportByUser(reportCode, position);
                }
            } else {
                if (user == null) {
                    return queryReport(reportCode, position);
                } else {
                    return queryReportByUser(reportCode, position);
                }
            }
        }
    }


    /**
     * @return map that include report list and status
     */
    public Map<String, Object> getReports(boolean[] checkList, Map<Integer, String[]> optionMap,
                                          String sDate, String eDate, int reportType,
                                          boolean isDetailed, User user, float serviceRate) {
        Map<String, Object> map = new HashMap<>();
        List<Report> data = new ArrayList<>();
        boolean success = true;
        ExecutorService pool;
        List<Future<Report>> results;

        // These fields are set before any task is submitted because the tasks read them instead of
        // receiving them as arguments.
        this.startDate = sDate;
        this.endDate = eDate;
        this.optionMap = optionMap;
        this.reportType = reportType;
        this.user = user;
        this.serviceRate = serviceRate;

        // userAccount is derived here for the ByUser queries; ReportTask still decides by checking
        // user itself.
        if (user == null) {
            userAccount = null;
        } else {
            userAccount = user.getAccount();
        }
        // key 30 holds the report codes, key 31 the store id
        String[] reportCodes = optionMap.get(30);
        // Only the first entry under key 31 is used as the store id. Key 30 must hold a code for
        // every checked index, because reportCodes[i] is looked up by checkList position.
        storeId = optionMap.get(31)[0];
        results = new ArrayList<>();
        // The pool has one thread per checkList entry, checked or not, so every checked report can
        // run at the same time. newFixedThreadPool throws IllegalArgumentException when checkList
        // is empty.
        pool = Executors.newFixedThreadPool(checkList.length);

        // Only checked indices are submitted, and the index itself becomes the task's position.
        // For example, checkList {true, false, true} submits positions 0 and 2 with reportCodes[0]
        // and reportCodes[2], giving two futures.
        for (int i = 0; i < checkList.length; i++) {
            if (checkList[i]) {
                Future<Report> semiResult = pool.submit(new ReportTask(reportCodes[i], i, isDetailed));
                results.add(semiResult);
            }
        }

        // Futures are read in submission order, so data lists the reports in ascending index order
        // whichever task finishes first; get blocks until each task is done. A failed task is
        // logged and marks the whole run as unsuccessful, but the later futures are still read.
        for (Future<Report> result : results) {
            try {
                Report report = result.get();
                data.add(report);
            } catch (InterruptedException e) {
                success = false;
                CrashReporter.logException(e);
            } catch (ExecutionException e) {
                success = false;
                CrashReporter.logException(e);
            }
        }

        // shutdown runs only after all the results have been taken, which lets the pool threads
        // end.
        pool.shutdown();
        // On failure the map comes back empty, with neither serviceStatus nor serviceData, so
        // callers never receive a partial list.
        if (success) {
            map.put("serviceStatus", "1");
            map.put("serviceData", data);
        }
        return map;
    }

    /**
     * Get order list in a date range.
     *
     * @param startDate    start date filter
     * @param endDate      end date filter
     *
     * @return orderMap
     */
    public Map<String, Object> getOrderList(final String startDate, final String endDate,
                                            final int orderType) {
        // Filled inside the action and returned afterwards. Once the action has run, serviceStatus
        // is "1".
        final Map<String, Object> outMap = new HashMap<>();
        DaoManager manager = new DaoManager();
        final SalesReportBuilder builder = manager.getSalesReportBuilder();
        final OrderPaymentDao paymentDao = manager.getOrderPaymentDao();
        manager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Each order then gets its active payments, sorted by paymentMethodName, with one
                // lookup per order.
                List<Order> orders = builder.listOrders(startDate, endDate, orderType);
                //attach payment list.
                for (Order order : orders) {
                    order.setOrderPayments(paymentDao.findActiveByOrderIdSorted(order.getId(), "paymentMethodName"));
                }


                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", orders);
            }
        });
        return outMap;
    }


    /**
     * @param startDate    start date filter
     * @param endDate      end date filter
     *
     * @return map that include report list and status
     */
    public Map<String, Object> getCancelledOrders(final String startDate, final String endDate) {
        final Map<String, Object> outMap = new HashMap<>();
        DaoManager manager = new DaoManager();
        final OrderDao2 orderDao = manager.getOrderDao2();
        final OrderItemDao orderItemDao = manager.getOrderItemDao();
        manager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {

                // Searches the date range with fixed filter arguments. Only orders with status 1
                // are changed below; all others are returned as found.
                List<Order> orders = orderDao.searchOrders(startDate, endDate,
                        null, true, true, false, 0L, null, "" );

                for (Order order : orders) {
                    if (order.getStatus() == 1) {
                        // The waiter name is used as the cancel person.
                        String cancelPerson = order.getWaiterName();
                        double cancelTotal = 0;
                        String cancelReason = "";
                        //get cancellation reason and subTotal from OrderItems.
                        List<OrderItem> orderItems = orderItemDao.getOrderItems(order.getId());
                        // Only items with status 1 count. Their reasons are joined with ", " and
                        // their itemTotal values are summed; for example, two such items with
                        // reasons "Late" and "Wrong" and totals 3.5 and 2.0 give "Late, Wrong" and
                        // 5.5. While the joined text is still empty, an item's reason replaces it,
                        // so an empty first reason adds no leading separator.
                        for (OrderItem orderItem : orderItems) {
                            if (orderItem.getStatus() == 1) {
                                if (TextUtils.isEmpty(cancelReason)) {
                                    cancelReason = orderItem.getCancelReason();
                                } else {
                                    cancelReason += ", " + orderItem.getCancelReason();
                                }
                                cancelTotal += OrderCalculator.itemTotal(orderItem);
                            }
                        }
                        order.setCancelPerson(cancelPerson);
                        order.setCancelReason(cancelReason);
                        // The order's subTotal is overwritten with the sum for those items alone,
                        // which is 0 when none of them has status 1.
                        order.setSubTotal(cancelTotal);
                    }
                }


                // The status is set to "1" whether or not any order matched.
                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", orders);
            }
        });
        return outMap;
    }
}
