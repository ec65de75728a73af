/*
 * Contract for one kind of promotion; the dispatcher calls it once per promotion on the shared
 * item list.
 */
package app.pos;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.PromotionDiscount;

import java.util.List;

interface PromotionStrategy  {

    void applyPromotion(List<OrderItem> orderItems, PromotionDiscount promotion);

}
