/*
 * Recomputes an order's totals in three steps: the base calculation from the items with the
 * company and service fees, then rounding, then the minimum charge. The given method supplies the
 * rounding if its getRounding() is non-zero. Otherwise a rounding method is looked up from the
 * configured payment methods and the order's payments, and if none is found the order's rounding
 * is set to 0.
 */
package model;

import app.pos.OrderCalculator;
import app.pos.OrderItemUtils;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.restpos.POSApp;

import java.util.List;

/**
 * A helper class for calculating order totals.
 */
public class OrderTotalCalculator extends OrderCalculator {

    /**
     * Uses the app's default payment method, and a null default falls through to the lookup
     * branch.
     */
    public static void calculateOrderTotals(Order order, List<OrderItem> orderItemList) {
        POSApp posApp = POSApp.getInstance();
        PaymentMethod method = posApp.getDefaultPaymentMethod();
        calculateOrderWithMethod(order, orderItemList, method);
    }

    public static void calculateOrderWithMethod(Order order, List<OrderItem> orderItemList, PaymentMethod method) {
        POSApp posApp = POSApp.getInstance();
        PosPreferences posPreferences = new PosPreferences(posApp);
        Company company = posApp.getCompany();
        boolean posAutoRounding = posApp.isAutoRounding();
        calculateOrder(order, orderItemList, company, posApp.getServiceFees());

        if (method != null && method.getRounding() != 0) {
            applyRounding(order, method);
        } else {
            List<PaymentMethod> paymentMethods = posApp.getPaymentMethods();
            PaymentMethod roundingPay = OrderItemUtils.findRoundingPaymentMethod(paymentMethods, order.getOrderPayments());
            if (roundingPay != null) {
                // The matched rounding method, roundingPay, goes to applyRounding.
                applyRounding(order, roundingPay);
            } else {
                order.setRounding(0);
            }
        }
        applyMinimumCharge(order);
    }
}
