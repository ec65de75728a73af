/*
 * Plain mutable holder for one zip code row: the zip, city and street names and the delivery fee
 * charged there. It has only a no-arg constructor and accessors, with no validation or equality of
 * its own.
 */
package com.dormevo.pos.bean;

/**
 * A delivery zip code with its fee (table rest_customer_zipcode).
 */
public class CustomerZipcode {

    private int id;
    private String zipCode;
    private String cityName;
    private String streetName;
    /**
     * Kept as a double with no rounding, and the setter stores any value it is given.
     */
    private double deliveryFee;

    public CustomerZipcode() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }
}
