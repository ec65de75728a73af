/*
 * Holds a smaller license record than License as a mutable bean, with seventeen fields each behind
 * a plain getter and setter. It lacks companyName, installedDateDevice, androidId,
 * deviceMacAddress6, appInfo, rawPurchaseType, rawInstalledDate and favor, and shares no type with
 * License, so converting between the two copies the shared fields one by one and drops the rest.
 * Unset strings stay null, purchaseId and purchaseType start at 0 and enable at false.
 */
package com.dormevo.pos.product.bean;

public class LicenseSubscription {

    private String userName;
    private String email;
    private String phone;
    private String website;
    private String serialNumber;
    private String deviceModel;
    private String locale;
    /**
     * installedDate and updatedDate are free-form strings; nothing here checks that updatedDate
     * comes after installedDate.
     */
    private String installedDate;
    private int purchaseId;
    /**
     * activationKey is stored and returned unchanged; no check ties it to serialNumber or
     * deviceSerial.
     */
    private String activationKey;
    private String item;
    /**
     * purchaseType is a bare int with no raw string companion in this class, unlike License, so
     * only the numeric form survives a copy into it.
     */
    private int purchaseType;
    private String deviceSerial;
    /**
     * deviceSerial and deviceMacAddress are the only device identifiers kept here.
     */
    private String deviceMacAddress;
    private String appVersion;
    private String updatedDate;
    /**
     * Read through isEnable; false until set.
     */
    private boolean enable;

    public String getActivationKey() {
        return activationKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getEmail() {
        return email;
    }

    public String getInstalledDate() {
        return installedDate;
    }

    public String getItem() {
        return item;
    }

    public String getLocale() {
        return locale;
    }

    public String getPhone() {
        return phone;
    }

    public int getPurchaseId() {
        return purchaseId;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getUserName() {
        return userName;
    }

    public String getWebsite() {
        return website;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setActivationKey(String activationKey) {
        this.activationKey = activationKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setInstalledDate(String installedDate) {
        this.installedDate = installedDate;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPurchaseId(int purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public String toString() {
        // Starts with the prefix License{ rather than this class name, so in logs it is told apart
        // from a License string only by the fields it lists; field order follows the declarations.
        return "License{" + "userName='" + userName + '\'' + ", email='" + email + '\'' + ", phone='" + phone + '\''
                + ", website='" + website + '\'' + ", serialNumber='" + serialNumber + '\''
                + ", deviceModel='" + deviceModel + '\'' + ", locale='" + locale + '\'' + ", installedDate='"
                + installedDate + '\'' + ", purchaseId=" + purchaseId
                + ", activationKey='" + activationKey + '\'' + ", item='" + item + '\'' + ", purchaseType="
                + purchaseType + ", deviceSerial='" + deviceSerial + '\'' + ", deviceMacAddress='" + deviceMacAddress
                + '\'' + ", appVersion='" + appVersion + '\'' + ", updatedDate='" + updatedDate + '\'' + ", enable="
                + enable + '}';
    }

}
