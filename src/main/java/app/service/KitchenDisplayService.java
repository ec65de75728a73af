/*
 * Reads and updates kitchen display records through KitchenOrderDao. getKitchenDisplayData wraps
 * every display in a result map, while getKitchenDisplays returns only the enabled ones as a bare
 * list.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.KitchenOrderDao;
import com.dormevo.pos.bean.KitchenDisplay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kitchen display settings through KitchenOrderDao.
 */
public class KitchenDisplayService extends BaseService {

  private final KitchenOrderDao kitchenOrderDao = daoManager.getKitchenOrderDao();
  /**
   * Carries the enabled list out of the anonymous Action, whose body cannot assign a local of
   * getKitchenDisplays. It keeps the last result between calls.
   */
  private List<KitchenDisplay> kitchenDisplayList;

  public Map<String, Object> getKitchenDisplayData() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<KitchenDisplay> list = kitchenOrderDao.getKitchenDisplays();
        result.put("serviceData", list);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public List<KitchenDisplay> getKitchenDisplays() {
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        kitchenDisplayList = kitchenOrderDao.getEnabledKitchenDisplays();
      }
    });
    return kitchenDisplayList;
  }

  public Map<String, Object> updateKitchenDisplay(final KitchenDisplay kitchenDisplay) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        kitchenOrderDao.updateKitchenDisplay(kitchenDisplay);
        // The status is "1" once updateKitchenDisplay returns, and no list is sent back.
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
