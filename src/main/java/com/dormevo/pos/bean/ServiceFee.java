/*
 * Holds one service fee row, a name, an amount and a flag for whether that amount is a percentage,
 * with plain accessors and no checks.
 */
package com.dormevo.pos.bean;

/**
 * A service fee (table rest_service_fee); percentage is the isPercentage column.
 */
public class ServiceFee {

    private int id;
    private String name;
    private boolean percentage;
    private double amount;

    public ServiceFee() {
    }

    /**
     * Sets only the name; id stays 0, percentage false and amount 0.0 until they are set.
     */
    public ServiceFee(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPercentage() {
        return percentage;
    }

    public void setPercentage(boolean percentage) {
        this.percentage = percentage;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
