/*
 * Splits orders on the server and lets the user pick one of the resulting orders. It then sends
 * the items of all split orders to the kitchen display and returns the chosen order to whoever
 * launched the split activity. The class extends Presenter and makes no explicit super call with
 * the activity.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import app.dialog.OrderSplitDialog2;
import app.dialog.ResultDialog;
import app.facade.OrderPaymentReportFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import model.ActivityLauncher;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.restpos.OpOrderSplitActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderSplitPresenter extends Presenter<OpOrderSplitActivity> {
    private final OpOrderSplitActivity activity;
    private final OrderPaymentReportFacade service;

    public OrderSplitPresenter(OpOrderSplitActivity activity) {
        this.activity = activity;
        this.service = new OrderPaymentReportFacade(activity);
    }

    /**
     * The caller's list goes only to the facade; the dialog shows the list the server returns
     * under serviceData.
     */
    public void splitOrders(final List<Order> orders){
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.splitOrder(orders);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // This local shadows the method parameter, so the loop in onResult walks the split
                // orders returned by the server, not the input.
                final List<Order> orders = (List<Order>) result.get("serviceData");
                OrderSplitDialog2 dialog = new OrderSplitDialog2(activity, orders);
                dialog.setTitle(activity.getString(R.string.titleSelectOrder));
                // Not cancelable, so the back key cannot dismiss the dialog without a selection
                // reaching the listener.
                dialog.setCancelable(false);
                dialog.setResultListener(new ResultDialog.OnResultListener<Order>() {
                    @Override
                    public void onResult(Order result) {
                        // Items of every split order are collected, not just those of the selected
                        // order.
                        List<OrderItem> orderItems = new ArrayList<>();
                        for(Order order : orders){
                            orderItems.addAll(order.getOrderItems());
                        }
                        ActivityLauncher.sendKitchenDisplayItems(activity, orderItems);

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The chosen order travels as a Parcelable under bundleOrder, and the
                        // launching activity reads it from the result Intent.
                        bundle.putParcelable("bundleOrder", result);
                        intent.putExtras(bundle);
                        activity.setResult(Activity.RESULT_OK, intent);

                        // finish follows setResult so that the RESULT_OK intent is what the
                        // launching activity receives.
                        activity.finish();
                    }
                });
                dialog.show();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
