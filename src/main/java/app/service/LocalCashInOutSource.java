/*
 * Local data source that adds, updates and deletes single cash in/out entries through
 * CashInOutDao. Each call returns a map with only "serviceStatus" "1", put once the DAO call has
 * returned; no data is sent back.
 */
package app.service;

import com.dormevo.pos.bean.CashInOut;

import app.dao.CashInOutDao;
import app.dao.DaoManager;

import java.util.HashMap;
import java.util.Map;

public class LocalCashInOutSource extends BaseService {
  private final CashInOutDao cashInOutDao = daoManager.getCashInOutDao();

  public Map<String, Object> addCashInOut(final CashInOut cashInOut) {
    final Map<String, Object> result = new HashMap<>();
    // Insert runs through runAndFinish, while delete and update use transact.
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // The status is put only after insert returns, so a map without it means the insert did
        // not finish.
        LocalCashInOutSource.this.cashInOutDao.insert(cashInOut);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> deleteCashInOut(final long cashInOutId, long closeOutId) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // Only the entry with this id is deleted.
        cashInOutDao.deleteById(cashInOutId);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> updateCashInOut(final CashInOut cashInOut) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // The whole entry object is handed to update; no field is checked here.
        LocalCashInOutSource.this.cashInOutDao.update(cashInOut);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
