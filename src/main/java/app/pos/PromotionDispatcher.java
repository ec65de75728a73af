/*
 * Applies a list of promotions to an order's item list in list order, choosing a strategy for each
 * from its type and, for type 2, its discount item type. Existing discounts are cleared once
 * before the first promotion, and duplicate items are merged after each promotion unless existing
 * discounts are kept.
 */
package app.pos;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.PromotionDiscount;

import java.util.List;

public class PromotionDispatcher {

    /**
     * Reassigned for every promotion; it holds only the strategy of the last one applied.
     */
    private PromotionStrategy promotionStrategy;


    public void applyPromotions(boolean isKeepExistingDiscount,

                                List<PromotionDiscount> promotionList, List<OrderItem> itemList) {
        if (promotionList == null) {
            return;
        }

        // An empty list skips the clearing, so the items keep their discounts.
        if(promotionList.size()>0){
            OrderItemUtils.clearDiscounts(isKeepExistingDiscount, itemList, 2);
        }

        for (PromotionDiscount promotion : promotionList) {

            int promotionType = promotion.getPromotionType();
            switch (promotionType) {
                case 1:
                    promotionStrategy = new ItemQtyPromotion();
                    break;
                case 2:
                    if(promotion.getDiscountItemType()==0){
                        promotionStrategy = new ItemWholePromotion();
                    }else if(promotion.getDiscountItemType()==1){
                        promotionStrategy = new ItemPriceDiscount();
                    }else if(promotion.getDiscountItemType()==2){
                        promotionStrategy = new ItemDiscountPromotion();
                    }else{
                        // Any discount item type other than 0 or 1 uses the same strategy as 2.
                        promotionStrategy = new ItemDiscountPromotion();
                    }
                    break;
                case 3:
                    promotionStrategy = new ItemPromotionApplier();
                    break;
                default:
                    // An unknown type has no strategy, so the promotion is skipped.
                    continue;
            }

            promotionStrategy.applyPromotion(itemList, promotion);
            if (!isKeepExistingDiscount) {
                OrderItemUtils.mergeDuplicateItems(itemList);
            }
        }
    }
}
