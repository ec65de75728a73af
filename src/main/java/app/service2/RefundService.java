/*
 * Sends order and refund calls to the POS server. Deleting returns a status. Fetching a detail and
 * processing a refund read their reply as one Order object, and a search reads its reply as a list
 * of orders.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.RefundOrder;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * POS server side of the refund part of app.service.OrderPaymentService (the facade pairs
 * deleteAllOrders with clearSalesData, fetchOrderDetail with getOrderDetail and processRefund with
 * refundOrder).
 */
public class RefundService extends ServerBaseService {

    public RefundService(Context context) {
        super(context);
    }

    /**
     * Takes no parameters. The reply is a status only.
     */
    public Map<String, Object> deleteAllOrders() {
        return request("orderService/deleteAll.action", null, null, null);
    }

    /**
     * The ids are sent together as one list parameter named idList.
     */
    public Map<String, Object> deleteOrders(List<Long> ids) {
        return request("orderService/deleteList.action", params("idList", ids), null, null);
    }

    public Map<String, Object> fetchOrderDetail(Order order) {
        return request("orderService/fetchDetail.action", params("order", order), "{", Order.class);
    }

    /**
     * Every argument is sent under its own name as it is, including the three flags, the customer
     * id and the details switch. The dates and keyword are passed through as given, with no
     * parsing here.
     */
    public Map<String, Object> searchOrders(String startDate, String endDate, String orderType,
                                            boolean flagA, boolean flagB, boolean flagC,
                                            long customerId, String keyword, boolean details) {
        return request("orderService/search.action", params("startDate", startDate,
                "endDate", endDate, "orderType", orderType, "flagA", flagA, "flagB", flagB,
                "flagC", flagC, "customerId", customerId, "keyword", keyword, "details", details),
                "[", new TypeToken<List<Order>>() {
                }.getType());
    }

    /**
     * The refund order, the mode and the restock flag are sent together. The reply is read as the
     * resulting Order.
     */
    public Map<String, Object> processRefund(RefundOrder refundOrder, int refundMode,
                                             boolean restock) {
        return request("orderService/refund.action", params("refundOrder", refundOrder,
                "refundMode", refundMode, "restock", restock), "{", Order.class);
    }
}
