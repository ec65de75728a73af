/*
 * Plain data holder for taking a delivery order: five string lists (names, phones, zip codes,
 * streets, cities) plus lists of Customer and CustomerZipcode objects. It only stores and returns
 * these lists and enforces no link between them, such as equal sizes.
 */
package com.dormevo.pos.bean;

import java.util.List;

public class TakeOrderDeliveryDto {
    private List<String> nameList;
    private List<String> phoneList;
    private List<String> zipCodeList;
    private List<String> streetList;
    private List<String> cityList;
    private List<Customer> customerList;
    private List<CustomerZipcode> customerZipcodeList;

    public List<String> getCityList() {
        return cityList;
    }

    public List<Customer> getCustomerList() {
        return customerList;
    }

    public List<CustomerZipcode> getCustomerZipcodeList() {
        return customerZipcodeList;
    }

    public List<String> getNameList() {
        return nameList;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public List<String> getStreetList() {
        return streetList;
    }

    public List<String> getZipCodeList() {
        return zipCodeList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public void setCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
    }

    public void setCustomerZipcodeList(List<CustomerZipcode> customerZipcodeList) {
        this.customerZipcodeList = customerZipcodeList;
    }

    /**
     * Each setter keeps the caller's list reference and each getter returns that same reference,
     * so a change made through either side shows on the other; nothing here is copied or checked
     * for null.
     */
    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public void setStreetList(List<String> streetList) {
        this.streetList = streetList;
    }

    public void setZipCodeList(List<String> zipCodeList) {
        this.zipCodeList = zipCodeList;
    }
}
