/*
 * Computes an order's money fields in place on the Order and OrderItem beans, using MoneyMath for
 * rounding and percent arithmetic. calculateOrder is the main pipeline: it sums line totals into
 * the subtotal, applies an order-level percent discount, sets or recomputes the service fee,
 * derives up to three taxes when the company enables tax, and totals the amount. Each later step
 * reads fields set by earlier ones, so the order of calls matters. applyRounding and
 * applyMinimumCharge read order.getAmount(), so they only give meaningful results after
 * calculateOrder. applyPromotion and applyMemberPrice write per-item discounts; applyMemberPrice
 * ends by recomputing the subtotal.
 */
package app.pos;

import android.text.TextUtils;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.pos.bean.PromotionDiscount;
import com.dormevo.pos.bean.ServiceFee;

import java.util.List;

/**
 * Stateless order/line-item calculation helpers: subtotal, taxes, service fee,
 * rounding, minimum charge, and member pricing.
 */
public class OrderCalculator {

    /**
     * Adds every payment's paidAmt, then rounds the sum once with roundToScale rather than
     * rounding each payment. An empty list gives roundToScale(0).
     */
    public static double totalPaid(List<OrderPayment> payments) {
        double total = 0;
        for (OrderPayment orderPayment : payments) {
            total += orderPayment.getPaidAmt();
        }
        return MoneyMath.roundToScale(total);
    }

    /**
     * Sum of line amounts whose status is not 1 and that are flagged as
     * discountable. This is the base against which a % discount is computed.
     */
    public static double discountableTotal(List<OrderItem> orderItems) {
        double subTotal = 0;
        for (OrderItem orderItem : orderItems) {
            if (orderItem.getStatus() != 1
                    && orderItem.isDiscountable()) {
                subTotal += itemTotal(orderItem);
            }
        }
        return subTotal;
    }

    /**
     * Full line total: base + modifiers (type 1 adds, other
     * subtracts) - discountAmt.
     */
    public static double itemTotal(OrderItem it) {
        // The item discount is taken off the base price times quantity before modifiers are
        // applied. For example, price 5, qty 2, discount 1 and one type-1 modifier at 0.5 × 2 give
        // 10 − 1 + 1 = 10.
        double amt = it.getPrice() * it.getQty() - it.getDiscountAmt();
        for (OrderModifier m : it.getOrderModifiers()) {
            if (m.getType() == 1) {
                amt += m.getPrice() * m.getQty();
            } else {
                amt -= m.getPrice() * m.getQty();
            }
        }
        return amt;
    }

    /**
     * Writes a promotion onto a single item and marks it with discountType 2. discountType 0
     * treats amtRate as a fixed amount off each unit. discountType 2 treats amtRate as the
     * promoted unit price. Any other type treats amtRate as a percent of price × qty adjusted by
     * modifiers.
     */
    public static void applyPromotion(OrderItem orderItem, PromotionDiscount promotionDiscount) {
        int discType = promotionDiscount.getDiscountType();
        double rate = promotionDiscount.getAmtRate();
        String promoName = promotionDiscount.getName();
        double orderItemDiscount;
        if (discType == 0) {
            // For the fixed-amount types the stored percentage is zeroed, so only discountAmt
            // carries the promotion.
            rate = 0;
            orderItemDiscount = promotionDiscount.getAmtRate() * orderItem.getQty();
        } else if (discType == 2) {
            rate = 0;
            // For example, price 8, promoted price 6 and qty 3 give (8 − 6) × 3 = 6 off.
            orderItemDiscount = (orderItem.getPrice() - promotionDiscount.getAmtRate()) * orderItem.getQty();
        } else {
            // The percent base repeats itemTotal's modifier rule but leaves out any existing
            // discountAmt, so a discount already on the item does not shrink the promotion base.
            double amt = orderItem.getPrice() * orderItem.getQty();
            for (OrderModifier m : orderItem.getOrderModifiers()) {
                if (m.getType() == 1) {
                    amt += m.getPrice() * m.getQty();
                } else {
                    amt -= m.getPrice() * m.getQty();
                }
            }
            orderItemDiscount = MoneyMath.multiplyPercent(amt, rate);
        }

        // A negative discount, such as a promoted price of 10 on an item priced 8, is replaced by
        // one unit price (8), whatever the quantity.
        if (orderItemDiscount < 0) {
            orderItemDiscount = orderItem.getPrice();
        }

        orderItem.setDiscountName(promoName);
        orderItem.setDiscountType(2);
        orderItem.setDiscountPercentage(rate);
        orderItem.setDiscountAmt(orderItemDiscount);
    }

