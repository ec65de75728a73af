/*
 * Sorts orders by end time, compared as strings, and breaks ties by invoice number. The reverse
 * flag flips both comparisons into descending order. Both values must be non-null, because equals
 * and compareTo are called on them.
 */
package model;

import com.dormevo.pos.bean.Order;

import java.util.Comparator;

public class OrderComparator implements Comparator<Order> {
	private final boolean reverse;

	public OrderComparator() {
	    reverse = false;
	}
	
	public OrderComparator(boolean reverse) {
		this.reverse = reverse;
	}

    @Override
    public int compare(Order order1, Order order2) {
        String endTime1 = order1.getEndTime();
        String endTime2 = order2.getEndTime();
        if(endTime1.equals(endTime2)) {
            String no1 = order1.getInvoiceNum();
            String no2 = order2.getInvoiceNum();
            if (reverse) {
                return no2.compareTo(no1);
            } else {
                return no1.compareTo(no2);
            }
        } else {
            if (reverse) {
                return endTime2.compareTo(endTime1);
            } else {
                return endTime1.compareTo(endTime2);
            }
        }
    }
}
