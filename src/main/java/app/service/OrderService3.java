package app.service;

import app.dao.DaoManager;
import app.dao.OrderDao2;
import com.dormevo.pos.bean.Order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order maintenance calls on OrderDao2, each returning a result map with serviceStatus "1" on
 * success.
 */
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

  /**
   * Despite the name, this deletes the orders that deleteOrdersEndedBetween selects for the from
   * and to times; nothing is updated.
   */
  public Map<String, Object> updateOrder(final String from, final String to) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        orderDao.deleteOrdersEndedBetween(from, to);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  /**
   * All filter arguments are passed straight to the DAO, which decides how sort, order, limit and
   * the flags apply.
   */
  public Map<String, Object> getOrderList(final String sort, final String order,
      final String filterA, final boolean todayOnly, final boolean unknownOnly,
      final int limit) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<Order> orderList = orderDao.getOrdersByReportFilter(sort, order, filterA, todayOnly, unknownOnly, limit);
        result.put("serviceStatus", "1");
        result.put("serviceData", orderList);
      }
    });
    return result;
  }
}