    /**
     * roundType 2 rounds the amount up to a multiple of the method's rounding value and 3 rounds
     * it down. Every other value rounds to the nearest multiple.
     */
    public static void applyRounding(Order order, PaymentMethod paymentMethod) {
        double amt;
        if (paymentMethod.getRoundType() == 2) {
            amt = MoneyMath.ceilToMultiple(order.getAmount(), paymentMethod.getRounding());
        } else if (paymentMethod.getRoundType() == 3) {
            amt = MoneyMath.floorToMultiple(order.getAmount(), paymentMethod.getRounding());
        } else {
            amt = MoneyMath.roundToMultiple(order.getAmount(), paymentMethod.getRounding());
        }
        // The difference is stored before amount is overwritten, because subtract2 reads the
        // unrounded amount.
        order.setRounding(MoneyMath.subtract2(amt, order.getAmount()));
        order.setAmount(amt);
    }

    /**
     * A tax id can sit in any of the item's three tax slots. Order types 1, 2 and 7 read the
     * takeout slots, and every other type reads the regular slots.
     */
    private static boolean matchesTaxId(int orderType, OrderItem orderItem, int taxId) {
        if (orderType == 1 || orderType == 2
                || orderType == 7) {
            return orderItem.getTakeoutTax1Id() == taxId
                    || orderItem.getTakeoutTax2Id() == taxId
                    || orderItem.getTakeoutTax3Id() == taxId;
        }
        return orderItem.getTax1Id() == taxId
                || orderItem.getTax2Id() == taxId
                || orderItem.getTax3Id() == taxId;
    }

    /**
     * Picks the company's enable flag and fee id by order type: 1 and 7 use the take-out settings,
     * 3 the bar-tab settings, 2 the delivery settings, and any other type the dine-in settings. If
     * the flag is off or no fee has that id, the order's service fields are left unchanged.
     */
    public static void applyServiceFee(List<ServiceFee> serviceFees, Order order, Company company) {
        boolean isServiceFeeEnable;
        int serviceFeeId;
        if (order.getOrderType() == 1 || order.getOrderType() == 7) {
            isServiceFeeEnable = company.isIncludeServiceFeeTakeOut();
            serviceFeeId = company.getServiceFeeIdTakeOut();
        } else if (order.getOrderType() == 3) {
            isServiceFeeEnable = company.isIncludeServiceFeeBarTab();
            serviceFeeId = company.getServiceFeeIdBarTab();
        } else if (order.getOrderType() == 2) {
            isServiceFeeEnable = company.isIncludeServiceFeeDelivery();
            serviceFeeId = company.getServiceFeeIdDelivery();
        } else {
            isServiceFeeEnable = company.isIncludeServiceFeeDineIn();
            serviceFeeId = company.getServiceFeeIdDineIn();
        }
        ServiceFee serviceFee = null;
        // Only the first fee whose id matches is used.
        for (ServiceFee sf : serviceFees) {
            if (sf.getId() == serviceFeeId) {
                serviceFee = sf;
                break;
            }
        }
        if (isServiceFeeEnable && serviceFee != null) {
            if (serviceFee.isPercentage()) {
                // A percentage fee is applied to the current subtotal, so calculateSubTotal must
                // already have run. The percentage is kept on the order so applyServicePercentage
                // can recompute it later.
                order.setServiceAmt(MoneyMath.applyPercent(order.getSubTotal(), serviceFee.getAmount()));
                order.setServicePercentage(serviceFee.getAmount());
            } else {
                order.setServiceAmt(serviceFee.getAmount());
                order.getSubTotal();
                // A fixed fee clears the stored percentage, so later recalculations keep this
                // fixed serviceAmt as it is.
                order.setServicePercentage(0);
            }
            order.setServiceFeeName(serviceFee.getName());
        }
    }

