package app.service;

import com.dormevo.pos.bean.CashCloseOut;

import app.dao.CashCloseOutDao;
import app.dao.CashInOutDao;
import app.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashCloseOutService extends BaseService {
  private final CashInOutDao cashInOutDao = executor.getCashInOutDao();
  private final CashCloseOutDao cashCloseOutDao = executor.getCashCloseOutDao();

  /**
   * Shared loader: close-outs in the date range, each with its cash in/out entries;
   * getCashCloseOuts passes a null filter.
   */
  private Map<String, Object> loadCashCloseOuts(final String startDate, final String endDate, final String filter) {
    final Map<String, Object> result = new HashMap<>();
    this.executor.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<CashCloseOut> closeOuts = CashCloseOutService.this.cashCloseOutDao.findByRange(startDate, endDate, filter);
        for (CashCloseOut closeOut : closeOuts) {
          // One query per close-out, always with type 0; getCashCloseOut lets the caller choose
          // the type.
          closeOut.setCashInOutList(CashCloseOutService.this.cashInOutDao.findByCloseOut(closeOut.getId(), 0));
        }
        result.put("serviceData", closeOuts);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> saveCashCloseOut(final CashCloseOut cashCloseOut) {
    final Map<String, Object> result = new HashMap<>();
    this.executor.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        CashCloseOutService.this.cashCloseOutDao.saveAndReopen(cashCloseOut);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> deleteCashCloseOut(final long closeOutId) {
    final Map<String, Object> result = new HashMap<>();
    this.executor.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        cashCloseOutDao.deleteById(closeOutId);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> deleteCashInOuts(final String startDate, final String endDate) {
    final Map<String, Object> result = new HashMap<>();
    this.executor.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // Despite the method name, rows are removed through cashCloseOutDao.deleteBetween for the
        // given dates.
        CashCloseOutService.this.cashCloseOutDao.deleteBetween(startDate, endDate);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> getCashCloseOuts(String startDate, String endDate) {
    return loadCashCloseOuts(startDate, endDate, null);
  }

  /**
   * minPayId and includeOrdersWithoutPayments only affect the order cash sum; the two cash totals
   * ignore the dates.
   */
  public Map<String, Object> getCashSummary(final String startDate, final String endDate, final long paymentTypeId, final int minPayId, final boolean includeOrdersWithoutPayments) {
    final Map<String, Object> result = new HashMap<>();
    this.executor.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // Type 1 feeds the cash-in total and type 2 the cash-out total, both for the same payment
        // type.
        double cashInTotal = cashInOutDao.sumAmount(1, paymentTypeId);
        double cashOutTotal = cashInOutDao.sumAmount(2, paymentTypeId);
        double cashOfOrders = cashInOutDao.sumCashPayments(startDate, endDate, minPayId, includeOrdersWithoutPayments);
        // The order ids come back as one String, not a list.
        String orderIds = cashInOutDao.findOrderIds(startDate, endDate);
        result.put("serviceStatus", "1");
        result.put("serviceCashInAmount", Double.valueOf(cashInTotal));
        result.put("serviceCashOutAmount", Double.valueOf(cashOutTotal));
        result.put("serviceCashOrderAmount", Double.valueOf(cashOfOrders));
        result.put("serviceOrderIdList", orderIds);
      }
    });
    return result;
  }

  /**
   * paymentTypeId is passed as the drawer id to findOpenByDrawer.
   */
  public Map<String, Object> getCashCloseOut(final int paymentTypeId, final int amountType) {
    final Map<String, Object> result = new HashMap<>();
    this.executor.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        CashCloseOut cashCloseOut = CashCloseOutService.this.cashCloseOutDao.findOpenByDrawer(paymentTypeId);
        cashCloseOut.setCashInOutList(CashCloseOutService.this.cashInOutDao.findByCloseOut(cashCloseOut.getId(), amountType));
        result.put("serviceStatus", "1");
        result.put("serviceData", cashCloseOut);
      }
    });
    return result;
  }

  public Map<String, Object> refreshCashCloseOut(final CashCloseOut cashCloseOut) {
    final Map<String, Object> result = new HashMap<>();
    this.executor.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // The close-out is written first and then reloaded by drawer id, inside the same transact
        // call, so serviceData shows the row after the write.
        CashCloseOutService.this.cashCloseOutDao.openDrawer(cashCloseOut);
        CashCloseOut closeOut = CashCloseOutService.this.cashCloseOutDao.findOpenByDrawer(cashCloseOut.getDrawerId());
        result.put("serviceData", closeOut);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
