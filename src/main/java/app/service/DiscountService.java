/*
 * Discount maintenance service: insert, update and delete each run through daoManager.transact and
 * then reread every discount, so the caller gets the full current list under serviceData beside
 * serviceStatus "1". listDiscounts returns the same map shape for reads, while getDiscounts
 * returns the bare list through the discounts field.
 */
package app.service;

import app.dao.DaoManager.Action;
import app.dao.DiscountDao;
import com.dormevo.pos.bean.Discount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountService extends BaseService {
  private final DiscountDao discountDao = daoManager.getDiscountDao();

  /**
   * Written by getDiscounts' Action and returned afterwards; Java does not let the anonymous class
   * assign a local, so the list travels through this field and is replaced on each call.
   */
  private List<Discount> discounts;

  public Map<String, Object> saveDiscount(final Discount discount) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        discountDao.insertDiscount(discount);
        // Reading after the insert, within the same transact call, lets the returned list include
        // the new discount.
        List<Discount> allDiscounts = discountDao.getAllDiscounts();
        result.put("serviceStatus", "1");
        result.put("serviceData", allDiscounts);
      }
    });
    return result;
  }

  public Map<String, Object> deleteDiscount(final int discountId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        discountDao.deleteDiscount(discountId);
        List<Discount> allDiscounts = discountDao.getAllDiscounts();
        result.put("serviceStatus", "1");
        result.put("serviceData", allDiscounts);
      }
    });
    return result;
  }

  public Map<String, Object> listDiscounts() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        List<Discount> allDiscounts = discountDao.getAllDiscounts();
        result.put("serviceStatus", "1");
        result.put("serviceData", allDiscounts);
      }
    });
    return result;
  }

  public List<Discount> getDiscounts() {
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        discounts = discountDao.getAllDiscounts();
      }
    });
    return discounts;
  }

  public Map<String, Object> updateDiscount(final Discount discount) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        discountDao.updateDiscount(discount);
        List<Discount> allDiscounts = discountDao.getAllDiscounts();
        result.put("serviceStatus", "1");
        result.put("serviceData", allDiscounts);
      }
    });
    return result;
  }
}