    /**
     * Only a percent discount is recomputed here; a fixed discountAmt already on the order is left
     * as it is.
     */
    private static void applyOrderDiscount(Order order, List<OrderItem> orderItems) {
        // Base is the "discountable" total (items with status not 1 that are discountable).
        if (order.getDiscountPercentage() != 0) {
            // This base differs from calculateSubTotal: non-discountable items are left out, and
            // items with status 5 are counted.
            double subTotal = discountableTotal(orderItems);
            order.setDiscountAmt(MoneyMath.multiplyPercent(subTotal, order.getDiscountPercentage()));
        }
    }

    public static void applyMinimumCharge(Order order) {
        double minCharAmt = 0;
        if (order.getMinimumChargeSet() > 0) {
            if (order.getMinimumChargeType() == 1) {
                minCharAmt = order.getMinimumChargeSet() * order.getPersonNum();
            } else {
                minCharAmt = order.getMinimumChargeSet();
            }
        }
        if (minCharAmt > 0 && order.getTableId() > 0) {
            if (order.getAmount() < minCharAmt) {
                order.setMinimumCharge(MoneyMath.subtract2(minCharAmt, order.getAmount()));
                order.setAmount(minCharAmt);
            } else {
                order.setMinimumCharge(0);
                order.setAmount(order.getAmount());
            }
        }
    }

    public static void calculateOrder(Order order, List<OrderItem> orderItems, Company company, List<ServiceFee> serviceFees) {
        calculateSubTotal(order, orderItems);
        applyOrderDiscount(order, orderItems);
        // An order with id 0 takes its service fee fresh from the company configuration. Any other
        // order keeps its stored fee and only has a percentage fee rescaled to the new subtotal.
        if (order.getId() == 0) {
            applyServiceFee(serviceFees, order, company);
        } else {
            applyServicePercentage(order, company);
        }
        // When tax is disabled, the tax fields keep whatever values they already had, and
        // calculateAmount still adds them when prices exclude tax.
        if (company.isTaxEnable()) {
            calculateTaxes(order, orderItems, company);
        }
        // The amount is built last because it sums the subtotal, discount, service and tax fields
        // written by the steps above.
        calculateAmount(order, company);
    }

    private static void applyServicePercentage(Order order, Company company) {
        double subTotal = order.getSubTotal();
        // A zero percentage means a fixed fee or no fee, and serviceAmt is then left untouched.
        if (order.getServicePercentage() != 0) {
            order.setServiceAmt(MoneyMath.multiplyPercent(subTotal, order.getServicePercentage()));
        }
    }

    public static void calculateSubTotal(Order order, List<OrderItem> orderItems) {
        double subTotal = 0;
        for (OrderItem orderItem : orderItems) {
            // Items with status 1 or 5 add nothing to the subtotal. The sum is rounded once at the
            // end.
            if (orderItem.getStatus() != 1 && orderItem.getStatus() != 5){
                subTotal += itemTotal(orderItem);
            }
        }
        order.setSubTotal(MoneyMath.roundToScale(subTotal));
    }

