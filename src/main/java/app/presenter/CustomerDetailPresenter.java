/*
 * Backs the customer detail screen: saving and deleting a customer, setting reward points, adding
 * reward logs, and loading customers, member types, users, orders and order searches. Most methods
 * pair one facade call in fetch with one activity callback in onSuccess inside a ProgressSyncTask.
 * loadCustomers uses a SilentSyncTask instead. loadUsers uses AsyncTaskRunner with a callback that
 * fills a field in doInBackground and reads it in onPostExecute. deleteCustomer overrides
 * handleResult to branch on the status itself. All tasks start on AsyncTask's shared thread pool
 * and may finish in any order.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import app.facade.CustomerFacade;
import app.facade.MemberTypeRepository;
import app.facade.RefundFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.remote.SilentSyncTask;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import model.ActivityLauncher;
import app.util.NumberParser;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberRewardLog;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.OpCustomerDetailActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerDetailPresenter extends BasePresenter<OpCustomerDetailActivity> {

    private final OpCustomerDetailActivity activity;
    private final CustomerFacade customerService;
    private final MemberTypeRepository memberTypeService;
    /**
     * Named orderService but built from RefundFacade; it serves order detail, order search and the
     * refund user list.
     */
    private final RefundFacade orderService;


    public CustomerDetailPresenter(OpCustomerDetailActivity activity) {
        super(activity);
        this.activity = activity;
        this.customerService = new CustomerFacade(activity);
        this.orderService = new RefundFacade(activity);
        this.memberTypeService = new MemberTypeRepository(activity);
    }

    public void saveCustomer(final Customer customer) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return customerService.saveCustomer(customer);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                // The saved customer goes back to the caller under the key bundleCustomer with
                // RESULT_OK before the screen refreshes; putExtra only accepts it because Customer
                // is Serializable or Parcelable.
                Intent intent = new Intent();
                intent.putExtra("bundleCustomer", customer);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.onCustomerChanged();
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * handleResult is overridden, so a delete status is handled by its status code: "1"
     * refreshes, "25" means the record is in use by an order.
     */
    public void deleteCustomer(final long id) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return customerService.deleteCustomer(id);
            }

            @Override
            public void handleResult(Map<String, Object> r) {
                // "10" and "11" send the user back to the login screen
                String ack = (String) r.get("serviceStatus");
                if ("1".equals(ack)) {
                    activity.onCustomerChanged();
                } else if ("25".equals(ack)) {
                    // Only a message is shown in this branch; the customer list is not refreshed.
                    Toast.makeText(activity, R.string.msgOrderUse, Toast.LENGTH_LONG).show();
                } else if ("10".equals(ack) || "11".equals(ack)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(ack)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Runs silently with no progress dialog.
     */
    public void loadCustomers() {
        SilentSyncTask task = new SilentSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return customerService.listCustomers();
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                // Raw List: the element type is left to the activity to assume.
                List m = (List) r.get("serviceData");
                activity.showCustomerList(m);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadMemberTypesExceptPrepaid() {
        // Captures this explicitly so the handler reaches the activity through the presenter.
        final CustomerDetailPresenter presenter = this;
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return memberTypeService.loadAll();
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                List<MemberType> list = (List<MemberType>) r.get("serviceData");
                List<MemberType> memberTypes = new ArrayList<>();
                // The prepaid type is recognised only by its display name, read from the localized
                // string resource. For example, if a type's name matches that text exactly, it is
                // dropped and all other types are kept in server order. A type whose name differs
                // in any character stays in the list.
                String name = presenter.activity.getString(R.string.demoPrepaidCard);
                for (MemberType type : list) {
                    // A type with a null name throws NullPointerException here, as does a null
                    // list on the loop above.
                    if (!type.getName().equals(name)) {
                        memberTypes.add(type);
                    }
                }
                presenter.activity.showMemberTypes(memberTypes);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadOrder(final Order order) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return orderService.getOrderDetail(order);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                // This local shadows the parameter: the argument only builds the request, and the
                // server's order is what gets shown.
                Order order = (Order) r.get("serviceData");
                activity.showOrder(order);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * All nine filters pass straight through to the order search in the same order;
     * reordering them here swaps meanings silently.
     */
    public void searchOrders(final String startDate,
                                final String endDate,
                                final String invoiceNum,
                                final boolean isCancel,
                                final boolean isCancelItem,
                                final boolean isRefund,
                                final long customerId,
                                final String staffName,
                                final boolean includeDetails) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return orderService.searchOrders(startDate, endDate, invoiceNum, isCancel,
                        isCancelItem, isRefund, customerId, staffName, includeDetails);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                List reportList = (List) r.get("serviceData");
                activity.showReportList(reportList);
            }

        }, this.activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadUsers() {
        new AsyncTaskRunner(new AsyncTaskCallback() {
            // Written in doInBackground and read in onPostExecute, so the callback depends on that
            // call order; read before the write, it would pass null to showUsers.
            private List<User> users;

            @Override
            public void onPostExecute() {
                activity.showUsers(users);
            }

            @Override
            public void doInBackground() {
                users = orderService.listRefundUsers();
            }

        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updateRewardPoint(final Customer customer, final String input) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The input text is parsed inside fetch, so the customer object changes only when
                // the task runs; the parsed value replaces the reward points rather than adding to
                // them.
                customer.setRewardPoint(NumberParser.parse(input));
                return customerService.updateCustomer(customer);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.onCustomerChanged();
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void addRewardLog(final Customer customer, final MemberRewardLog rewardLog) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return customerService.addRewardLog(customer, rewardLog);
            }

            // Nothing reaches the activity on success, so this call does not refresh the screen.
            @Override
            public void onSuccess(Map<String, Object> r) {

            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
