/*
 * Sends a batch of local orders to a Kooxl delivery endpoint one at a time and reports which of
 * them were accepted. doInBackground maps each Order to a KooxlOrder, using the URL and
 * credentials stored in PosPreferences, posts it and records the outcome. onPostExecute then shows
 * at most one toast and passes the accepted orders to the listener. Fields written in the
 * background step are read only in onPostExecute, so the two must run in that order.
 */
package app.remote;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.service2.KooxlOrderService;
import app.util.DateUtils;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.KooxlOrder;
import com.dormevo.pos.bean.KooxlResult;
import com.dormevo.pos.bean.Order;
import com.dormevo.retail.pos.server.R;

import model.PosPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.task.AsyncTaskCallback;

public class KooxlOrderUploader implements AsyncTaskCallback {

    private final Context context;
    private final PosPreferences settings;
    private final List<Order> orders;
    /**
     * Holds the orders the server reported as "success"; only these go to the listener.
     */
    private final List<Order> uploaded = new ArrayList<>();
    private Map<String, Object> response;
    /**
     * Starts as SUCCESS and is overwritten by each failing order, so after the loop it holds the
     * kind of the last failure, not the first.
     */
    private UploadStatus status = UploadStatus.SUCCESS;
    private KooxlOrderService uploader;
    private UploadListener listener;
    private String statusCode;

    public enum UploadStatus {
        /**
         * FAIL is set when the server answered but its result status was not "success"; ERROR is
         * set when the call did not return status "1".
         */
        SUCCESS, FAIL, ERROR
    }

    public interface UploadListener {
        void onUploaded(List<Order> orders);
    }

    public KooxlOrderUploader(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        settings = new PosPreferences(context);
    }

    @Override
    public void onPostExecute() {
        if (status == UploadStatus.FAIL) {
            KooxlResult result = (KooxlResult) response.get("serviceData");
            Toast.makeText(context, result.getError(), Toast.LENGTH_LONG).show();
        } else if (status == UploadStatus.ERROR) {
            Toast.makeText(context, R.string.error_server, Toast.LENGTH_LONG).show();
        }

        // Accepted orders are reported even when others in the batch failed, and nothing is
        // reported when the list is empty.
        if (!uploaded.isEmpty() && listener != null) {
            listener.onUploaded(uploaded);
        }
    }

    @Override
    public void doInBackground() {
        String url = settings.getKooxlUrl();
        uploader = new KooxlOrderService(context, url);
        // The loop never stops early, so a failing order does not keep the remaining ones from
        // being sent.
        for (Order order : orders) {

            KooxlOrder kooxlOrder = new KooxlOrder();
            kooxlOrder.setEmail(settings.getKooxlEmail());
            kooxlOrder.setPassword(settings.getKooxlPassword());
            kooxlOrder.setOrder(order.getInvoiceNum());

            String orderTime = order.getOrderTime();

            String deliverTime;
            // Uses the arrival date and time, joined by a space, when a delivery date exists;
            // otherwise the delivery time equals the order time.
            if (!TextUtils.isEmpty(order.getDeliveryArriveDate())) {
                deliverTime = order.getDeliveryArriveDate() + " " + order.getDeliveryArriveTime();
            } else {
                deliverTime = orderTime;
            }
            kooxlOrder.setCreated_at(DateUtils.toUtcDateTime(orderTime));
            kooxlOrder.setDeliver_at(DateUtils.toUtcDateTime(deliverTime));
            kooxlOrder.setPhone(order.getCustomerPhone());

            Customer c = order.getCustomer();
            String address = c.getAddress1();
            if (!TextUtils.isEmpty(c.getAddress2())) {
                address += ", " + c.getAddress2();
            }
            if (!TextUtils.isEmpty(c.getAddress3())) {
                address += ", " + c.getAddress3();
            }
            if (!TextUtils.isEmpty(c.getZipCode())) {
                address += ", " + c.getZipCode();
            }
            kooxlOrder.setAddress(address);
            kooxlOrder.setNotes(order.getReceiptNote());

            kooxlOrder.setSubtotal(order.getSubTotal());
            kooxlOrder.setTotal(order.getAmount());
            // The order's delivery fee is sent in the tip field.
            kooxlOrder.setTip(order.getDeliveryFee());
            kooxlOrder.setPayment_type(order.getPaymentNameFirst());

            // response is overwritten for every order, so onPostExecute sees only the last one.
            response = uploader.placeOrder(kooxlOrder);
            statusCode = (String) response.get("serviceStatus");
            if ("1".equals(statusCode)) {
                KooxlResult result = (KooxlResult) response.get("serviceData");
                if ("success".equals(result.getStatus())) {
                    uploaded.add(order);
                } else {
                    status = UploadStatus.FAIL;
                }
            } else {
                status = UploadStatus.ERROR;
            }

        }
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }
}
