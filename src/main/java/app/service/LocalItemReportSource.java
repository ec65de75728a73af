/*
 * Local data source for order listings. It reads active orders of a type and enriches each one
 * with kitchen-pending items, or with customer and payment data. It also reads one order's items,
 * asks noOpenOrders and raises kitchen counts. Each method fills a map with "serviceStatus" "1"
 * and, for reads, "serviceData" from inside a DaoManager.Action. The four DAOs are taken from
 * daoManager once per instance.
 */
package app.service;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;

import app.dao.CustomerDao;
import app.dao.OrderDao2;
import app.dao.OrderItemDao;
import app.dao.OrderPaymentDao;
import app.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalItemReportSource extends BaseService {
  private final OrderDao2 orderDao = daoManager.getOrderDao2();
  private final OrderItemDao orderItemDao = daoManager.getOrderItemDao();
  private final CustomerDao customerDao = daoManager.getCustomerDao();
  private final OrderPaymentDao orderPaymentDao = daoManager.getOrderPaymentDao();

  /**
   * Here the status is put before the query runs, so a failing query can leave "1" without
   * serviceData.
   */
  public Map<String, Object> checkAllOrderClose() {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        result.put("serviceStatus", "1");
        result.put("serviceData", LocalItemReportSource.this.orderDao.noOpenOrders());
      }
    });
    return result;
  }

  public Map<String, Object> fetchCourseOrder() {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // Order type 0 is fixed here; fetchOrderByType takes the type as a parameter.
        List<Order> activeOrders = orderDao.getActiveOrdersByType(0);
        // With five orders this makes six queries, one for the list plus one per order; the orders
        // are mutated in place and the same list is returned.
        for (Order order : activeOrders) {
          // One item query per order; each order's item list is replaced by its kitchen-pending
          // items.
          order.setOrderItems(orderItemDao.getKitchenPendingItems(order.getId()));
        }
        result.put("serviceStatus", "1");
        result.put("serviceData", activeOrders);
      }
    });
    return result;
  }

  public Map<String, Object> fetchOrderByType(final int orderType) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<Order> activeOrders = orderDao.getActiveOrdersByType(orderType);
        for (Order order : activeOrders) {
          long customerId = order.getCustomerId();
          // Customer ids of 0 or below skip the lookup; an id with no matching row leaves the
          // order's customer fields as they were.
          if (customerId > 0L) {
            // One lookup fills three fields: the customer object, its tel as the order's phone,
            // and its member type id as the order member type.
            Customer customer = customerDao.getCustomerById(customerId);
            if (customer != null) {
              order.setCustomer(customer);
              order.setCustomerPhone(customer.getTel());
              order.setOrderMemberType(customer.getMemberTypeId());
            }
          }
          // Payments are loaded for every order, with or without a customer.
          order.setOrderPayments(orderPaymentDao.findActiveByOrderId(order.getId()));
        }
        result.put("serviceStatus", "1");
        result.put("serviceData", activeOrders);
      }
    });
    return result;
  }

  public Map<String, Object> fetchOrderItem(final long orderId) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // The item list is returned as the DAO loads it, with no filtering here.
        List<OrderItem> orderItems = LocalItemReportSource.this.orderItemDao.getOrderItems(orderId);
        result.put("serviceStatus", "1");
        result.put("serviceData", orderItems);
      }
    });
    return result;
  }

  public Map<String, Object> updateKitchenCount(final List<OrderItem> items) {
    final Map<String, Object> result = new HashMap<>();
    // This write goes through transact, while the read methods use runAndFinish.
    this.daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // The whole list goes to increaseKitchenCount in one call inside transact; the status is
        // put only after that call returns.
        LocalItemReportSource.this.orderItemDao.increaseKitchenCount(items);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
