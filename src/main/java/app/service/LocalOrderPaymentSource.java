/*
 * Local data source for pay-later orders. It lists completed orders by dates and filter, deletes
 * an order by id, and delegates one order's detail to OrderPaymentService. Results come back in
 * the usual map with "serviceStatus" and "serviceData".
 */
package app.service;

import com.dormevo.pos.bean.Order;

import app.dao.OrderDao2;
import app.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalOrderPaymentSource extends BaseService {
  private final OrderDao2 orderDao = daoManager.getOrderDao2();

  /**
   * The delete runs through transact, while the reads here use runAndFinish.
   */
  public Map<String, Object> deletePayLater(final long orderId) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // The whole order goes through deleteOrder, not just its payments; the map carries no
        // data.
        LocalOrderPaymentSource.this.orderDao.deleteOrder(orderId);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> fetchPayLaterOrders(final String startDate, final String endDate, final String filter) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<Order> orders = orderDao.getCompletedOrders(startDate, endDate, filter);
        result.put("serviceStatus", "1");
        result.put("serviceData", orders);
      }
    });
    return result;
  }

  /**
   * Fills the given order in place (items, customer, payments) and returns that same object; it
   * must already carry its id and customer id.
   */
  public Map<String, Object> fetchPayLaterOrder(Order order) {
    // A new OrderPaymentService is built per call and its map returned as is, with no daoManager
    // action here.
    return new OrderPaymentService().getOrderDetail(order);
  }
}
