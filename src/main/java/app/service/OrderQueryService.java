/*
 * Order query service: fetches orders for a time range and status via getCompletedDeliveries, then
 * attaches to each order its customer, when one exists for a positive customer id, and its active
 * payments. Everything runs in one runAndFinish call and returns under serviceData with
 * serviceStatus "1".
 */
package app.service;

import app.dao.CustomerDao;
import app.dao.DaoManager.Action;
import app.dao.OrderDao2;
import app.dao.OrderPaymentDao;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderQueryService extends BaseService {
  private final OrderDao2 orderDao = daoManager.getOrderDao2();
  private final OrderPaymentDao orderPaymentDao = daoManager.getOrderPaymentDao();
  private final CustomerDao customerDao = daoManager.getCustomerDao();

  public Map<String, Object> listOrdersByCriteria(final String startTime,
                                                  final String endTime,
                                                  final String orderStatus) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        List<Order> orders = orderDao.getCompletedDeliveries(startTime, endTime, orderStatus);
        for (Order order : orders) {
          long customerId = order.getCustomerId();
          if (customerId > 0) {
            Customer customer = customerDao.findById(customerId);
            if (customer != null) {
              order.setCustomer(customer);
              order.setCustomerPhone(customer.getTel());
              order.setOrderMemberType(customer.getMemberTypeId());
            }
          }
          // Every active payment is attached, not just the first method name; each order costs one
          // payment query plus one customer query when its customer id is positive, so 20 orders
          // mean up to 40 extra queries.
          List<OrderPayment> payments = orderPaymentDao.findActiveByOrderId(order.getId());
          order.setOrderPayments(payments);
        }
        result.put("serviceStatus", "1");
        result.put("serviceData", orders);
      }
    });
    return result;
  }
}