    private static void calculateTaxes(Order order, List<OrderItem> orderItems, Company company) {
        // All tax fields are cleared first, so a tax-exempt order (status 4) or a tax the company
        // has disabled keeps no values from an earlier calculation.
        order.setTax1Name("");
        order.setTax2Name("");
        order.setTax3Name("");
        order.setTax1Amt(0);
        order.setTax2Amt(0);
        order.setTax3Amt(0);
        order.setTax1TotalAmt(0);
        order.setTax2TotalAmt(0);
        order.setTax3TotalAmt(0);

        if (order.getTaxStatus() == 4) {
            return;
        }

        int orderType = order.getOrderType();
        double taxable1 = 0;
        double taxable2 = 0;
        double taxable3 = 0;

        for (OrderItem orderItem : orderItems) {
            // Status-1 items and zero-total lines are skipped. Status-5 items are still taxed here
            // even though the subtotal leaves them out.
            if (orderItem.getStatus() != 1) {
                double cost = itemTotal(orderItem);
                if (cost != 0) {
                    // taxStatus 1, 2 or 3 limits the order to that one tax, and 0 applies all
                    // three. Any other status leaves every taxable base at zero.
                    if (order.getTaxStatus() == 1) {
                        if (matchesTaxId(orderType, orderItem, 1)) {
                            taxable1 += cost;
                        }
                    } else if (order.getTaxStatus() == 2) {
                        if (matchesTaxId(orderType, orderItem, 2)) {
                            taxable2 += cost;
                        }
                    } else if (order.getTaxStatus() == 3) {
                        if (matchesTaxId(orderType, orderItem, 3)) {
                            taxable3 += cost;
                        }
                    } else if (order.getTaxStatus() == 0) {
                        if (matchesTaxId(orderType, orderItem, 1)) {
                            taxable1 += cost;
                        }
                        if (matchesTaxId(orderType, orderItem, 2)) {
                            taxable2 += cost;
                        }
                        if (matchesTaxId(orderType, orderItem, 3)) {
                            taxable3 += cost;
                        }
                    }
                }
            }
        }

        double discountPercentage;
        // An order discount is spread over the tax bases as a percent. A fixed discountAmt is
        // first turned into a percentage of the subtotal with MoneyMath.percentage, and each base
        // then loses that percent of itself.
        if (order.getDiscountPercentage() != 0) {
            discountPercentage = order.getDiscountPercentage();
        } else if (order.getDiscountAmt() != 0) {
            discountPercentage = MoneyMath.percentage(order.getDiscountAmt(), order.getSubTotal());
        } else {
            discountPercentage = 0;
        }
        if (discountPercentage != 0) {
            taxable1 = MoneyMath.subtract2(taxable1, MoneyMath.multiplyPercent(taxable1, discountPercentage));
            taxable2 = MoneyMath.subtract2(taxable2, MoneyMath.multiplyPercent(taxable2, discountPercentage));
            taxable3 = MoneyMath.subtract2(taxable3, MoneyMath.multiplyPercent(taxable3, discountPercentage));
        }

        double tax1Amt = 0;
        double tax2Amt = 0;
        double tax3Amt = 0;

        // A tax is computed only when its rate and its base are both non-zero. The service and
        // delivery fee is added per tax, so each tax base can include it.
        if (company.getTax1() != 0 && taxable1 != 0) {
            taxable1 = addServiceAndDeliveryFee(company, order, taxable1);
            tax1Amt = MoneyMath.taxAmount(taxable1, company.getTax1(), company.isItemPriceIncludeTax());
        }

        if (company.getTax2() != 0 && taxable2 != 0) {
            taxable2 = addServiceAndDeliveryFee(company, order, taxable2);
            // When the company's isDeliveryAfterTax flag is set, tax 2 is charged on its base plus
            // tax 1, so tax 1 must be computed before it.
            if (company.isDeliveryAfterTax()) {
                taxable2 += tax1Amt;
            }
            tax2Amt = MoneyMath.taxAmount(taxable2, company.getTax2(), company.isItemPriceIncludeTax());
        }

        if (company.getTax3() != 0 && taxable3 != 0) {
            taxable3 = addServiceAndDeliveryFee(company, order, taxable3);
            // When the company's isDiscountAfterTax flag is set, tax 3 is charged on its base plus
            // taxes 1 and 2, which is why the three taxes are computed in this order.
            if (company.isDiscountAfterTax()) {
                taxable3 += tax1Amt + tax2Amt;
            }
            tax3Amt = MoneyMath.taxAmount(taxable3, company.getTax3(), company.isItemPriceIncludeTax());
        }
        // The name and base are recorded whenever the rate is non-zero, even if the base was zero
        // and no tax was charged.
        if (company.getTax1() != 0) {
            order.setTax1Name(company.getTax1Name());
            order.setTax1Amt(tax1Amt);
            order.setTax1TotalAmt(taxable1);
        }
        if (company.getTax2() != 0) {
            order.setTax2Name(company.getTax2Name());
            order.setTax2Amt(tax2Amt);
            order.setTax2TotalAmt(taxable2);
        }
        if (company.getTax3() != 0) {
            order.setTax3Name(company.getTax3Name());
            order.setTax3Amt(tax3Amt);
            order.setTax3TotalAmt(taxable3);
        }
    }

