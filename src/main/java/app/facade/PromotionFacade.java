/*
 * Handles promotion discounts through PromotionDiscountService when service.isEnableServer() is
 * true and PromotionService otherwise, reading the flag on every call. Two reads, listPromotions
 * and getPromotionReport, are not switched and always use PromotionService.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.PromotionDiscount;

import java.util.List;
import java.util.Map;

import app.service.PromotionService;
import app.service2.PromotionDiscountService;

public class PromotionFacade extends BaseFacade {

    private final PromotionService mPromotionService;

    private final PromotionDiscountService mPromotionService2;

    public PromotionFacade(Context context) {
        super(context);
        mPromotionService2 = new PromotionDiscountService(context);
        mPromotionService = new PromotionService();
    }

    public Map<String, Object> savePromotion(PromotionDiscount promotion) {
        if (service.isEnableServer()) {
            return mPromotionService2.addPromotionDiscount(promotion);
        } else {
            return mPromotionService.addPromotion(promotion);
        }
    }

    /**
     * The long id is forwarded unchanged in both branches.
     */
    public Map<String, Object> deletePromotion(long promotionId) {
        if (service.isEnableServer()) {
            return mPromotionService2.deletePromotionDiscount(promotionId);
        } else {
            return mPromotionService.deletePromotion(promotionId);
        }
    }

    /**
     * The server branch fetches the promotion discounts; the app.service branch calls
     * getPromotionData, and both results come back as the same map type.
     */
    public Map<String, Object> findPromotionStats() {
        if (service.isEnableServer()) {
            return mPromotionService2.fetchPromotionDiscounts();
        } else {
            return mPromotionService.getPromotionData();
        }
    }

    /**
     * Returns typed PromotionDiscount objects from PromotionService even when isEnableServer() is
     * true.
     */
    public List<PromotionDiscount> listPromotions() {
        return mPromotionService.fetchPromotions();
    }

    /**
     * Returns the getPromotionMenus result map from PromotionService, with no server branch.
     */
    public Map<String, Object> getPromotionReport() {

        return mPromotionService.getPromotionMenus();
    }

    public Map<String, Object> updatePromotion(PromotionDiscount promotion) {
        if (service.isEnableServer()) {
            return mPromotionService2.updatePromotionDiscount(promotion);
        } else {
            return mPromotionService.updatePromotion(promotion);
        }
    }

    /**
     * The String-to-Integer map is passed unchanged to updatePromotionSequence or
     * updatePromotionSort; no ordering is computed in the facade.
     */
    public Map<String, Object> updatePromotionSequence(Map<String, Integer> sortedIds) {
        if (service.isEnableServer()) {
            return mPromotionService2.updatePromotionSequence(sortedIds);
        } else {
            return mPromotionService.updatePromotionSort(sortedIds);
        }
    }
}
