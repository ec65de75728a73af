/*
 * Mirrors one row of company settings as mutable fields with getters and setters. It holds names
 * and contact lines, three tax rates with their labels and the flags for the order in which
 * charges and tax apply. It also holds a service-fee id and an include flag for each of four order
 * types, currency and number-format settings, two times kept as text, and gratuity settings. It
 * computes nothing itself; every rule lives in the code that reads it.
 */
package com.dormevo.pos.bean;

/**
 * The company settings (table rest_company). currencySign is not stored: it is the symbol of
 * the currency, filled by whoever loads the company.
 */
public class Company {

    /**
     * Every field keeps its Java default until a setter runs: 0 for numbers, false for flags, null
     * for text. A new Company therefore has zero taxes, no flags set and null names.
     */
    private int id;
    private String name;
    private String logoName;
    private String address1;
    private String address2;
    private String tel;
    private String email;
    /**
     * tax1 to tax3 are plain doubles with no range check, and nothing here fixes whether they hold
     * a percentage or a fraction.
     */
    private double tax1;
    private String tax1Name;
    private double tax2;
    private String tax2Name;
    private double tax3;
    private String tax3Name;
    /**
     * These four flags are independent booleans. Nothing here stops a combination the calculating
     * code may not expect.
     */
    private boolean itemPriceIncludeTax;
    private boolean serviceAfterTax;
    private boolean deliveryAfterTax;
    private boolean discountAfterTax;
    private String taxNumber;
    /**
     * There are four pairs, one per order type (dine-in, take-out, delivery, bar tab), each an int
     * id with a boolean beside it. The two are set separately, and nothing here keeps an id and
     * its flag consistent.
     */
    private int serviceFeeIdDineIn;
    private boolean includeServiceFeeDineIn;
    private int serviceFeeIdTakeOut;
    private boolean includeServiceFeeTakeOut;
    private int serviceFeeIdDelivery;
    private boolean includeServiceFeeDelivery;
    private int serviceFeeIdBarTab;
    private boolean includeServiceFeeBarTab;
    /**
     * currency is free text. When it has the form code(sign), NumberParser.getCurrencySign gives
     * the sign from it, so "USD($)" gives "$".
     */
    private String currency;
    /**
     * An int code; the values it may take are not defined in this class.
     */
    private int currencyPosition;
    private String decimalSeparator;
    /**
     * When read with NumberParser.parseDecimalPlace, unreadable text arrives as 0 places.
     */
    private int decimalPlace;
    /**
     * timeIn and timeOut are kept as text, in whatever form they were set; nothing here parses or
     * checks them.
     */
    private String timeIn;
    private String timeOut;
    private boolean taxEnable;
    /**
     * gratuityEnable and the three percentages are separate fields, so setting a percentage does
     * not turn gratuity on.
     */
    private boolean gratuityEnable;
    private double gratuityPercentage1;
    private double gratuityPercentage2;
    private double gratuityPercentage3;
    private String currencySign;

