/*
 * Holds one outgoing order for the online ordering site as plain mutable fields. It has a
 * no-argument constructor and a getter and setter for each field, so a JSON mapper can fill or
 * read it by the snake_case keys. Nothing is checked or derived: amounts, times and the payment
 * type stay exactly as set.
 */
package com.dormevo.pos.bean;

/**
 * An order sent to the online ordering site; the field names are the site's JSON keys.
 */
public class KooxlOrder {

    /**
     * The account email and password sit in the same object as the order data, so they become part
     * of the same JSON body as the order.
     */
    private String email;
    private String password;
    /**
     * The whole order content is one String, not a list of items; this bean neither builds nor
     * parses it.
     */
    private String order;
    /**
     * Both times are Strings, so their format is whatever the caller sets, and nothing checks that
     * deliver_at comes after created_at.
     */
    private String created_at;
    private String deliver_at;
    private String phone;
    private String address;
    private String notes;
    /**
     * subtotal, total and tip are independent doubles, and total is never computed here from the
     * other two, so the caller keeps them consistent.
     */
    private double subtotal;
    private double total;
    private double tip;
    private String payment_type;

    public KooxlOrder() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDeliver_at() {
        return deliver_at;
    }

    public void setDeliver_at(String deliver_at) {
        this.deliver_at = deliver_at;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTip() {
        return tip;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }
}
