package app.service;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;

import app.dao.CustomerDao;
import app.dao.OrderDao2;
import app.dao.OrderItemDao;
import app.dao.OrderPaymentDao;
import app.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalOrderPaymentSource extends BaseService {
  private final OrderDao2 orderDao = executor.getOrderDao2();
  private final OrderItemDao orderItemDao = executor.getOrderItemDao();
  private final CustomerDao customerDao = executor.getCustomerDao();
  private final OrderPaymentDao orderPaymentDao = executor.getOrderPaymentDao();

  /**
   * The delete runs through transact, while the reads here use runAndFinish.
   */
  public Map<String, Object> deletePayLater(final long orderId) {
    final Map<String, Object> result = new HashMap<>();
    this.executor.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        LocalOrderPaymentSource.this.orderDao.deleteOrder(orderId);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> fetchPayLaterOrders(final String startDate, final String endDate, final String filter) {
    final Map<String, Object> result = new HashMap<>();
    this.executor.runAndFinish(new DaoManager.Action() {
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
   * Fills the given order in place and returns that same object; it must already carry its id and
   * customer id.
   */
  public Map<String, Object> fetchPayLaterOrder(final Order order) {
    final Map<String, Object> result = new HashMap<>();
    this.executor.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        order.setOrderItems(orderItemDao.getOrderItems(order.getId()));
        long customerId = order.getCustomerId();
        // Customer ids of 0 or below skip the lookup; a missing customer leaves the order's
        // customer fields as they were.
        if (customerId > 0L) {
          Customer customer = customerDao.getCustomerById(customerId);
          if (customer != null) {
            order.setCustomer(customer);
            order.setCustomerPhone(customer.getTel());
            order.setOrderMemberType(customer.getMemberTypeId());
          }
        }
        // Payments are loaded whether or not a customer was found.
        order.setOrderPayments(orderPaymentDao.findActiveByOrderId(order.getId()));
        result.put("serviceStatus", "1");
        result.put("serviceData", order);
      }
    });
    return result;
  }
}
