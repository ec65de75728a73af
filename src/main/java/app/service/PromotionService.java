/*
 * Maintains promotion discounts. Each add, update or delete runs in transact and reads back the
 * full list with queryAll, so the caller gets the promotions as they stand after the change.
 * updatePromotionSort writes new sequence values and returns no list. Reads use runAndFinish:
 * getPromotionData returns all promotions in a map, fetchPromotions returns only enabled ones
 * directly, and getPromotionMenus returns item names from ItemDao.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.ItemDao;
import app.dao.PromotionDiscountDao;
import com.dormevo.pos.bean.PromotionDiscount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionService extends BaseService {

  private final PromotionDiscountDao promotionDao = daoManager.getPromotionDiscountDao();
  private final ItemDao menuItemDao = daoManager.getItemDao();

  /**
   * Carries the queryEnabled result out of the anonymous Action in fetchPromotions, and keeps the
   * last list loaded.
   */
  private List<PromotionDiscount> promotionList;

  public Map<String, Object> addPromotion(final PromotionDiscount promotion) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        promotionDao.insert(promotion);
        // queryAll runs after insert in the same transact action, so the returned list includes
        // the new promotion.
        List<PromotionDiscount> list = promotionDao.queryAll();
        result.put("serviceData", list);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> deletePromotion(final long promotionId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // The list is read after the delete, so serviceData no longer holds the removed promotion.
        promotionDao.deleteById(promotionId);
        List<PromotionDiscount> list = promotionDao.queryAll();
        result.put("serviceData", list);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> getPromotionData() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<PromotionDiscount> list = promotionDao.queryAll();
        result.put("serviceStatus", "1");
        result.put("serviceData", list);
      }
    });
    return result;
  }

  public List<PromotionDiscount> fetchPromotions() {
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        promotionList = promotionDao.queryEnabled();
      }
    });
    return promotionList;
  }

  public Map<String, Object> getPromotionMenus() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        result.put("serviceStatus", "1");
        // Item names come from ItemDao rather than the promotion DAO, and go to the caller
        // unchanged.
        result.put("serviceData", menuItemDao.getItemNames());
      }
    });
    return result;
  }

  public Map<String, Object> updatePromotion(final PromotionDiscount promotion) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        promotionDao.update(promotion);
        List<PromotionDiscount> list = promotionDao.queryAll();
        result.put("serviceData", list);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> updatePromotionSort(final Map<String, Integer> idSortMap) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // All map entries go to updateSequences in one call, so with two entries both sequence
        // values change in the same transact action.
        promotionDao.updateSequences(idSortMap);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
