/*
 * Orders Order objects by getAmount() using Double.compare, ascending by default; when descending
 * is true the two arguments are swapped so larger amounts come first.
 */
package model;

import com.dormevo.pos.bean.Order;

import java.util.Comparator;

public class AmountComparator implements Comparator<Order> {
    private final boolean descending;

    public AmountComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(Order lhs, Order rhs) {
        if (descending) {
            return Double.compare(rhs.getAmount(), lhs.getAmount());
        } else {
            return Double.compare(lhs.getAmount(), rhs.getAmount());
        }
    }
}
