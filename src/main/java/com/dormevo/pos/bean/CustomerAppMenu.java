/*
 * Holds one menu snapshot: categories, items, modifier groups, modifiers, price schedules, tables
 * and table groups, plus one company and one service fee. Every getter hands back the stored
 * reference and every setter replaces it, with no copying, checks or defaults. Any field never set
 * stays null.
 */
package com.dormevo.pos.bean;

import java.util.List;

public class CustomerAppMenu {

    /**
     * The list fields are independent of each other; nothing here links items to categories or
     * modifiers to groups.
     */
    private List<Category> categoryList;
    private List<Item> itemList;
    private List<ModifierGroup> modifierGroupList;
    private List<Modifier> modifierList;
    private Company company;
    /**
     * Its elements are typed as PromotionDiscount, even though the field and accessors speak of
     * price schedules.
     */
    private List<PromotionDiscount> priceScheduleList;
    private List<Table> tableList;
    private List<TableGroup> tableGroupList;
    private ServiceFee serviceFee;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public Company getCompany() {
        return company;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public List<ModifierGroup> getModifierGroupList() {
        return modifierGroupList;
    }

    public List<Modifier> getModifierList() {
        return modifierList;
    }

    /**
     * Returns the live list, so a caller that adds or removes entries changes this menu too.
     */
    public List<PromotionDiscount> getPriceScheduleList() {
        return priceScheduleList;
    }

    public ServiceFee getServiceFee() {
        return serviceFee;
    }

    public List<TableGroup> getTableGroupList() {
        return tableGroupList;
    }

    public List<Table> getTableList() {
        return tableList;
    }

    /**
     * Stores the given list as is. A null argument is accepted and clears the field.
     */
    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public void setModifierGroupList(List<ModifierGroup> modifierGroupList) {
        this.modifierGroupList = modifierGroupList;
    }

    public void setModifierList(List<Modifier> modifierList) {
        this.modifierList = modifierList;
    }

    public void setPriceScheduleList(List<PromotionDiscount> priceScheduleList) {
        this.priceScheduleList = priceScheduleList;
    }

    public void setServiceFee(ServiceFee serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setTableGroupList(List<TableGroup> tableGroupList) {
        this.tableGroupList = tableGroupList;
    }

    public void setTableList(List<Table> tableList) {
        this.tableList = tableList;
    }

    @Override
    public String toString() {
        // Each list is printed through its own toString. A field that was never set prints as
        // "null".
        return "CustomerAppMenu{"
                + "categoryList=" + categoryList
                + ", itemList=" + itemList
                + ", modifierGroupList=" + modifierGroupList
                + ", modifierList=" + modifierList
                + ", company=" + company
                + ", priceScheduleList=" + priceScheduleList
                + ", tableList=" + tableList
                + ", tableGroupList=" + tableGroupList
                + ", serviceFee=" + serviceFee
                + '}';
    }
}
