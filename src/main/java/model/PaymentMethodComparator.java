/*
 * Sorts orders by the names of their payments, compared position by position in dictionary order,
 * with the whole order reversed when descending is true.
 */
package model;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;

import java.util.Comparator;
import java.util.List;

/**
 * A comparator used to sort orders by payment method name.
 */
public class PaymentMethodComparator implements Comparator<Order> {
    private final boolean descending;

    public PaymentMethodComparator(boolean descending) {
        this.descending = descending;
    }

    /**
     * Works recursively from index: equal names move on to index + 1, and the first differing pair
     * decides by String.compareTo. When one list runs out first, it sorts first even in descending
     * mode, so ["Cash"] against ["Cash","Card"] returns -1. Two lists that run out together
     * compare as 0.
     */
    private int comparePaymentsFrom(List<OrderPayment> paymentsLHS, List<OrderPayment> paymentsRHS, int index) {
        if (index >= paymentsLHS.size() && index >= paymentsRHS.size()) {
            return 0;
        } else if (index >= paymentsLHS.size()) {
            return -1;
        } else if (index >= paymentsRHS.size()) {
            return 1;
        }
        OrderPayment leftPayment = paymentsLHS.get(index);
        OrderPayment rightPayment = paymentsRHS.get(index);
        if (leftPayment.getPaymentMethodName().equals(rightPayment.getPaymentMethodName())) {
            return comparePaymentsFrom(paymentsLHS, paymentsRHS, index + 1);
        }

        if (descending) {
            return rightPayment.getPaymentMethodName().compareTo(leftPayment.getPaymentMethodName());
        }
        return leftPayment.getPaymentMethodName().compareTo(rightPayment.getPaymentMethodName());
    }

    @Override
    public int compare(Order lhs, Order rhs) {
        return comparePaymentsFrom(lhs.getOrderPayments(), rhs.getOrderPayments(), 0);
    }
}
