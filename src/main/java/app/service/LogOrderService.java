/*
 * Stores a log order after calling deleteBefore, in the same transact call, with a cutoff seven
 * days before the order's own timestamp; nothing is put into the returned map.
 */
package app.service;

import app.dao.DaoManager.Action;
import app.dao.LogOrderDao;
import com.dormevo.pos.bean.LogOrder;

import java.util.HashMap;
import java.util.Map;

public class LogOrderService extends BaseService {
  private final LogOrderDao logOrderDao = daoManager.getLogOrderDao();

  public Map<String, Object> archiveLogOrder(final LogOrder logOrder) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        // 7*24*60*60*1000 is 604,800,000 ms, within int range, so the int product does not
        // overflow before the long subtraction.
        long sevenDaysAgo = logOrder.getCreateTimestamp() - 7 * 24 * 60 * 60 * 1000;
        logOrderDao.deleteBefore(sevenDaysAgo);
        logOrderDao.insert(logOrder);
      }
    });
    return result;
  }
}
