/*
 * Presenter that connects the POS activity to the data facades. Most public methods start a task
 * on AsyncTask's thread-pool executor. The task's fetch() calls one of the facade objects built in
 * the constructor and returns a result map, which is read through the keys "serviceStatus" and
 * "serviceData". The onSuccess or handleResult callback then passes the map, or values taken from
 * it, to a PosActivity callback or to a dialog. Many order-changing calls first set a log-event
 * name on the order, then build a LogOrder with OrderLogFactory and hand it to
 * LogOrderResponseHandler under a LogOrderSyncTask. sendOrder and closeOrderQuick also derive
 * totals, print lists and member reward logs before or after the server call. A few getters read
 * from menuRepo directly on the caller's thread.
 */
package app.presenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import app.task.AsyncTaskCallback;
import app.core.DateUtil;
import app.dialog.BarcodeSearchDialog;
import app.dialog.ForceClockOutDialog;
import app.dialog.InventoryZeroDialog;
import app.dialog.OrderSplitDialog;
import app.dialog.ResultDialog;
import app.dialog.TablePickerDialog;
import app.dialog.WaiterPickerDialog;
import app.dialog2.SelectionDialog;
import app.facade.CustomerFacade;
import app.facade.CustomerService;
import app.facade.DiscountFacade;
import app.facade.DiscountRepository;
import app.facade.LogOrderFacade;
import app.facade.OperationTimeFacade;
import app.facade.OrderHoldRepository;
import app.facade.OrderPaymentReportFacade;
import app.facade.ReportFacade2;
import app.facade.WorkTimeService;
import app.pos.OrderCalculator;
import app.remote.LogOrderResponseHandler;
import app.remote.LogOrderSyncTask;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.remote.SilentSyncTask;
import app.setting.ReportDetailFragment;
import app.setting.RetailEndOfDayDialog;
import app.task.BatchTask;
import app.ui.PrintTask;
import model.ActivityLauncher;
import model.CfdOrderSender;
import model.OrderLogFactory;
import model.OrderTotalCalculator;
import model.PosHelper;
import model.ReportUtil;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.CheckOrderItem;
import com.dormevo.pos.bean.Course;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.pos.bean.LogOrder;
import com.dormevo.pos.bean.MemberGiftLog;
import com.dormevo.pos.bean.MemberRewardLog;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.OperationTime;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderHold;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.restpos.PosActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one instance of each facade for the life of the presenter. It uses settings, posApp and
 * company, which are not declared here and so come from the BasePresenter hierarchy.
 */
public class OrderServicePresenter extends BasePresenter<PosActivity> {

    /**
     * Typed as CustomerService but serves the menu, order, table, note and user calls below, both
     * synchronous reads and task-based updates.
     */
    private final CustomerService menuRepo;
    private final OrderHoldRepository orderHoldRepo;
    private final CustomerFacade customerRepo;
    /**
     * Serves only two calls here: the inventory quantity check in sendKitchenOrder and the full
     * payment in closeOrderQuick.
     */
    private final OrderPaymentReportFacade itemRepo;
    private final DiscountRepository discountRepo;
    private final OperationTimeFacade operationTimeRepo;
    private final ReportFacade2 reportRepo;
    private final PosActivity activity;
    /**
     * Source of the punch-in list, the punch-in check and the bulk punch-out used around end of
     * day.
     */
    private final WorkTimeService staffRepo;
    /**
     * Read once in the constructor, so a later change to the member-price setting is not seen by
     * this presenter. updateCustomer passes it to both the promotion and the member-price step.
     */
    private final boolean memberPriceEnabled;

    /**
     * Builds every facade from the same activity. settings must already be set up by the super
     * call, because the last line reads it.
     */
    public OrderServicePresenter(PosActivity activity) {
        super(activity);
        this.activity = activity;
        menuRepo = new CustomerService(activity);
        orderHoldRepo = new OrderHoldRepository(activity);
        customerRepo = new CustomerFacade(activity);
        itemRepo = new OrderPaymentReportFacade(activity);
        discountRepo = new DiscountRepository(activity);
        operationTimeRepo = new OperationTimeFacade(activity);
        reportRepo = new ReportFacade2(activity);
        staffRepo = new WorkTimeService(activity);
        memberPriceEnabled = settings.isMemberPriceEnabled();
    }

    /**
     * Fetches the full customer list. The same list goes first to onCustomersLoaded and then to
     * showCustomerPicker with a null second argument, so the activity stores the list before the
     * picker opens.
     */
    public void loadCustomers() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return customerRepo.listCustomers();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                @SuppressWarnings("unchecked")
                List<Customer> serviceData = (List<Customer>) result.get("serviceData");
                activity.onCustomersLoaded(serviceData);
                activity.showCustomerPicker(serviceData, null);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Looks a customer up by phone. With a standard Map, a missing "serviceData" key gives null,
     * and that null would reach onCustomerLoaded.
     */
    public void loadCustomer(final String tel) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return customerRepo.findCustomerByPhone(tel);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                Customer serviceData = (Customer) result.get("serviceData");
                activity.onCustomerLoaded(serviceData);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Runs synchronously on the caller's thread and creates a new DiscountFacade on each call
     * instead of using the discountRepo field.
     */
    public List<Discount> getDiscounts() {
        DiscountFacade discountFacade = new DiscountFacade(activity);
        return discountFacade.listDiscounts();
    }

