/*
 * Applies a promotion to the items named in getItemIds. Each item that passes
 * ItemWholePromotion.isOpen and whose id is in that list is changed by
 * OrderCalculator.applyPromotion.
 */
package app.pos;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.PromotionDiscount;

import java.util.List;

/**
 * Promotion type 2 on chosen items: the items of the promotion's item list that carry no discount
 * yet get it.
 */
public class ItemPriceDiscount implements PromotionStrategy {

    @Override
    public void applyPromotion(List<OrderItem> orderItems, PromotionDiscount promotion) {
        // A null list leaves every item untouched. The matching items are changed in place, one by
        // one.
        List<Long> itemIds = promotion.getItemIds();
        for (OrderItem oi : orderItems) {
            if (ItemWholePromotion.isOpen(oi) && itemIds != null && itemIds.contains(oi.getItemId())) {
                OrderCalculator.applyPromotion(oi, promotion);
            }
        }
    }
}
