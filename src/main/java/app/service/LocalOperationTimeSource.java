/*
 * Local data source for operation periods. openOperationTime inserts open details,
 * closeOperationTime updates close details and fetchLastOperationTime reads back the latest
 * record. All three run through runAndFinish, including the two writes. Each fills a map with
 * "serviceStatus" "1" once its DAO call returns.
 */
package app.service;

import com.dormevo.pos.bean.OperationTime;

import app.dao.OperationTimeDao;
import app.dao.UserDao;
import app.dao.DaoManager;

import java.util.HashMap;
import java.util.Map;

public class LocalOperationTimeSource extends BaseService {
  private final OperationTimeDao operationTimeDao = daoManager.getOperationTimeDao();
  private final UserDao userDao = daoManager.getUserDao();

  /**
   * Stores the close details of operationTime through updateCloseInfo; status "1" is set only
   * after that call returns.
   */
  public Map<String, Object> closeOperationTime(final OperationTime operationTime) {
    final Map<String, Object> result = new HashMap<>();
    // This update runs through runAndFinish, not transact as the writes of the other local sources
    // do.
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        LocalOperationTimeSource.this.operationTimeDao.updateCloseInfo(operationTime);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  /**
   * serviceData holds whatever getLatestOperation returns, with no check here.
   */
  public Map<String, Object> fetchLastOperationTime() {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        OperationTime operation = LocalOperationTimeSource.this.operationTimeDao.getLatestOperation();
        result.put("serviceData", operation);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  /**
   * This writes the open details through insertOpenInfo; close details go through
   * closeOperationTime.
   */
  public Map<String, Object> openOperationTime(final OperationTime operationTime) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // The whole operationTime object is passed on; which of its fields are written is decided
        // by insertOpenInfo.
        LocalOperationTimeSource.this.operationTimeDao.insertOpenInfo(operationTime);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
