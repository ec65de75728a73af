/*
 * Applies one promotion to every order item that isOpen accepts, through
 * OrderCalculator.applyPromotion. Other items are skipped and keep the discount they already have.
 */
package app.pos;

import android.text.TextUtils;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.PromotionDiscount;

import java.util.List;

/**
 * Promotion type 2 on the whole order: every item that carries no discount yet gets it.
 */
public class ItemWholePromotion implements PromotionStrategy {

    @Override
    public void applyPromotion(List<OrderItem> orderItems, PromotionDiscount promotion) {
        for (OrderItem oi : orderItems) {
            if (isOpen(oi)) {
                OrderCalculator.applyPromotion(oi, promotion);
            }
        }
    }

    /**
     * An item can take a promotion when it has no discount amount, no discount name (no promotion
     * applied) and a discount type of at most 2, as in ItemPromotionApplier.
     */
    static boolean isOpen(OrderItem oi) {
        // An item with amount 0, an empty discount name and type 1 qualifies; the same item with
        // type 3, or with amount 5, is skipped.
        return oi.getDiscountAmt() == 0 && TextUtils.isEmpty(oi.getDiscountName()) && oi.getDiscountType() <= 2;
    }
}
