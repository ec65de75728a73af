package app.pos;

import android.text.TextUtils;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.PromotionDiscount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Applies an item promotion: the base quantity of the promotion's items is spent as
 * discount on the promotion's discount items, most expensive first.
 */
public class ItemPromotionApplier implements PromotionStrategy {

    @Override
    public void applyPromotion(List<OrderItem> itemList, PromotionDiscount promotion) {
        List<Long> itemIds = promotion.getItemIds();
        List<Long> discountItemIds = promotion.getItemDiscountIds();
        List<OrderItem> baseItems = new ArrayList<>();
        List<OrderItem> discountItems = new ArrayList<>();
        double baseQtyTotal = 0;
        double discountQtyTotal = 0;
        for (int i = 0; i < itemList.size(); i++) {
            OrderItem oi = itemList.get(i);
            Long itemId = oi.getItemId();
            double discountAmt = oi.getDiscountAmt();

            // A non-empty discount name marks an item that already has a promotion applied. Such
            // items, items with a discount amount, and items with a discount type above 2 are all
            // excluded.
            boolean isMarkAppliedPromotion=!TextUtils.isEmpty(oi.getDiscountName());
            if (discountAmt== 0&&!isMarkAppliedPromotion&&oi.getDiscountType()<=2) {
                // this item discount only enable the item which has no discount.

                // base item of the promotion
                if (itemIds.contains(itemId)) {
                    // Only base items that still have promotion quantity left count toward the
                    // total.
                    if (oi.getBasePromotionQty() != 0) {
                        double basePromoQty = oi.getBasePromotionQty();
                        baseQtyTotal += basePromoQty;
                        baseItems.add(oi);
                    }
                } else if (discountItemIds.contains(itemId)) {
                    // item that can receive the discount
                    discountQtyTotal += oi.getQty();
                    // The list index is stored so distributeQty can insert split-off items next to
                    // their source.
                    oi.setPosition(i);
                    discountItems.add(oi);
                }
            }
        }
        // The promotion needs both base and discount quantity. This check also rejects a NaN
        // total.
        if (!(baseQtyTotal > 0) || !(discountQtyTotal > 0)) {
            return;
        }

        //use the item price from high to low
        Collections.sort(discountItems,new PriceDescComparator());

        // consume the base quantity by the discount items' quantity
        for (OrderItem source : baseItems) {
            //original marked for promotion qty
            double baseQty = source.getBasePromotionQty();
            // Reduces the base items' remaining promotion quantity by the discount quantity
            // available. For example, base quantities 2 and 3 with discount quantity 4 leave 0 and
            // 1.
            if (discountQtyTotal == baseQty) {
                source.setBasePromotionQty(0);
                break;
            } else if (discountQtyTotal < baseQty && discountQtyTotal > 0) {
                source.setBasePromotionQty(baseQty - discountQtyTotal);
                break;
            } else if (discountQtyTotal > baseQty) {
                discountQtyTotal -= baseQty;
                source.setBasePromotionQty(0);
            }
        }

        // baseQtyTotal is the number of discounted units. It is at most the discount quantity, which
        // the loop returns before exceeding.
        distributeQty(itemList, discountItems, promotion, baseQtyTotal);

    }

    /**
     * Applies the promotion to up to {@code qty} units of the given items, splitting
     * off a new item when only part of an item's quantity is covered.
     */
    private void distributeQty(List<OrderItem> itemList, List<OrderItem> items, PromotionDiscount promotion, double qty) {
        for (OrderItem item : items) {
            double qtyTemp = item.getQty();
            if (qty == qtyTemp) {
                OrderCalculator.applyPromotion(item, promotion);
                return;
            } else if (qty < qtyTemp && qty > 0) {
                // A partial quantity is split into a clone without modifiers that carries the
                // promotion. The original keeps the remaining quantity.
                OrderItem newItem = item.clone();
                newItem.setPosition(item.getPosition());
                newItem.setOrderModifiers(new ArrayList<>());
                newItem.setQty(qty);

                OrderCalculator.applyPromotion(newItem, promotion);
                // Inserting shifts later indexes, so positions recorded before this call are stale
                // after it.
                itemList.add(item.getPosition(), newItem);
                item.setQty(qtyTemp - qty);
                return;
            } else if (qty > qtyTemp) {
                qty -= qtyTemp;
                OrderCalculator.applyPromotion(item, promotion);
            }

        }
    }

    static class PriceDescComparator implements Comparator<OrderItem> {
        @Override
        public int compare(OrderItem o1, OrderItem o2) {
            return Double.compare(o2.getPrice(), o1.getPrice());
        }
    }

}