    /**
     * Loads redeemable gifts through discountRepo. The returned list is handed to
     * onDiscountSettingsLoaded, the same callback used for discount settings.
     */
    public void loadRedeemGifts() {

        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return discountRepo.fetchRedeemGifts();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                @SuppressWarnings("unchecked")
                List<Discount> serviceData = (List<Discount>) result.get("serviceData");
                activity.onDiscountSettingsLoaded(serviceData);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Fetches the held order by its id. The whole result map and the original hold object both go
     * to the activity, so the activity can match the restored data to the hold the user chose.
     */
    public void restoreOrderHold(final OrderHold orderHold) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return orderHoldRepo.fetchOrderHold(orderHold.getOrderHoldId());
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onOrderHoldRestored(map, orderHold);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Fetches full item data by id and shows it in the barcode dialog that started the search.
     */
    public void loadItemDetail(final Item item, final BarcodeSearchDialog dialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.fetchItemDetail(item.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // This local shadows the item parameter. The dialog gets the fetched item, not the
                // one passed in.
                Item item = (Item) result.get("serviceData");
                dialog.showItem(item);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }


    /**
     * Synchronous read. The order type selects which kitchen notes menuRepo returns.
     */
    public List<KitchenNote> getKitchenNotes(String orderType) {
        return menuRepo.getKitchenNotes(orderType);
    }

    public List<Category> getCategories() {
        return menuRepo.getCategories();
    }

    /**
     * Synchronous read, filtered by order type like getKitchenNotes.
     */
    public List<ModifierGroup> getModifierGroups(String orderType) {
        return menuRepo.getModifierGroups(orderType);
    }

    /**
     * Same fetch as loadOrderForItem. Only the activity callback differs.
     */
    public void loadOrder(final long orderId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return menuRepo.fetchOrder(orderId);
            }

            @Override
            public void onSuccess(Map<String, Object> serviceResult) {
                activity.onOrderLoaded(serviceResult);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Keeps the triggering order item in the closure so onOrderLoadedForItem can act on it once
     * the order arrives.
     */
    public void loadOrderForItem(final long orderId, final OrderItem item) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return menuRepo.fetchOrder(orderId);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderLoadedForItem(result, item);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }


    /**
     * Two steps. It first fetches the tables offered for this order id, then shows a picker.
     * Picking a table starts transferTable.
     */
    public void showTransferTableDialog(final long orderId, final String name) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.fetchTables(orderId);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                @SuppressWarnings("unchecked")
                List<Table> serviceData = (List<Table>) result.get("serviceData");
                // The third constructor argument is false here. What that flag controls is defined
                // in TablePickerDialog.
                TablePickerDialog dialog = new TablePickerDialog(activity, serviceData, false);
                dialog.setTitle(R.string.titleSelectTransferTable);
                dialog.setCallback(new SelectionDialog.SelectionCallback<Table>() {
                    @Override
                    public void onSelected(Table table) {
                        // Reads the activity's current order when the user picks a table, not when
                        // the dialog was built. If the current order changes in between, the new
                        // one is transferred. The orderId parameter is used only for the table
                        // fetch.
                        transferTable(activity.getCurrentOrder(), table, name);
                    }
                });
                dialog.show();
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * The log-event name is set before OrderLogFactory is called on the next line, so the name is
     * already on the order when the table log is built.
     */
    private void transferTable(Order order, final Table table, final String name) {
        order.setLogEvent("transferTable");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderTableLog(activity, order, table)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.transferTable(order, table, name);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onTableTransferred(result);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Uses the same fetchTables call as the transfer dialog, passing 0 as the order id, and hands
     * the whole map to onOpenOrderLoaded.
     */
    public void loadOpenOrder() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return menuRepo.fetchTables(0L);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOpenOrderLoaded(result);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Same fetchOrderDetail call as loadOrderForEdit. This one goes to onOrderDetailLoaded.
     */
    public void loadOrderDetail(final long orderId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return menuRepo.fetchOrderDetail(orderId);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderDetailLoaded(result);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Fetches the customer's unpaid orders and passes the whole result map to
     * onCustomerOrdersLoaded.
     */
    public void fetchUnpaidOrder(final Customer customer) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.fetchUnpaidOrder(customer);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onCustomerOrdersLoaded(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Same fetch as loadOrderDetail, but the result goes to the edit callback.
     */
    public void loadOrderForEdit(final long orderId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return menuRepo.fetchOrderDetail(orderId);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderForEditLoaded(result);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Synchronous read. The fixed argument 1 is passed through to menuRepo unchanged.
     */
    public List<Note> getNotes() {
        return menuRepo.getNotes(1);
    }


    /**
     * Fetches the users, shows a picker, and on a pick writes the chosen account into the current
     * order's waiter name. It then calls updateWaiter, so the server is only updated after a user
     * is chosen.
     */
    public void chooseWaiter() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.fetchUsers();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                @SuppressWarnings("unchecked")
                List<User> serviceData = (List<User>) result.get("serviceData");

                WaiterPickerDialog dialog = new WaiterPickerDialog(activity, serviceData);
                dialog.setResultListener(new ResultDialog.OnResultListener<User>() {

                    @Override
                    public void onResult(User result) {
                        activity.getCurrentOrder().setWaiterName(result.getAccount());
                        updateWaiter(activity.getCurrentOrder());
                    }
                });
                dialog.show();
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Fetches the punch-in records and shows them in a force-clock-out dialog. Confirming the
     * dialog starts a second task that punches out exactly the records that were listed.
     */
    public void checkUserStatus(final RetailEndOfDayDialog dialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return staffRepo.fetchPunchIn();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // staffList is final so the nested punch-out task can send the same list that was
                // shown in the dialog.
                final List<WorkTime> staffList = (List<WorkTime>) result.get("serviceData");
                ForceClockOutDialog forceClockOutDialog = new ForceClockOutDialog(activity, staffList);
                forceClockOutDialog.setResultListener(new ResultDialog.OnResultListener<Object>() {
                    @Override
                    public void onResult(Object result) {
                        // This call runs inside fetch(), started from the dialog listener.
                        new ProgressSyncTask(new RemoteResponseHandler(activity) {
                            // This task is started from the dialog's result listener, which runs
                            // from the first task's onSuccess. Its fetch() sends the bulk
                            // punch-out.
                            @Override
                            public Map<String, Object> fetch() {
                                return staffRepo.punchOutAll(staffList);
                            }

                            @Override
                            public void handleResult(Map<String, Object> body) {
                                String serviceStatus = (String) body.get("serviceStatus");
                                if ("1".equals(serviceStatus)) {
                                    Toast.makeText(activity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
                                    dialog.showClockIgnored();
                                } else {
                                    Toast.makeText(activity, R.string.msgFail, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                });
                forceClockOutDialog.show();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Private, reached only from chooseWaiter after the waiter name is written. The log is built
     * from the order that already holds the new waiter.
     */
    private void updateWaiter(final Order order) {
        order.setLogEvent("updateWaiter");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.updateWaiter(order);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onWaiterUpdated(result);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Sends the order to orderHoldRepo with the hold name and waiter name. On success the activity
     * gets onOrderHeld without the result map.
     */
    public void holdOrder(final Order order, final String holdName, final String waiterName) {
        order.setLogEvent("holdOrder");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return orderHoldRepo.holdOrder(order, holdName, waiterName);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderHeld();
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * The open-order status is set to 2 inside fetch(), which runs after the log on the next line
     * has been built. The log is therefore made from the order before that status change.
     */
    public void notifyPayment(final Order order) {
        order.setLogEvent("notifyPayment");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                order.setOpenOrderStatus(2);
                return menuRepo.updateOpenOrderStatus(order);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderStatusUpdated(result);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Runs no server call of its own. The PrintTask is wrapped in a BatchTask that gets the
     * activity and a true flag, with the bill type and reprint flag passed through.
     */
    public void submitOrder(final Order order, final List<OrderItem> items, final int billType, final boolean isRePrint) {

        new BatchTask(new PrintTask(activity, order, items, billType, isRePrint),
                activity, true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Fetches all held orders and hands the whole map to onOrderHoldsLoaded.
     */
    public void loadOrderHolds() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return orderHoldRepo.fetchOrderHolds();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderHoldsLoaded(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Runs in two stages. doInBackground picks insert or add, computes totals, calls the server
     * and saves the order log. onPostExecute reads the result field assigned in doInBackground,
     * then sends items to the kitchen display, prints, and ends with either finish or onOrderSent.
     */
    public void sendOrder(final Order orderToSend, final List<OrderItem> items, final boolean isFinishAfterOrder) {
        new BatchTask(new AsyncTaskCallback() {
            // Shared between the two callbacks. onPostExecute relies on doInBackground having
            // assigned it first.
            private Map<String, Object> result;

            @Override
            public void doInBackground() {
                // The case of order type 4 with status 10 is sent as an insert with status reset
                // to 0, even when the order already has an id.
                if (orderToSend.getOrderType() == 4 && orderToSend.getStatus() == 10) {
                    orderToSend.setStatus(0);
                    orderToSend.setOrderItems(items);
                    OrderTotalCalculator.calculateOrderTotals(orderToSend, orderToSend.getOrderItems());
                    result = menuRepo.insertOrder(orderToSend);
                } else if (orderToSend.getId() == 0) {
                    // An id of 0 marks an order not yet stored. Its items become the order's
                    // items, totals are computed over them, and the order is inserted.
                    orderToSend.setOrderItems(items);
                    OrderTotalCalculator.calculateOrderTotals(orderToSend, orderToSend.getOrderItems());
                    // new order
                    result = menuRepo.insertOrder(orderToSend);
                } else {
                    // totals cover the existing and the added items
                    List<OrderItem> orderItemList = new ArrayList<>();
                    // Example: an order with 3 stored items and 2 new ones gets totals over all 5.
                    // Then only the 2 new items are set on the order before addOrder. Swapping
                    // these steps would lose the stored items from the totals.
                    orderItemList.addAll(orderToSend.getOrderItems());
                    orderItemList.addAll(items);
                    OrderTotalCalculator.calculateOrderTotals(orderToSend, orderItemList);

                    orderToSend.setOrderItems(items);
                    // Each add to an existing order raises the order count by one, for example
                    // from 2 to 3.
                    orderToSend.setOrderCount(orderToSend.getOrderCount() + 1);
                    result = menuRepo.addOrder(orderToSend);
                }

                // The log is saved only when the status is "1". It is written directly through
                // LogOrderFacade instead of a LogOrderResponseHandler, and is skipped when the
                // factory returns null.
                String serviceStatus = (String) result.get("serviceStatus");
                if ("1".equals(serviceStatus)) {
                    Order order = (Order) result.get("serviceData");

                    // The log name is chosen from the id of the order the server returned, not
                    // from the branch taken above.
                    if (order.getId() == 0) {
                        order.setLogEvent("sendOrder");
                    } else {
                        order.setLogEvent("addOrder");
                    }
                    // create and save log order
                    LogOrder log = OrderLogFactory.createOrderLog(activity, order);
                    if (log != null) {
                        new LogOrderFacade(activity).addLogOrder(log);
                    }
                }
            }

            @Override
            public void onPostExecute() {

                // Printing and the kitchen display run only on status "1". The finish-or-callback
                // step at the end runs for every status.
                String serviceStatus = (String) result.get("serviceStatus");
                if ("1".equals(serviceStatus)) {
                    // The kitchen display gets only the items passed into this call. The print
                    // lists below are built from the returned order's items.
                    ActivityLauncher.sendKitchenDisplayItems(activity, items);
                    Order order = (Order) result.get("serviceData");

                    List<OrderItem> orderItemList = order.getOrderItems();

                    List<OrderItem> printList = new ArrayList<>();
                    // course rule: items of a course with a delay are not printed now
                    if (settings.isCourse() && order.getOrderType() == 0) {
                        for (OrderItem orderItem : orderItemList) {
                            if (orderItem.getCourseId() == 0) {
                                printList.add(orderItem);
                                continue;
                            }

                            // Looks up each item's course in the activity's course map by course
                            // id. Only a minute value of 0 lets a coursed item print now.
                            Course course = activity.getCourseMap().get(orderItem.getCourseId());
                            if (course.getMinute() == 0) {
                                printList.add(orderItem);
                            }
                        }
                    } else {
                        printList.addAll(orderItemList);
                    }

                    List<OrderItem> kitchenList = new ArrayList<>();
                    // items with status 2 are left out unless the setting prints all items
                    if (!settings.isPrintHoldItem()) {
                        for (OrderItem orderItem : printList) {
                            if (orderItem.getStatus() != 2) {
                                kitchenList.add(orderItem);
                            }
                        }
                    } else {
                        kitchenList.addAll(printList);
                    }

                    // Order type 10 prints nothing here. Every other type prints the kitchen list
                    // with bill type 4.
                    if (order.getOrderType() != 10) {
                        ActivityLauncher.printReceipt(activity, order,
                                kitchenList, 4, false);

                        // The second print covers only order types 0 and 3, needs auto-print
                        // enabled and the KDS printer enabled, and uses the full orderItemList
                        // rather than the filtered list.
                        if ((order.getOrderType() == 0 || order.getOrderType() == 3)
                                && settings.isAutoPrintOrder()) {
                            if (posApp.getKdsPrinter().isEnable()) {
                                // The order's end time is set to now just before this print, so
                                // the KDS printout carries the current time.
                                order.setEndTime(DateUtil.getCurrentDateTime());
                                ActivityLauncher.printReceipt(activity, order,

                                        orderItemList, 2, false);
                            }
                        }
                    }
                }
                // With isFinishAfterOrder the activity closes and onOrderSent is not called.
                if (isFinishAfterOrder) {
                    activity.finish();
                } else {
                    activity.onOrderSent(result);
                }
            }
        }, activity, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Sends both orders and both item lists in one splitOrder call. The dialog and finish flag are
     * only passed through to onOrderSplit.
     */
    public void splitOrder(final Order oldOrder, final Order newOrder, final List<OrderItem> oldItems,
                           final List<OrderItem> newItems, final OrderSplitDialog dialog, final boolean isFinishAfterOrder) {

        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.splitOrder(oldOrder, newOrder, oldItems, newItems);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderSplit(result, dialog, isFinishAfterOrder);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * The log-event name goes on the destination order, and the pair-item log is built from both
     * orders and the moved item.
     */
    public void transferOrderItem(final Order fromOrder, final OrderItem orderItem, final Order toOrder) {
        toOrder.setLogEvent("transferOrderItem");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderPairItemLog(activity, toOrder, fromOrder, orderItem)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.transferOrderItem(fromOrder, orderItem, toOrder);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // Wraps the single moved item in a list, because onOrderItemsUpdated takes a list.
                List<OrderItem> items = new ArrayList<>();
                items.add(orderItem);
                Order order = (Order) result.get("serviceData");
                activity.onOrderItemsUpdated(order, items);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * The log is built before fetch() runs, so it reflects the order before the price
     * recalculation inside fetch().
     */
    public void updateCustomer(final Order orderToUpdate) {
        orderToUpdate.setLogEvent("updateCustomer");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, orderToUpdate)) {
            @Override
            public Map<String, Object> fetch() {
                // Order matters here: promotion discounts first, then member prices, then totals,
                // so that the totals include both price changes before updateCustomer sends the
                // order.
                PosHelper.applyPromotionDiscounts(activity.getPromotions(), memberPriceEnabled, orderToUpdate.getOrderItems());
                OrderCalculator.applyMemberPrice(memberPriceEnabled, orderToUpdate, orderToUpdate.getOrderItems(), activity.getString(R.string.lbMemberPrice));
                OrderTotalCalculator.calculateOrderTotals(orderToUpdate, orderToUpdate.getOrderItems());
                return menuRepo.updateCustomer(orderToUpdate);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onCustomerUpdated(result);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Success only shows a change-success toast. The activity gets no callback and no result data.
     */
    public void updateDeliveryTime(final Order order) {
        order.setLogEvent("updateDeliveryTime");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.updateDeliveryTime(order);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                Toast.makeText(activity, R.string.msgChangeSuccess, Toast.LENGTH_LONG).show();
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Same updateOrderItems call as the public updateOrderItems method. Only the activity callback
     * differs.
     */
    public void reloadOrderItems(final Order orderToReload, final List<OrderItem> orderItems) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.updateOrderItems(orderToReload, orderItems);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                Order order = (Order) result.get("serviceData");
                activity.onOrderItemsReloaded(order, orderItems);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * After the server accepts the new KDS time, all of the order's items are resent to the
     * kitchen display and then the status callback runs.
     */
    public void updateKdsOrderTime(final Order order) {
        order.setLogEvent("updateKdsOrderTime");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.updateKdsOrderTime(order);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                ActivityLauncher.sendKitchenDisplayItems(activity, order.getOrderItems());
                activity.onOrderStatusUpdated(result);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Uses the item-level log, so the log is built from both the order and the changed item.
     */
    public void updateOrderItemPrice(final Order order, final OrderItem orderItem) {
        order.setLogEvent("updateOrderItemPrice");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderItemLog(activity, order, orderItem)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.updateOrderItemPrice(order, orderItem);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderItemChanged(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Sends the items with the order. The returned order and the same item list go to
     * onOrderItemsUpdated.
     */
    public void updateOrderItems(final Order orderToUpdate, final List<OrderItem> orderItems) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.updateOrderItems(orderToUpdate, orderItems);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                Order order = (Order) result.get("serviceData");
                activity.onOrderItemsUpdated(order, orderItems);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Sends the order's person count through menuRepo and hands the result map to
     * onPersonNumUpdated.
     */
    public void updatePersonNum(final Order order) {
        order.setLogEvent("updatePersonNum");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.updatePersonNum(order);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onPersonNumUpdated(result);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * A reportType of 0 selects the end-of-day columns and preference prefix. Any other value
     * selects the shift columns and the logged-in user as cashier. The report covers the span from
     * the last operation time's open time to now.
     */
    public void printShiftReport(final int reportType) {

        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            // Set in fetch() and read in onSuccess. If the first fetch does not return status "1",
            // the first result is returned unchanged and this stays null.
            private OperationTime operationTime;
            private String title;

            @Override
            public Map<String, Object> fetch() {
                Map<String, Object> result = operationTimeRepo.fetchLastOperationTime();
                String serviceStatus = (String) result.get("serviceStatus");
                if ("1".equals(serviceStatus)) {

                    operationTime = (OperationTime) result.get("serviceData");

                    String[] dataArray;
                    Map<Integer, String[]> pageData;
                    User cashierUser = null;
                    if (reportType == 0) {
                        title = activity.getString(R.string.titleEndOfDay);
                        dataArray = ReportUtil.getColumnPrefKeys();
                        pageData = ReportUtil.getColumnTitles(activity.getResources(), company, settings);
                    } else {
                        cashierUser = posApp.getLoginUser();
                        title = activity.getString(R.string.titleReportShift);
                        dataArray = ReportUtil.getShiftColumnPrefKeys();
                        pageData = ReportUtil.getShiftColumnTitles(activity.getResources(), company, settings);
                    }

                    // Parallel to dataArray: isCheck[i] holds whether the preference for column
                    // key dataArray[i] is on. A key k is looked up as "prefReportEndDay_" plus k
                    // or "prefReportShift_" plus k.
                    boolean[] isCheck = new boolean[dataArray.length];
                    for (int i = 0; i < dataArray.length; i++) {
                        if (reportType == 0) {
                            isCheck[i] = settings.isPreferenceEnabled("prefReportEndDay_" + dataArray[i]);
                        } else {
                            isCheck[i] = settings.isPreferenceEnabled("prefReportShift_" + dataArray[i]);
                        }
                    }

                    // The report result replaces the operation-time result, so onSuccess receives
                    // the report data. cashierUser is null for the end-of-day report.
                    result = reportRepo.buildReport(isCheck, pageData, operationTime.getOpenTime(), DateUtil.getCurrentDateTime(), settings.getInventoryManageModule(), true, cashierUser);
                }
                return result;
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The report list goes into the bundle as a parcelable array list. The from and to
                // dates passed to the fragment come from operationTime and a fresh current time.
                List data = (List) result.get("serviceData");
                ReportDetailFragment reportFragment = new ReportDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("fromDate", operationTime.getOpenTime());
                // This reads the current time again, so it can differ slightly from the end time
                // used when the report was built in fetch().
                bundle.putString("toDate", DateUtil.getCurrentDateTime());
                bundle.putInt("bundleReportType", reportType);
                bundle.putString("bundleTitle", title);
                bundle.putInt("bundleShowingType", 1);
                bundle.putParcelableArrayList("bundleReport", (ArrayList) data);
                reportFragment.setArguments(bundle);
                reportFragment.show(activity.getSupportFragmentManager(), "dialog");
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Logs the whole order under "voidOrder". On success the activity gets onOrderVoided without
     * the result map.
     */
    public void voidOrder(final Order order) {
        order.setLogEvent("voidOrder");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.voidOrder(order);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderVoided();
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Uses the item-level log. The voided item goes back to the activity together with the result.
     */
    public void voidOrderItem(final Order order, final OrderItem orderItem) {
        order.setLogEvent("voidOrderItem");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderItemLog(activity, order, orderItem)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.voidOrderItem(order, orderItem);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderItemVoided(result, orderItem);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Uses SilentSyncTask and overrides no result callback, so the activity is not told about the
     * outcome.
     */
    public void deleteOrderHold(final long orderHoldId) {
        new SilentSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return orderHoldRepo.deleteOrderHold(orderHoldId);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Logs the whole order with createOrderLog, unlike updateOrderItemPrice and voidOrderItem,
     * which build item-level logs.
     */
    public void deleteOrderItem(final Order order, final OrderItem orderItem) {
        order.setLogEvent("deleteOrderItem");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.deleteOrderItem(order, orderItem);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderItemChanged(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Shares onOrderItemChanged with updateOrderItemPrice and deleteOrderItem.
     */
    public void discountOrderItem(final Order order, final OrderItem orderItem) {
        order.setLogEvent("discountOrderItem");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.discountOrderItem(order, orderItem);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrderItemChanged(result);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Fetches the menu item by the order item's item id and gives both back to the activity, so
     * the existing order item can be rebuilt from the fetched item.
     */
    public void reselectOrderItem(final OrderItem orderItem) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.fetchItem(orderItem.getItemId());
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                Item item = (Item) result.get("serviceData");
                activity.onItemReselected(item, orderItem);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Checks inventory for the items before the kitchen order goes through. Only status "1" calls
     * onKitchenOrderSent, and every other status ends in a dialog, a login or a toast.
     */
    public void sendKitchenOrder(final List<OrderItem> items) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return itemRepo.checkInventoryQty(items);
            }

            @Override
            public void handleResult(Map<String, Object> result) {
                String serviceStatus = (String) result.get("serviceStatus");
                if ("1".equals(serviceStatus)) {
                    activity.onKitchenOrderSent();
                } else if ("21".equals(serviceStatus)) {
                    // The map keys and values are copied into two lists in the same iteration
                    // order, so itemsList.get(i) lines up with qtys.get(i) in the dialog.
                    Map<String, List<CheckOrderItem>> itemsInCheck = (Map<String, List<CheckOrderItem>>) result.get("serviceData");
                    List<String> itemsList = new ArrayList<>();
                    itemsList.addAll(itemsInCheck.keySet());
                    List<List<CheckOrderItem>> qtys = new ArrayList<>();
                    qtys.addAll(itemsInCheck.values());
                    InventoryZeroDialog dialog = new InventoryZeroDialog(activity, itemsList, qtys);
                    dialog.show();
                } else if ("10".equals(serviceStatus) || "11".equals(serviceStatus)) {
                    // the user has to log in again
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(serviceStatus)) {
                    // error for server is end due to exception
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    // any other server error
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * serviceData is unboxed as a Boolean. A false value makes the end-of-day dialog show its
     * clock-ignored state, and true changes nothing.
     */
    public void checkPunchIn(final RetailEndOfDayDialog dialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return staffRepo.checkPunchIn();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                boolean isClocked = (Boolean) result.get("serviceData");
                if (!isClocked) {
                    dialog.showClockIgnored();
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Same user fetch and picker as chooseWaiter. The chosen account is written only to the order
     * item's staff name and reported to the activity, with no server call here.
     */
    public void assignStaffName(final OrderItem orderItem) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.fetchUsers();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                @SuppressWarnings("unchecked")
                List<User> serviceData = (List<User>) result.get("serviceData");

                WaiterPickerDialog dialog = new WaiterPickerDialog(activity, serviceData);
                dialog.setResultListener(new ResultDialog.OnResultListener<User>() {

                    @Override
                    public void onResult(User result) {
                        orderItem.setStaffName(result.getAccount());
                        activity.onStaffAssigned(orderItem);
                    }
                });
                dialog.show();
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Fetches the last operation time, stamps the logged-in user's account and the current time as
     * the close, and sends the close. The stamped object is kept so onSuccess can pass it to the
     * dialog.
     */
    public void closeOperationTime(final RetailEndOfDayDialog dialog) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            private OperationTime operationTime;

            @Override
            public Map<String, Object> fetch() {
                Map<String, Object> result = operationTimeRepo.fetchLastOperationTime();
                String serviceStatus = (String) result.get("serviceStatus");
                if ("1".equals(serviceStatus)) {
                    operationTime = (OperationTime) result.get("serviceData");
                    operationTime.setCloseStaff(posApp.getLoginUser().getAccount());
                    operationTime.setCloseTime(DateUtil.getCurrentDateTime());
                    // On status "1" the close result replaces the fetch result. Otherwise the
                    // fetch result is returned as is.
                    result = operationTimeRepo.closeOperationTime(operationTime);
                }
                return result;
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                dialog.onDayClosed(operationTime);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * The payment log is built from the order and payment before fetch() runs. Reward logs are
     * attached to the customer inside fetch(), before paymentFullOldOrder sends the order.
     */
    public void closeOrderQuick(final Order order, final OrderPayment orderPayment, final List<OrderItem> orderItemList) {
        order.setLogEvent("closeOrderQuick");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderPaymentLog(activity, order, orderPayment)) {
            @Override
            public Map<String, Object> fetch() {
                Customer customer = order.getCustomer();
                if (customer != null) {
                    MemberType memberType = customer.getMemberType();
                    // Reward logs are built only for a customer whose member type has rewards
                    // turned on. Each log is attached only when its point value is not 0.
                    if (memberType != null && memberType.getIsReward()) {
                        MemberRewardLog memberRewardLog = createPaymentRewardLog(customer, 0);
                        if (memberRewardLog.getRewardPoint() != 0) {
                            customer.setPaymentRewardLog(memberRewardLog);
                        }
                        memberRewardLog = createRedeemRewardLog(customer, order.getOrderItems());
                        if (memberRewardLog.getRewardPoint() != 0) {
                            customer.setRedeemRewardLog(memberRewardLog);
                        }
                    }
                }
                return itemRepo.paymentFullOldOrder(order, orderPayment);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The cash drawer and the receipt both depend on the receipt printer being
                // enabled. The receipt is skipped when the print-receipt option is "1".
                if (activity.getReceiptPrinter().isEnable()) {
                    if (order.isOpenDrawer()) {
                        ActivityLauncher.openCashDrawer(activity, activity.getReceiptPrinter());
                    }
                    if (!settings.getPrintReceiptOption().equals("1")) {
                        ActivityLauncher.printReceipt(activity, order, orderItemList, 0, false);
                    }
                }
                // The customer display is sent the payment whether or not a receipt printed.
                CfdOrderSender.sendCashPaymentToCfd(activity, settings, order);

                // Picks the next screen: login when the after-payment setting is on, otherwise the
                // unpaid-order list when the current order's go-activity number is 5, else table
                // selection.
                if (settings.isActionAfterPayment()) {
                    ActivityLauncher.openLogin(activity);
                } else {
                    if (activity.getCurrentOrder().getGoActivityNumber() == 5) {
                        ActivityLauncher.openUnpaidOrders(activity);
                    } else {
                        ActivityLauncher.openTableSelection(activity);
                    }
                }
            }

            // Points are the order subtotal divided by the member type's point unit, truncated by
            // the int cast. For example, a subtotal of 57.8 with a unit of 10 gives 5 points and a
            // remaining balance of the current points plus 5.
            private MemberRewardLog createPaymentRewardLog(Customer customer, int type) {
                MemberRewardLog memberRewardLog = null;
                MemberType memberType = customer.getMemberType();
                int rewardPoint = (int) (order.getSubTotal() / memberType.getRewardPointUnit());
                if (rewardPoint >= 0) {
                    // payment reward point
                    memberRewardLog = new MemberRewardLog();
                    // Type 0 records the points under the payment label. Any other type records
                    // only the update label and leaves the points unset.
                    if (type == 0) {
                        memberRewardLog.setRewardPoint(rewardPoint);
                        memberRewardLog.setOperation(activity.getString(R.string.lbPayment));
                    } else {
                        memberRewardLog.setOperation(activity.getString(R.string.lbUpdate));
                    }
                    // Uses the order's end time, while the redeem log below uses the current time.
                    memberRewardLog.setOperationTime(order.getEndTime());
                    memberRewardLog.setCustomerId(customer.getId());
                    memberRewardLog.setCustomerName(customer.getName());
                    memberRewardLog.setMemberTypeName(memberType.getName());
                    memberRewardLog.setOperator(order.getCashierName());
                    memberRewardLog.setCustomerPhone(customer.getTel());
                    memberRewardLog.setRemainingRewardPoint(customer.getRewardPoint() + rewardPoint);
                }
                return memberRewardLog;
            }

            /**
             * Build the redeem log from the gift items and the remaining reward.
             */
            private MemberRewardLog createRedeemRewardLog(Customer customer, List<OrderItem> orderItemList) {
                // Sums redeemed points over the order's gift items and builds one gift log per
                // counted item. It returns a redeem log with the negated total, so closeOrderQuick
                // skips it when no points were redeemed.
                MemberRewardLog memberRewardLog;
                StringBuilder notes = new StringBuilder();
                double totalRedeemPoint = 0;

                // create member gift log
                List<MemberGiftLog> giftList = new ArrayList<>();
                for (OrderItem oi : orderItemList) {
                    // gift items with status 1 are skipped
                    if (oi.isGift()) {
                        if (oi.getStatus() != 1) {
                            // Each counted gift adds two spaces and its name to the notes, so
                            // gifts A and B give "  A  B".
                            notes.append("  ").append(oi.getItemName());
                            MemberGiftLog giftLog = new MemberGiftLog();
                            giftLog.setCustomerId(customer.getId());
                            giftLog.setCustomerName(customer.getName());
                            giftLog.setCustomerPhone(customer.getTel());
                            giftLog.setGiftQty(oi.getQty());
                            giftLog.setGiftName(oi.getItemName());
                            giftLog.setOperator(order.getCashierName());
                            giftLog.setOperationTime(DateUtil.getCurrentDateTime());
                            giftLog.setRewardPoint(oi.getGiftRewardPoint());
                            giftLog.setMemberTypeName(customer.getMemberType().getName());
                            giftList.add(giftLog);
                            // Points count per unit. Example: a 100-point gift with qty 2 plus a
                            // 50-point gift with qty 1 gives 250.
                            totalRedeemPoint = totalRedeemPoint + (oi.getGiftRewardPoint() * oi.getQty());
                        }

                    }
                }
                // The gift log list is set on the customer even when it is empty, replacing any
                // earlier list.
                customer.setMemberGiftLogList(giftList);
                double originReward = customer.getRewardPoint();
                // redeem reward point
                memberRewardLog = new MemberRewardLog();
                memberRewardLog.setCustomerId(customer.getId());
                memberRewardLog.setOperationTime(DateUtil.getCurrentDateTime());
                // Continuing the example, a customer with 400 points is left with 150, and the log
                // records -250.
                memberRewardLog.setRemainingRewardPoint(originReward - totalRedeemPoint);
                memberRewardLog.setRewardPoint(-totalRedeemPoint);
                memberRewardLog.setOperator(order.getCashierName());
                memberRewardLog.setOperation(activity.getString(R.string.btnRedeem));
                memberRewardLog.setCustomerId(customer.getId());
                memberRewardLog.setCustomerName(customer.getName());
                memberRewardLog.setMemberTypeName(customer.getMemberType().getName());
                memberRewardLog.setCustomerPhone(customer.getTel());
                memberRewardLog.setNotes(notes.toString());
                return memberRewardLog;
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * The pair log is built from both orders with the log name on the first. The customer string
     * is passed through to combineOrder unchanged.
     */
    public void combineOrder(final Order order, final Order orderNew, final String customer) {
        order.setLogEvent("combineOrder");
        new LogOrderSyncTask(new LogOrderResponseHandler(activity, OrderLogFactory.createOrderPairLog(activity, order, orderNew)) {
            @Override
            public Map<String, Object> fetch() {
                return menuRepo.combineOrder(order, orderNew, customer);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onOrdersCombined(result);
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Synchronous read from menuRepo on the caller's thread.
     */
    public List<Item> getItems() {
        return menuRepo.getItems();
    }

    /**
     * Synchronous read. The map is keyed by course id, the same kind of key sendOrder looks up
     * through the activity's course map.
     */
    public Map<Integer, Course> getCourses() {
        return menuRepo.getCourses();
    }

}