    /**
     * When the company's isServiceAfterTax flag is off, the base is returned only rounded. When it
     * is on, a percentage service fee is applied to this tax base itself, not to the subtotal.
     * Otherwise a fixed serviceAmt is added in full, and any delivery fee is then added on top.
     */
    private static double addServiceAndDeliveryFee(Company company, Order order, double amt) {
        if (company.isServiceAfterTax()) {
            if (order.getServicePercentage() != 0) {
                amt += MoneyMath.multiplyPercent(amt, order.getServicePercentage());
            } else if (order.getServiceAmt() != 0) {
                amt += order.getServiceAmt();
            }
            if (order.getDeliveryFee() != 0) {
                amt += order.getDeliveryFee();
            }
        }
        return MoneyMath.roundToScale(amt);
    }

    private static void calculateAmount(Order order, Company company) {
        // The five components are combined by MoneyMath.sumAll. Because discountAmt is passed to
        // it as stored, the sign convention of discountAmt is sumAll's.
        double amt = MoneyMath.sumAll(order.getSubTotal(), order.getDiscountAmt(),
                order.getServiceAmt(), order.getDeliveryFee(), order.getGratuityAmount());
        // When item prices already include tax, the tax amounts are recorded but not added again.
        if (!company.isItemPriceIncludeTax()) {
            amt += order.getTax1Amt() + order.getTax2Amt() + order.getTax3Amt();
        }
        amt = MoneyMath.roundToScale(amt);
        order.setAmount(amt);
    }

