/*
 * Applies kitchen display actions to order items, and serves the kitchen's pending and completed
 * order lists for a time window. processKdsCook changes item status by action code, then refreshes
 * the flags of each listed order, all in one transact action. The two reads pass their time
 * strings straight to KitchenOrderDao and return the orders under serviceData.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.KitchenOrderDao;
import app.dao.OrderDao;
import app.pos.ArrayConverter;
import com.dormevo.pos.bean.KDSCook;
import com.dormevo.pos.bean.Order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KdsCookService extends BaseService {

  private final KitchenOrderDao kitchenOrderDao = daoManager.getKitchenOrderDao();
  private final OrderDao orderDao = daoManager.getOrderDao();

  public Map<String, Object> processKdsCook(final KDSCook kdsCook) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        int action = kdsCook.getAction();
        // Action 1 marks the items completed and action 2 resets them. Any other code changes no
        // items but still refreshes the order flags below. The item ids are joined by
        // ArrayConverter.joinIds before they reach the DAO.
        if (action == 1) {
          kitchenOrderDao.markItemsCompleted(ArrayConverter.joinIds(kdsCook.getOrderItemIdList()));
        } else if (action == 2) {
          kitchenOrderDao.resetItemsStatus(ArrayConverter.joinIds(kdsCook.getOrderItemIdList()));
        }
        // Flags are recomputed after the item change, so they see the new item states. An order id
        // list of three runs updateOrderItemFlags three times.
        for (Long orderId : kdsCook.getOrderIdList()) {
          orderDao.updateOrderItemFlags(orderId);
        }
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> getCompletedOrders(final String startTime, final String endTime) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<Order> orderList = kitchenOrderDao.getCompletedOrders(startTime, endTime);
        result.put("serviceData", orderList);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> getPendingOrders(final String startTime, final String endTime) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<Order> orderList = kitchenOrderDao.getPendingOrders(startTime, endTime);
        result.put("serviceData", orderList);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
