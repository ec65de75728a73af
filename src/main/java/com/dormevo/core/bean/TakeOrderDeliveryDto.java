/*
 * Carries data for a delivery order screen: a list of Customer objects, a list of CustomerZipcode
 * objects, and separate string lists of names, phones, cities, streets and zip codes. It has no
 * constructor logic, so every list is null until its setter is called. The getters return the
 * stored lists themselves rather than copies.
 */
package com.dormevo.core.bean;

import java.util.List;

public class TakeOrderDeliveryDto {

    private List<Customer> customerList;
    private List<CustomerZipcode> customerZipcodeList;
    /**
     * Each string list is set on its own; nothing here keeps their sizes or order aligned with
     * customerList.
     */
    private List<String> nameList;
    private List<String> phoneList;
    private List<String> cityList;
    private List<String> streetList;
    private List<String> zipCodeList;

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
