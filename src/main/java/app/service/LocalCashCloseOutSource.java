/*
 * Local data source for cash-drawer close-outs and their cash in/out entries. Every call returns a
 * map with "serviceStatus" "1" plus "serviceData" or amount keys. Each method wraps its DAO calls
 * in a DaoManager.Action: reads go through runAndFinish and writes through transact. The map is
 * filled inside execute, so a key is present only once execute has run up to it.
 */
package app.service;

import com.dormevo.pos.bean.CashCloseOut;

import app.dao.CashCloseOutDao;
import app.dao.CashInOutDao;
import app.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalCashCloseOutSource extends BaseService {
  /**
   * Field initialisers run after BaseService's constructor, so daoManager must be set by the time
   * it finishes; both DAOs then stay fixed for this instance.
   */
  private final CashInOutDao cashInOutDao = daoManager.getCashInOutDao();
  private final CashCloseOutDao cashCloseOutDao = daoManager.getCashCloseOutDao();

  /**
   * Shared loader: close-outs in the date range, each with its cash in/out entries;
   * fetchCashCloseOut passes a null filter.
   */
  private Map<String, Object> loadCashCloseOuts(final String startDate, final String endDate, final String filter) {
    // The map is final so the anonymous Action can write into it; the caller reads it after
    // runAndFinish returns.
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<CashCloseOut> closeOuts = LocalCashCloseOutSource.this.cashCloseOutDao.findByRange(startDate, endDate, filter);
        // With three close-outs in the range this makes four queries: one for the range and one
        // per close-out, each close-out being mutated in place.
        for (CashCloseOut closeOut : closeOuts) {
          // One query per close-out, always with type 0; fetchCurrentCloseOut lets the caller choose
          // the type.
          closeOut.setCashInOutList(LocalCashCloseOutSource.this.cashInOutDao.findByCloseOut(closeOut.getId(), 0));
        }
        result.put("serviceData", closeOuts);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  /**
   * Saving goes through saveAndReopen inside transact; the map carries only the status, no saved
   * object or id.
   */
  public Map<String, Object> addCashCloseOut(final CashCloseOut cashCloseOut) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        LocalCashCloseOutSource.this.cashCloseOutDao.saveAndReopen(cashCloseOut);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  /**
   * Removes one close-out by id; this method makes no separate call for its cash in/out entries.
   */
  public Map<String, Object> deleteCashCloseOut(final long closeOutId) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        cashCloseOutDao.deleteById(closeOutId);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> deleteAllCashCloseOut(final String startDate, final String endDate) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // Despite the method name, rows are removed through cashCloseOutDao.deleteBetween for the
        // given dates.
        LocalCashCloseOutSource.this.cashCloseOutDao.deleteBetween(startDate, endDate);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  /**
   * Same as loadCashCloseOuts with no filter, so the attached entries are always type 0.
   */
  public Map<String, Object> fetchCashCloseOut(String startDate, String endDate) {
    return loadCashCloseOuts(startDate, endDate, null);
  }

  /**
   * cashDrawerId and isRevenue only affect the order cash sum; the two cash totals
   * ignore the dates.
   */
  public Map<String, Object> fetchCloseOutDetail(final String startDate, final String endDate, final long closeOutId, final int cashDrawerId, final boolean isRevenue) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // Type 1 feeds the cash-in total and type 2 the cash-out total, both for the same
        // close-out.
        double cashInTotal = cashInOutDao.sumAmount(1, closeOutId);
        double cashOutTotal = cashInOutDao.sumAmount(2, closeOutId);
        double cashOfOrders = cashInOutDao.sumCashPayments(startDate, endDate, cashDrawerId, isRevenue);
        // The order ids come back as one String, not a list.
        String orderIds = cashInOutDao.findOrderIds(startDate, endDate);
        result.put("serviceStatus", "1");
        // The totals are boxed as Double to fit the Object-valued map; readers must cast them
        // back.
        result.put("serviceCashInAmount", Double.valueOf(cashInTotal));
        result.put("serviceCashOutAmount", Double.valueOf(cashOutTotal));
        result.put("serviceCashOrderAmount", Double.valueOf(cashOfOrders));
        result.put("serviceOrderIdList", orderIds);
      }
    });
    return result;
  }

  /**
   * Loads the drawer's open close-out with only entries of cashInOutType; the close-out found must
   * be non-null, since its id is read on the next line.
   */
  public Map<String, Object> fetchCurrentCloseOut(final int drawerId, final int cashInOutType) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        CashCloseOut cashCloseOut = LocalCashCloseOutSource.this.cashCloseOutDao.findOpenByDrawer(drawerId);
        cashCloseOut.setCashInOutList(LocalCashCloseOutSource.this.cashInOutDao.findByCloseOut(cashCloseOut.getId(), cashInOutType));
        result.put("serviceStatus", "1");
        result.put("serviceData", cashCloseOut);
      }
    });
    return result;
  }

  public Map<String, Object> startCashCloseOut(final CashCloseOut cashCloseOut) {
    final Map<String, Object> result = new HashMap<>();
    this.daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // The close-out is written first and then reloaded by drawer id, inside the same transact
        // call, so serviceData shows the row after the write.
        LocalCashCloseOutSource.this.cashCloseOutDao.openDrawer(cashCloseOut);
        // The object passed in must carry its drawer id, which is the only key used to read the
        // row back.
        CashCloseOut closeOut = LocalCashCloseOutSource.this.cashCloseOutDao.findOpenByDrawer(cashCloseOut.getDrawerId());
        result.put("serviceData", closeOut);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
