/*
 * Sorts orders by getInvoiceNum() using String.compareTo, which is lexicographic, so "10" sorts
 * before "9". The no-arg constructor sorts ascending, and a null invoice number on the left side
 * throws.
 */
package model;

import com.dormevo.pos.bean.Order;

import java.util.Comparator;

/**
 * A comparator used to sort invoice number.
 */
public class InvoiceNumComparator implements Comparator<Order> {
    private final boolean descending;

    public InvoiceNumComparator() {
        descending = false;
    }

    @Override
    public int compare(Order lhs, Order rhs) {
        String lhsInvoiceNum = lhs.getInvoiceNum();
        String rhsInvoiceNUm = rhs.getInvoiceNum();
        if (descending) {
            return rhsInvoiceNUm.compareTo(lhsInvoiceNum);
        } else {
            return lhsInvoiceNum.compareTo(rhsInvoiceNUm);
        }
    }

    public InvoiceNumComparator(boolean descending) {
        this.descending = descending;
    }
}
