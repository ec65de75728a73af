/*
 * Handles sales-order lookup, deletion and refunds through RefundService when
 * service.isEnableServer() is true and OrderPaymentService otherwise. By type, mRefundService
 * holds the app.service2 RefundService and mRefundService2 holds OrderPaymentService.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.RefundOrder;
import com.dormevo.pos.bean.User;

import java.util.List;
import java.util.Map;

import app.service.OrderPaymentService;
import app.service2.RefundService;

public class RefundFacade extends BaseFacade {

    private final RefundService mRefundService;

    private final OrderPaymentService mRefundService2;

    public RefundFacade(Context context) {
        super(context);
        mRefundService = new RefundService(context);
        mRefundService2 = new OrderPaymentService();
    }

    /**
     * Takes no filter: the server branch calls deleteAllOrders and the other clearSalesData.
     */
    public Map<String, Object> clearSalesData() {
        if (service.isEnableServer()) {
            return mRefundService.deleteAllOrders();
        } else {
            return mRefundService2.clearSalesData();
        }
    }

    /**
     * The list of ids is handed over whole; it is not copied or checked for empty here.
     */
    public Map<String, Object> deleteOrders(List<Long> orderIds) {
        if (service.isEnableServer()) {
            return mRefundService.deleteOrders(orderIds);
        } else {
            return mRefundService2.deleteOrders(orderIds);
        }
    }

    public Map<String, Object> getOrderDetail(Order order) {
        if (service.isEnableServer()) {
            return mRefundService.fetchOrderDetail(order);
        } else {
            return mRefundService2.getOrderDetail(order);
        }
    }
    /**
     * All nine filter values go to either delegate in the same order; any filtering, including
     * customerId and includeDetails, happens in the delegate.
     */
    public Map<String, Object> searchOrders(String startDate, String endDate, String invoiceNum, boolean  isCancel,boolean isCancelItem ,boolean isRefund,long customerId, String staffName ,boolean includeDetails) {
        if (service.isEnableServer()) {
            return mRefundService.searchOrders(startDate, endDate, invoiceNum, isCancel,isCancelItem,isRefund,customerId, staffName ,includeDetails);
        } else {
            return mRefundService2.searchOrders(startDate, endDate, invoiceNum, isCancel,isCancelItem,isRefund,customerId, staffName ,includeDetails);
        }
    }

    /**
     * Always reads users from OrderPaymentService, with no isEnableServer() check.
     */
    public List<User> listRefundUsers() {
        return mRefundService2.getUserList();
    }

    /**
     * refundRecord, index and flag are forwarded in order; the app.service branch names the call
     * refundOrder.
     */
    public Map<String, Object> processRefund(RefundOrder refundRecord, int index, boolean  flag) {
        if (service.isEnableServer()) {
            return mRefundService.processRefund(refundRecord,index,flag);
        } else {
            return mRefundService2.refundOrder(refundRecord,index,flag);
        }
    }
}
