/*
 * Mutable holder for one expense item row, filled through setters after the no-arg constructor.
 */
package com.dormevo.pos.bean;

/**
 * An expense item of an expense category (table rest_expense_item).
 */
public class ExpenseItem {

    private int id;
    private String itemName;
    /**
     * Int id of the owning category; nothing here checks that such a category exists.
     */
    private int categoryId;

    public ExpenseItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
