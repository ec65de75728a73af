/*
 * Deletes orders, either one by id or all that ended between two time strings, and lists orders
 * for reports. Deletes run through transact and the list through runAndFinish. Each method returns
 * a map with serviceStatus "1" and, for the list, serviceData.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.OrderDao2;
import com.dormevo.pos.bean.Order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderService3 extends BaseService {

  private final OrderDao2 orderDao = daoManager.getOrderDao2();

  public Map<String, Object> deleteOrder(final long orderId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        orderDao.deleteOrder(orderId);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> deleteOrdersEndedBetween(final String from, final String to) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // The from and to strings reach the DAO unparsed, so their format and whether the bounds
        // are inclusive are left to deleteOrdersEndedBetween.
        orderDao.deleteOrdersEndedBetween(from, to);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  /**
   * All filter arguments are passed straight to the DAO, which decides how the dates, invoice
   * number, order type and the status flags apply.
   */
  public Map<String, Object> getOrderList(final String startDate, final String endDate,
      final String invoiceNum, final boolean status2, final boolean status3,
      final int orderType) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<Order> orderList = orderDao.getOrdersByReportFilter(startDate, endDate, invoiceNum, status2, status3, orderType);
        result.put("serviceStatus", "1");
        result.put("serviceData", orderList);
      }
    });
    return result;
  }
}
