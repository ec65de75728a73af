/*
 * Mutable long id and name pair with only a no-arg constructor and accessors, so renaming either
 * field changes which column fills it.
 */
package com.dormevo.pos.bean;

/**
 * A dish category of the inventory (table inventory_category); SyncDatabase fills it by column
 * name.
 */
public class InventoryDishCategory {

    private long id;
    private String name;

    public InventoryDishCategory() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
