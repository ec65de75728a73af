/*
 * Pairs a modifier's display name with its preformatted amount String, both stored as given; an
 * item line holds a list of these.
 */
package com.dormevo.pos.bean;

/**
 * One modifier line of a printed receipt, already formatted.
 */
public class OrderModifierDisplay {

    private String name;
    private String amount;

    public OrderModifierDisplay() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