    /**
     * Clears existing type-1 discounts through OrderItemUtils, then applies the customer's member
     * type in two passes: first a member price chosen by memberPriceId, then the member type's
     * discount. Both passes only touch items with no discount amount, no discount name and
     * discountType 2 or lower. The subtotal is rebuilt at the end, so order totals still need
     * calculateOrder.
     */
    public static void applyMemberPrice(boolean isFireMemberPrice, Order order, List<OrderItem> orderItems, String productMemberDesc) {
        OrderItemUtils.clearDiscounts(isFireMemberPrice, orderItems, 1);

        if (order.getCustomer() != null) {
            MemberType memberType = order.getCustomer().getMemberType();

            if (memberType != null) {
                int productPriceId = memberType.getMemberPriceId();

                switch (productPriceId) {
                    case 1:
                        for (OrderItem item : orderItems) {
                            // The same rule repeats for memberPrice2 and memberPrice3 below. A
                            // zero member price leaves the price alone, and a lower member price
                            // becomes a discount of the difference × qty; for example, price 10,
                            // member price 8 and qty 2 give 4 off. A member price at or above the
                            // price replaces the price itself.
                            if (item.getDiscountAmt() == 0 && TextUtils.isEmpty(item.getDiscountName())) {
                                if (item.getDiscountType() <= 2) {
                                    if (item.getMemberPrice1() == 0) {
                                        item.setDiscountAmt(0);
                                    } else if (item.getMemberPrice1() < item.getPrice()) {
                                        item.setDiscountAmt(MoneyMath.subtract2(item.getPrice(), item.getMemberPrice1())
                                                * item.getQty());
                                    } else {
                                        item.setPrice(item.getMemberPrice1());
                                    }
                                    // The item is labeled even when its member price is zero.
                                    // Because of the name, the member-discount pass below skips
                                    // every item this switch touched.
                                    item.setDiscountName(productMemberDesc);
                                    item.setDiscountType(1);
                                }
                            }
                        }
                        break;
                    case 2:
                        for (OrderItem item : orderItems) {
                            if (item.getDiscountAmt() == 0 && TextUtils.isEmpty(item.getDiscountName())) {
                                if (item.getDiscountType() <= 2) {
                                    if (item.getMemberPrice2() == 0) {
                                        item.setDiscountAmt(0);
                                    } else if (item.getMemberPrice2() < item.getPrice()) {
                                        item.setDiscountAmt(MoneyMath.subtract2(item.getPrice(), item.getMemberPrice2())
                                                * item.getQty());
                                    } else {
                                        item.setPrice(item.getMemberPrice2());
                                    }
                                    item.setDiscountName(productMemberDesc);
                                    item.setDiscountType(1);
                                }
                            }
                        }
                        break;
                    case 3:
                        for (OrderItem item : orderItems) {
                            if (item.getDiscountAmt() == 0 && TextUtils.isEmpty(item.getDiscountName())) {
                                if (item.getDiscountType() <= 2) {
                                    if (item.getMemberPrice3() == 0) {
                                        item.setDiscountAmt(0);
                                    } else if (item.getMemberPrice3() < item.getPrice()) {
                                        item.setDiscountAmt(MoneyMath.subtract2(item.getPrice(), item.getMemberPrice3())
                                                * item.getQty());
                                    } else {
                                        item.setPrice(item.getMemberPrice3());
                                    }
                                    item.setDiscountName(productMemberDesc);
                                    item.setDiscountType(1);
                                }
                            }
                        }
                        break;
                    // memberPriceId 0 resets qualifying items to no discount, setting the name to
                    // null so the discount pass can still apply to them. Other ids change no item
                    // in this switch.
                    case 0:
                        for (OrderItem item : orderItems) {
                            if (item.getDiscountAmt() == 0 && TextUtils.isEmpty(item.getDiscountName())) {
                                if (item.getDiscountType() <= 2) {
                                    item.setDiscountAmt(0);
                                    item.setDiscountPercentage(0);
                                    item.setDiscountName(null);
                                    item.setDiscountType(0);
                                }
                            }
                        }
                        break;
                }

                Discount currentDiscount = memberType.getDiscount();
                if (currentDiscount != null) {
                    // A member discount applies only when it has a non-zero id and a non-zero
                    // amount. Like the order discount, it skips status-1 and non-discountable
                    // items.
                    if (currentDiscount.getId() != 0 && currentDiscount.getAmount() != 0) {
                        for (OrderItem item : orderItems) {
                            if (item.getDiscountAmt() == 0 && TextUtils.isEmpty(item.getDiscountName())) {
                                if (item.getDiscountType() <= 2) {
                                    if (item.getStatus() != 1
                                            && item.isDiscountable()) {
                                        double amount;
                                        if (currentDiscount.isPercentage()) {
                                            double percentage = currentDiscount.getAmount();
                                            // The percent is applied to the base price × qty and
                                            // to each non-zero modifier separately, added for type
                                            // 1 and subtracted otherwise, which mirrors
                                            // itemTotal's modifier rule without its discount term.
                                            amount = MoneyMath.multiplyPercent(
                                                    item.getPrice() * item.getQty(), percentage);
                                            for (OrderModifier orderModifier : item.getOrderModifiers()) {
                                                if (orderModifier.getPrice() != 0) {
                                                    if (orderModifier.getType() == 1) {
                                                        amount += MoneyMath.multiplyPercent(
                                                                orderModifier.getPrice() * orderModifier.getQty(),
                                                                percentage);
                                                    } else {
                                                        amount -= MoneyMath.multiplyPercent(
                                                                orderModifier.getPrice() * orderModifier.getQty(),
                                                                percentage);
                                                    }
                                                }
                                            }
                                        } else {
                                            // A fixed member discount is capped at one unit price
                                            // and is not multiplied by qty. For example, 15 off an
                                            // item priced 12 with qty 3 becomes 12.
                                            amount = currentDiscount.getAmount();
                                            if (amount > item.getPrice()) {
                                                amount = item.getPrice();
                                            }
                                        }
                                        item.setDiscountAmt(amount);
                                        item.setDiscountName(currentDiscount.getReason());
                                        item.setDiscountType(1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The subtotal is rebuilt because discounts and prices changed above. Service, tax and
        // amount are not recomputed here.
        calculateSubTotal(order, orderItems);
    }
}
