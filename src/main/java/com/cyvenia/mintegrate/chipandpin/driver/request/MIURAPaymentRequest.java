/*
 * Holds the settings for one card payment on a MIURA terminal as a mutable bean that is filled
 * through setters and read back through getters, with no validation or derived values in between.
 * The nested PaymentMode enum picks which card entry methods apply. A new request starts with all
 * modes allowed and an empty AID list, every flag false, and every string and the account
 * selection config null.
 */
package com.cyvenia.mintegrate.chipandpin.driver.request;

import com.cyvenia.mintegrate.chipandpin.driver.dto.AccountSelectionConfig;

import java.util.ArrayList;

public class MIURAPaymentRequest {

    /** Payment modes supported by the terminal */
    public static enum PaymentMode {
        /** Only insert */
        MIURA_PAYMENT_MODE_CHIP,
        /** Only contactless */
        MIURA_PAYMENT_MODE_CONTACTLESS,
        /** All supported modes */
        MIURA_PAYMENT_MODE_ALL,
        /** No support mode */
        MIURA_PAYMENT_MODE_NONE;

        /**
         * Returns the payment mode value with name string.
         * 
         * @param name
         *            The name string of payment mode.
         * @return The value of payment mode.
         * @throws IllegalArgumentException
         *             If the payment mode does not exist.
         */
        public static PaymentMode fromName(String name) {
            // Enum.valueOf matches the exact, case-sensitive constant name, so
            // "MIURA_PAYMENT_MODE_CHIP" resolves but "chip" throws IllegalArgumentException, and a
            // null name throws NullPointerException.
            return Enum.valueOf(PaymentMode.class, name);
        }

        /**
         * Returns the clone array of values.
         * 
         * @return The clone array.
         */
        public static PaymentMode[] copyValues() {
            // The caller gets its own array, so changing its elements does not affect the values
            // seen by other callers.
            return values().clone();
        }
    }

    /**
     * Each field maps one to one onto a getter and setter. The boolean flags keep Java's default
     * of false until a setter changes them.
     */
    private AccountSelectionConfig accountSelectionConfig;
    /**
     * The amount is kept as text exactly as given; nothing here parses it or checks its format, so
     * whoever sets and reads it must agree on the digits and decimal convention.
     */
    private String amount;
    private String countryCode;
    private PaymentMode paymentMode;
    private ArrayList<String> list;
    private boolean eftpos;
    private boolean contactless;
    private boolean refund;
    private boolean isVoid;
    private boolean forceOnlinePIN;
    private boolean pinByPass;
    private boolean shouldDeviceHandleApplicationSelection;
    private String currencyCode;
    private boolean offlineMode;

    public MIURAPaymentRequest() {

        // Starting with an empty list means getPureEFTPOSAids returns a list rather than null,
        // unless setPureEFTPOSAids later stores null.
        list = new ArrayList<String>();

        // Defaulting to ALL means a request that never calls setPaymentMode allows every entry
        // method rather than none.
        paymentMode = PaymentMode.MIURA_PAYMENT_MODE_ALL;
    }

    public AccountSelectionConfig getAccountSelectionConfig() {

        return this.accountSelectionConfig;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public PaymentMode getPaymentMode() {
        return this.paymentMode;
    }

    /**
     * Returns the stored list itself, so items a caller adds or removes change this request's AIDs
     * directly.
     */
    public ArrayList<String> getPureEFTPOSAids() {
        return this.list;
    }

    public boolean isContactlessSupported() {

        return this.contactless;
    }

    public boolean isDeviceHandleApplicationSelection() {

        return this.shouldDeviceHandleApplicationSelection;
    }

    public boolean isEFTPOSSupported() {
        return this.eftpos;
    }

    public boolean isForceOnlinePinForCredit() {
        return this.forceOnlinePIN;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public boolean isPinBypassSupported() {

        return this.pinByPass;
    }

    public boolean isRefund() {
        return this.refund;
    }

    public boolean isVoid() {
        return this.isVoid;
    }

    public void setAccountSelectionConfig(AccountSelectionConfig config) {

        this.accountSelectionConfig = config;
    }

    public void setAmount(String number) {
        this.amount = number;
    }

    public void setCountryCode(String code) {
        this.countryCode = code;
    }

    public void setForceOnlinePinForCredit(boolean flag) {
        this.forceOnlinePIN = flag;
    }

    public void setIsContactlessSupported(boolean flag) {
        this.contactless = flag;
    }

    public void setIsEFTPOSSupported(boolean flag) {
        this.eftpos = flag;
    }

    public void setIsRefund(boolean flag) {
        this.refund = flag;
    }

    public void setIsVoid(boolean flag) {
        this.isVoid = flag;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public void setPaymentMode(PaymentMode mode) {
        this.paymentMode = mode;
    }

    public void setPinBypassSupported(boolean flag) {
        this.pinByPass = flag;
    }

    /**
     * Stores the caller's list by reference and replaces the default list, so later changes to
     * that list show through the getter.
     */
    public void setPureEFTPOSAids(ArrayList<String> aids) {
        this.list = aids;
    }

    public void setShouldDeviceHandleApplicationSelection(boolean flag) {
        this.shouldDeviceHandleApplicationSelection = flag;
    }
}
