/*
 * Carries one download of master data from the POS server. Gson fills the private fields straight
 * from the reply's JSON keys, which must match the field names, and the rest of the program reads
 * them back through the getters. versionMap says which table versions the reply holds, each list
 * holds the rows of one table, and preferenceMap holds the shared settings. Only a few lists have
 * setters, so device code can replace just those rows after parsing; gson alone sets every other
 * field. A key missing from the reply leaves its field null, so readers must check before looping.
 */
package com.dormevo.pos.bean;

import java.util.List;
import java.util.Map;

/**
 * The master data the POS server sends to bring this device up to date, read by gson.
 * versionMap holds each table's version, preferenceMap the shared preferences.
 */
public class VersionData {

    /**
     * Keyed by table, each value being the version of that table's rows in this reply.
     */
    private Map<String,Integer> versionMap;
    private Company company;
    private List<Category> categoryList;
    private List<Table> tableList;
    private List<TableGroup> tableGroupList;
    private List<User> userList;
    private List<UserType> userTypeList;
    private List<RolePermission> rolePermissionList;
    private List<Customer> customerList;
    private List<CustomerZipcode> customerZipcodeList;
    private List<GiftCard> giftCardList;
    private List<MemberGift> memberGiftList;
    private List<MemberType> memberTypeList;
    private List<ModifierGroup> modifierGroupList;
    private List<Modifier> modifierList;
    /**
     * Holds Field objects rather than a kitchen note group type; gson fills it from the JSON key
     * kitchenNoteGroupList.
     */
    private List<Field> kitchenNoteGroupList;
    private List<KitchenNote> kitchenNoteList;
    private List<Currency> currencyList;
    private List<PaymentMethod> paymentMethodList;
    private List<PaymentGateway> paymentGatewayList;
    /**
     * Filled from the JSON key priceScheduleList, although its rows are PromotionDiscount objects.
     */
    private List<PromotionDiscount> priceScheduleList;
    private List<ServiceFee> serviceFeeList;
    private List<Course> courseList;
    private List<Discount> discountList;
    private List<Note> noteList;
    private List<Department> departmentList;
    private List<KitchenDisplay> kitchenDisplayList;
    /**
     * Printer settings arrive under the key printerList, not a name built from the type.
     */
    private List<POSPrinterSetting> printerList;
    /**
     * Settings come as plain string pairs, so any number or flag must be parsed by whoever reads
     * it.
     */
    private Map<String,String> preferenceMap;

    /**
     * The no-argument constructor lets gson create the object before it fills the fields; any
     * constructor added later must keep it.
     */
    public VersionData() {
    }

    public Map<String,Integer> getVersionMap() {
        // Getters return the stored map or list itself, not a copy, so a caller that edits the
        // result also edits this object.
        return versionMap;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        // Setters keep the passed list reference as is, so later changes to that list show up here
        // too.
        this.categoryList = categoryList;
    }

    public List<Table> getTableList() {
        return tableList;
    }

    public void setTableList(List<Table> tableList) {
        this.tableList = tableList;
    }

    public List<TableGroup> getTableGroupList() {
        return tableGroupList;
    }

    public List<User> getUserList() {
        return userList;
    }

    public List<UserType> getUserTypeList() {
        return userTypeList;
    }

    public List<RolePermission> getRolePermissionList() {
        return rolePermissionList;
    }

    public List<Customer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
    }

    public List<CustomerZipcode> getCustomerZipcodeList() {
        return customerZipcodeList;
    }

    public void setCustomerZipcodeList(List<CustomerZipcode> customerZipcodeList) {
        this.customerZipcodeList = customerZipcodeList;
    }

    public List<GiftCard> getGiftCardList() {
        return giftCardList;
    }

    public List<MemberGift> getMemberGiftList() {
        return memberGiftList;
    }

    public List<MemberType> getMemberTypeList() {
        return memberTypeList;
    }

    public List<ModifierGroup> getModifierGroupList() {
        return modifierGroupList;
    }

    public void setModifierGroupList(List<ModifierGroup> modifierGroupList) {
        this.modifierGroupList = modifierGroupList;
    }

    public List<Modifier> getModifierList() {
        return modifierList;
    }

    public void setModifierList(List<Modifier> modifierList) {
        this.modifierList = modifierList;
    }

    public List<Field> getKitchenNoteGroupList() {
        return kitchenNoteGroupList;
    }

    public List<KitchenNote> getKitchenNoteList() {
        return kitchenNoteList;
    }

    public void setKitchenNoteList(List<KitchenNote> kitchenNoteList) {
        this.kitchenNoteList = kitchenNoteList;
    }

    public List<Currency> getCurrencyList() {
        return currencyList;
    }

    public List<PaymentMethod> getPaymentMethodList() {
        return paymentMethodList;
    }

    public List<PaymentGateway> getPaymentGatewayList() {
        return paymentGatewayList;
    }

    public List<PromotionDiscount> getPriceScheduleList() {
        return priceScheduleList;
    }

    public List<ServiceFee> getServiceFeeList() {
        return serviceFeeList;
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    public List<Discount> getDiscountList() {
        return discountList;
    }

    public List<Note> getNoteList() {
        return noteList;
    }

    public List<Department> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<Department> departmentList) {
        this.departmentList = departmentList;
    }

    public List<KitchenDisplay> getKitchenDisplayList() {
        return kitchenDisplayList;
    }

    public void setKitchenDisplayList(List<KitchenDisplay> kitchenDisplayList) {
        this.kitchenDisplayList = kitchenDisplayList;
    }

    public List<POSPrinterSetting> getPrinterList() {
        return printerList;
    }

    public Map<String,String> getPreferenceMap() {
        return preferenceMap;
    }
}
