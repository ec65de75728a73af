/*
 * Delivery service: getDeliveryCustomers gathers distinct customer and address values for input
 * lists, while the order methods fetch delivery orders and enrich each with its customer.
 * Enrichment looks up the customer only for a positive customer id and copies the phone and member
 * type onto the order. listDeliveryOrders can also record the first active payment method name,
 * and updateDeliveryStatus writes the new status within transact and then returns all pending
 * delivery orders rather than only the ones it changed.
 */
package app.service;

import app.dao.CustomerDao;
import app.dao.CustomerZipcodeDao;
import app.dao.DaoManager.Action;
import app.dao.OrderDao2;
import app.dao.OrderPaymentDao;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.TakeOrderDeliveryDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDeliveryService extends BaseService {
  private final CustomerDao customerDao = daoManager.getCustomerDao();
  private final CustomerZipcodeDao addressDao = daoManager.getCustomerZipcodeDao();
  private final OrderDao2 orderDao = daoManager.getOrderDao2();
  private final OrderPaymentDao orderPaymentDao = daoManager.getOrderPaymentDao();

  public Map<String, Object> getDeliveryCustomers() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        TakeOrderDeliveryDto deliveryDto = new TakeOrderDeliveryDto();
        // The strings name the fields whose distinct values fill the phone, name, city, street and
        // zip code lists.
        deliveryDto.setPhoneList(customerDao.getDistinctValues("tel"));
        deliveryDto.setNameList(customerDao.getDistinctValues("name"));
        deliveryDto.setCustomerList(customerDao.findAll());
        deliveryDto.setCityList(addressDao.getDistinctValues("cityName"));
        deliveryDto.setStreetList(addressDao.getDistinctValues("streetName"));
        deliveryDto.setZipCodeList(addressDao.getDistinctValues("zipCode"));
        deliveryDto.setCustomerZipcodeList(addressDao.getZipcodes());
        result.put("serviceStatus", "1");
        result.put("serviceData", deliveryDto);
      }
    });
    return result;
  }

  public Map<String, Object> listDeliveryOrders(final int deliveryStatus, final boolean isPaymentFirst) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        List<Order> orders = orderDao.getDeliveryOrdersByStatus(deliveryStatus);
        for (Order order : orders) {
          long customerId = order.getCustomerId();
          // Orders with customer id 0 or less are left without customer data; an id with no stored
          // customer also leaves the order unchanged.
          if (customerId > 0) {
            Customer customer = customerDao.findById(customerId);
            if (customer != null) {
              order.setCustomer(customer);
              order.setCustomerPhone(customer.getTel());
              order.setOrderMemberType(customer.getMemberTypeId());
            }
          }
          // Payments are queried only when isPaymentFirst is set, one query per order; an order
          // with no active payments keeps its payment name unset, and with two active payments the
          // name comes from the one at index 0.
          if (isPaymentFirst) {
            List<OrderPayment> payments = orderPaymentDao.findActiveByOrderId(order.getId());
            if (payments.size() > 0) {
              order.setPaymentNameFirst(payments.get(0).getPaymentMethodName());
            }
          }
        }
        result.put("serviceStatus", "1");
        result.put("serviceData", orders);
      }
    });
    return result;
  }

  public Map<String, Object> updateDeliveryStatus(final List<Order> orders,
                                                  final int deliveryStatus,
                                                  final String updateTime,
                                                  final String updatePerson) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        orderDao.updateDeliveryStatus(orders, deliveryStatus, updateTime, updatePerson);
        // The pending list is read after the update in the same transact call, so it reflects the
        // status just written; payment names are not filled here.
        List<Order> pendingOrders = orderDao.getPendingDeliveryOrders();
        for (Order order : pendingOrders) {
          long customerId = order.getCustomerId();
          if (customerId > 0) {
            Customer customer = customerDao.findById(customerId);
            if (customer != null) {
              order.setCustomer(customer);
              order.setCustomerPhone(customer.getTel());
              order.setOrderMemberType(customer.getMemberTypeId());
            }
          }
        }
        result.put("serviceStatus", "1");
        result.put("serviceData", pendingOrders);
      }
    });
    return result;
  }
}
