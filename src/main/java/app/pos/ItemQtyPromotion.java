/*
 * Applies a quantity promotion in two passes. The first pass collects the matching items and sums
 * their quantities. The second applies the promotion to all of them at once, and only when the sum
 * reaches the required quantity.
 */
package app.pos;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.PromotionDiscount;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotion type 1, buy a quantity: once the order holds at least the required quantity of the
 * promotion's items (counting only items without a discount), those items get it.
 */
public class ItemQtyPromotion implements PromotionStrategy {

    @Override
    public void applyPromotion(List<OrderItem> orderItems, PromotionDiscount promotion) {
        List<Long> itemIds = promotion.getItemIds();
        if (itemIds == null) {
            return;
        }
        List<OrderItem> items = new ArrayList<>();
        double qty = 0;
        for (OrderItem oi : orderItems) {
            if (ItemWholePromotion.isOpen(oi) && itemIds.contains(oi.getItemId())) {
                items.add(oi);
                qty += oi.getQty();
            }
        }
        // With a required quantity of 3 and matching items of qty 2 and 1, the sum is 3, so both
        // items get the promotion. With only the qty 2 item present, neither does. A sum of 0
        // never applies, even if the required quantity is 0.
        if (qty > 0 && qty >= promotion.getRequireQuantity()) {
            for (OrderItem oi : items) {
                OrderCalculator.applyPromotion(oi, promotion);
            }
        }
    }
}
