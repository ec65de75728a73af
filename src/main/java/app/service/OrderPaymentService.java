/*
 * Handles order history: loading one order with its payments, items and customer, searching
 * orders, deleting them, clearing all sales data and processing refunds. Each method runs its DAO
 * calls inside one DaoManager action, using transact for writes and runAndFinish for reads.
 * Results are reported through the serviceStatus/serviceData map, except getUserList, which
 * returns the user list directly. Order objects are filled in place: customer fields are copied
 * only when a matching customer row exists, and payments come from active-payment queries.
 */
package app.service;

import app.core.DateUtil;
import app.dao.CustomerDao;
import app.dao.DaoManager;
import app.dao.DatabaseMaintenance;
import app.dao.InventoryAnalysisDao;
import app.dao.OrderDao2;
import app.dao.OrderDao3;
import app.dao.OrderItemDao;
import app.dao.OrderPaymentDao;
import app.dao.UserDao;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.RefundOrder;
import com.dormevo.pos.bean.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPaymentService extends BaseService {

  private final OrderDao2 orderDao = daoManager.getOrderDao2();
  private final DatabaseMaintenance databaseMaintenance = daoManager.getDatabaseMaintenance();
  private final OrderPaymentDao paymentDao = daoManager.getOrderPaymentDao();
  private final OrderItemDao orderItemDao = daoManager.getOrderItemDao();
  private final CustomerDao customerDao = daoManager.getCustomerDao();
  private final UserDao userDao = daoManager.getUserDao();
  private final InventoryAnalysisDao itemStockDao = daoManager.getInventoryAnalysisDao();
  private final OrderDao3 orderDao3 = daoManager.getOrderDao3();

  /**
   * Carries the getAllUsers result out of the anonymous Action in getUserList. It holds the last
   * list loaded.
   */
  private List<User> userList;

  public Map<String, Object> clearSalesData() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        databaseMaintenance.clearOrders();
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> deleteOrders(final List<Long> ids) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        orderDao.deleteOrders(ids);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> getOrderDetail(final Order order) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // The passed order is filled in place and returned as serviceData, so the caller's own
        // object is changed as well.
        order.setOrderPayments(paymentDao.findActiveByOrderId(order.getId()));

        order.setOrderItems(orderItemDao.getOrderItems(order.getId()));

        // Only a positive customer id is looked up; an id of 0 or a negative id skips the query.
        if (order.getCustomerId() > 0) {
          Customer customer = customerDao.findById(order.getCustomerId());
          if (customer != null) {
            order.setCustomer(customer);
            order.setCustomerPhone(customer.getTel());
            order.setOrderMemberType(customer.getMemberTypeId());
          }
        }

        order.setOrderPayments(paymentDao.findActiveByOrderId(order.getId()));

        result.put("serviceStatus", "1");
        result.put("serviceData", order);
      }
    });
    return result;
  }

  public Map<String, Object> searchOrders(final String dateFrom, final String dateTo,
      final String orderType, final boolean flagA, final boolean flagB, final boolean flagC,
      final long customerId, final String keyword, final boolean includeDetails) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // dateFrom through keyword go to the DAO as given, with an empty string as the last
        // argument.
        List<Order> orderList = orderDao.searchOrders(dateFrom, dateTo, orderType,
            flagA, flagB, flagC, customerId, keyword, "");
        for (Order order : orderList) {
          // includeDetails gates only the customer and item loads. Payments are attached to every
          // order either way, sorted by paymentMethodName. With includeDetails false and ten
          // orders, that is ten payment queries and no others.
          if (includeDetails) {
            if (order.getCustomerId() > 0) {
              // As in getOrderDetail, a customer id with no matching row leaves the customer
              // fields as they were.
              Customer customer = customerDao.findById(order.getCustomerId());
              if (customer != null) {
                order.setCustomer(customer);
                order.setCustomerPhone(customer.getTel());
                order.setOrderMemberType(customer.getMemberTypeId());
              }
            }
            order.setOrderItems(orderItemDao.getOrderItems(order.getId()));
          }
          order.setOrderPayments(paymentDao.findActiveByOrderIdSorted(order.getId(),
              "paymentMethodName"));
        }
        result.put("serviceStatus", "1");
        result.put("serviceData", orderList);
      }
    });
    return result;
  }

  public List<User> getUserList() {
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        userList = userDao.getAllUsers();
      }
    });
    return userList;
  }

  public Map<String, Object> refundOrder(final RefundOrder refundOrder, final int refundMode,
      final boolean restockItems) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        Order order = refundOrder.getOrder();
        // The end time is stamped on the refund's order before the DAO records the refund, so the
        // stored refund carries it.
        order.setEndTime(DateUtil.now());
        orderDao.refundOrder(refundOrder, order);
        // Refund mode 2 reverts stock for the order's items through the inventory DAO. Any other
        // mode passes the mode and restockItems to restoreCancelledItemsQty instead, so
        // restockItems has no effect when the mode is 2.
        if (refundMode == 2) {
          itemStockDao.revertStock(order.getOrderItems());
        } else {
          orderItemDao.restoreCancelledItemsQty(order.getOrderItems(), refundMode, restockItems);
        }
        // The order is reloaded after the refund writes, so serviceData holds the stored values
        // rather than the request's copy. Customer, payments and items are then attached as in
        // getOrderDetail.
        order = orderDao.findOrder(order.getId());
        if (order.getCustomerId() > 0) {
          Customer customer = customerDao.findById(order.getCustomerId());
          if (customer != null) {
            order.setCustomer(customer);
            order.setCustomerPhone(customer.getTel());
            order.setOrderMemberType(customer.getMemberTypeId());
          }
        }
        order.setOrderPayments(paymentDao.findActiveByOrderId(order.getId()));
        order.setOrderItems(orderItemDao.getOrderItems(order.getId()));
        result.put("serviceData", order);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