    public Company() {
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

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getTax1() {
        return tax1;
    }

    public void setTax1(double tax1) {
        // Stored as given; negative or very large rates are accepted.
        this.tax1 = tax1;
    }

    public String getTax1Name() {
        return tax1Name;
    }

    public void setTax1Name(String tax1Name) {
        this.tax1Name = tax1Name;
    }

    public double getTax2() {
        return tax2;
    }

    public void setTax2(double tax2) {
        this.tax2 = tax2;
    }

    public String getTax2Name() {
        return tax2Name;
    }

    public void setTax2Name(String tax2Name) {
        this.tax2Name = tax2Name;
    }

    public double getTax3() {
        return tax3;
    }

    public void setTax3(double tax3) {
        this.tax3 = tax3;
    }

    public String getTax3Name() {
        return tax3Name;
    }

    public void setTax3Name(String tax3Name) {
        this.tax3Name = tax3Name;
    }

    public boolean isItemPriceIncludeTax() {
        return itemPriceIncludeTax;
    }

    public void setItemPriceIncludeTax(boolean itemPriceIncludeTax) {
        this.itemPriceIncludeTax = itemPriceIncludeTax;
    }

    public boolean isServiceAfterTax() {
        return serviceAfterTax;
    }

    public void setServiceAfterTax(boolean serviceAfterTax) {
        this.serviceAfterTax = serviceAfterTax;
    }

    public boolean isDeliveryAfterTax() {
        return deliveryAfterTax;
    }

    public void setDeliveryAfterTax(boolean deliveryAfterTax) {
        this.deliveryAfterTax = deliveryAfterTax;
    }

    public boolean isDiscountAfterTax() {
        return discountAfterTax;
    }

    public void setDiscountAfterTax(boolean discountAfterTax) {
        this.discountAfterTax = discountAfterTax;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public int getServiceFeeIdDineIn() {
        return serviceFeeIdDineIn;
    }

    public void setServiceFeeIdDineIn(int serviceFeeIdDineIn) {
        this.serviceFeeIdDineIn = serviceFeeIdDineIn;
    }

    public boolean isIncludeServiceFeeDineIn() {
        return includeServiceFeeDineIn;
    }

    public void setIncludeServiceFeeDineIn(boolean includeServiceFeeDineIn) {
        this.includeServiceFeeDineIn = includeServiceFeeDineIn;
    }

    public int getServiceFeeIdTakeOut() {
        return serviceFeeIdTakeOut;
    }

    public void setServiceFeeIdTakeOut(int serviceFeeIdTakeOut) {
        this.serviceFeeIdTakeOut = serviceFeeIdTakeOut;
    }

    public boolean isIncludeServiceFeeTakeOut() {
        return includeServiceFeeTakeOut;
    }

    public void setIncludeServiceFeeTakeOut(boolean includeServiceFeeTakeOut) {
        this.includeServiceFeeTakeOut = includeServiceFeeTakeOut;
    }

    public int getServiceFeeIdDelivery() {
        return serviceFeeIdDelivery;
    }

    public void setServiceFeeIdDelivery(int serviceFeeIdDelivery) {
        this.serviceFeeIdDelivery = serviceFeeIdDelivery;
    }

    public boolean isIncludeServiceFeeDelivery() {
        return includeServiceFeeDelivery;
    }

    public void setIncludeServiceFeeDelivery(boolean includeServiceFeeDelivery) {
        this.includeServiceFeeDelivery = includeServiceFeeDelivery;
    }

    public int getServiceFeeIdBarTab() {
        return serviceFeeIdBarTab;
    }

    public void setServiceFeeIdBarTab(int serviceFeeIdBarTab) {
        this.serviceFeeIdBarTab = serviceFeeIdBarTab;
    }

    public boolean isIncludeServiceFeeBarTab() {
        return includeServiceFeeBarTab;
    }

    public void setIncludeServiceFeeBarTab(boolean includeServiceFeeBarTab) {
        this.includeServiceFeeBarTab = includeServiceFeeBarTab;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        // Changing currency leaves currencySign as it was, so the caller must update both
        // together.
        this.currency = currency;
    }

    public int getCurrencyPosition() {
        return currencyPosition;
    }

    public void setCurrencyPosition(int currencyPosition) {
        this.currencyPosition = currencyPosition;
    }

    public int getDecimalPlace() {
        return decimalPlace;
    }

    public void setDecimalPlace(int decimalPlace) {
        // No range check: a negative value is stored as it is.
        this.decimalPlace = decimalPlace;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public boolean isTaxEnable() {
        return taxEnable;
    }

    public void setTaxEnable(boolean taxEnable) {
        this.taxEnable = taxEnable;
    }

    public boolean isGratuityEnable() {
        return gratuityEnable;
    }

    public void setGratuityEnable(boolean gratuityEnable) {
        this.gratuityEnable = gratuityEnable;
    }

    public double getGratuityPercentage1() {
        return gratuityPercentage1;
    }

    public void setGratuityPercentage1(double gratuityPercentage1) {
        this.gratuityPercentage1 = gratuityPercentage1;
    }

    public double getGratuityPercentage2() {
        return gratuityPercentage2;
    }

    public void setGratuityPercentage2(double gratuityPercentage2) {
        this.gratuityPercentage2 = gratuityPercentage2;
    }

    public double getGratuityPercentage3() {
        return gratuityPercentage3;
    }

    public void setGratuityPercentage3(double gratuityPercentage3) {
        this.gratuityPercentage3 = gratuityPercentage3;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public void setCurrencySign(String currencySign) {
        // Stored without checking that it matches currency.
        this.currencySign = currencySign;
    }
}
