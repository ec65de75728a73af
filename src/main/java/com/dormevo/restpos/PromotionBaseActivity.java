/*
 * Gives promotion-aware screens a cached list of saved promotions, read through PromotionFacade on
 * the first call and reused by later calls on the same activity instance.
 */
package com.dormevo.restpos;

import app.facade.PromotionFacade;
import app.presenter.WeakHolder;

import com.dormevo.pos.bean.PromotionDiscount;

import java.util.List;

/**
 * Base of the screens that price orders (table home, ordering, payment): they apply the saved
 * promotions to order items and pick customers through CustomerPickDialog.
 */
public abstract class PromotionBaseActivity<V, P extends WeakHolder<V>> extends BaseActivity<V, P> {

    private List<PromotionDiscount> promotions;

    /**
     * The saved promotions, read from the local data on first use.
     */
    public List<PromotionDiscount> getPromotions() {
        // Promotions saved after the first read are not seen by this instance; if listPromotions
        // returns null, the next call reads again.
        if (promotions == null) {
            promotions = new PromotionFacade(this).listPromotions();
        }
        return promotions;
    }
}
