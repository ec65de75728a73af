/*
 * Stores the details of one license record as a mutable bean: each field has a getter and a setter
 * that return or assign it without checks, and nothing here ties one field to another. Strings
 * default to null, the two int fields to 0 and enable to false, so a freshly constructed object
 * reports a disabled license with purchase id and type 0. LicenseSubscription shares most field
 * names, but neither class extends the other, so moving data between them means copying field by
 * field.
 */
package com.dormevo.pos.product.bean;

public class License {

    private String userName;
    private String email;
    private String phone;
    private String website;
    private String companyName;
    private String serialNumber;
    private String deviceModel;
    private String locale;
    /**
     * Both install dates and rawInstalledDate are plain strings; no format is enforced or parsed,
     * so comparing or ordering them is left to callers.
     */
    private String installedDate;
    private String installedDateDevice;
    /**
     * purchaseId and purchaseType are primitive ints, so an unset value cannot be told apart from
     * an explicit 0.
     */
    private int purchaseId;
    private String activationKey;
    private String item;
    private int purchaseType;
    private String deviceSerial;
    private String deviceMacAddress;
    /**
     * androidId, deviceMacAddress and deviceMacAddress6 are separate strings with no format check;
     * none is derived from another.
     */
    private String androidId;
    private String deviceMacAddress6;
    /**
     * appInfo and appVersion are independent strings; setting one does not update the other.
     */
    private String appInfo;
    private String appVersion;
    private String updatedDate;
    /**
     * Read through isEnable, the boolean getter form, not getEnable.
     */
    private boolean enable;
    /**
     * rawPurchaseType sits beside the int purchaseType with no conversion between them here; a
     * caller that sets one must set the other itself if they are to agree.
     */
    private String rawPurchaseType;
    private String rawInstalledDate;

    /**
     * favor is stored and returned like every other field; this class gives it no further use.
     */
    private String favor;

    public String getActivationKey() {
        return activationKey;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public String getDeviceMacAddress6() {
        return deviceMacAddress6;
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

    public String getFavor() {
        return favor;
    }

    public String getInstalledDate() {
        return installedDate;
    }

    public String getInstalledDateDevice() {
        return installedDateDevice;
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

    public String getRawInstalledDate() {
        return rawInstalledDate;
    }

    public String getRawPurchaseType() {
        return rawPurchaseType;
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

    /**
     * Setters store the argument as given, including null or an empty string.
     */
    public void setActivationKey(String activationKey) {
        this.activationKey = activationKey;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public void setDeviceMacAddress6(String deviceMacAddress6) {
        this.deviceMacAddress6 = deviceMacAddress6;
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

    public void setFavor(String favor) {
        this.favor = favor;
    }

    public void setInstalledDate(String installedDate) {
        this.installedDate = installedDate;
    }

    public void setInstalledDateDevice(String installedDateDevice) {
        this.installedDateDevice = installedDateDevice;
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

    public void setRawInstalledDate(String rawInstalledDate) {
        this.rawInstalledDate = rawInstalledDate;
    }

    public void setRawPurchaseType(String rawPurchaseType) {
        this.rawPurchaseType = rawPurchaseType;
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
        // Builds the string in declaration order with appInfo left out, so appInfo never shows in
        // this output; activationKey and the device identifiers are printed as they stand.
        return "License{" + "userName='" + userName + '\'' + ", email='" + email + '\'' + ", phone='" + phone + '\''
                + ", website='" + website + '\'' + ", companyName='" + companyName + '\'' + ", serialNumber='"
                + serialNumber + '\''
                + ", deviceModel='" + deviceModel + '\'' + ", locale='" + locale + '\'' + ", installedDate='"
                + installedDate
                + '\'' + ", installedDateDevice='" + installedDateDevice + '\'' + ", purchaseId=" + purchaseId
                + ", activationKey='" + activationKey + '\'' + ", item='" + item + '\'' + ", purchaseType="
                + purchaseType
                + ", deviceSerial='" + deviceSerial + '\'' + ", deviceMacAddress='" + deviceMacAddress + '\''
                + ", androidId='" + androidId + '\'' + ", deviceMacAddress6='" + deviceMacAddress6 + '\''
                + ", appVersion='" + appVersion + '\'' + ", updatedDate='" + updatedDate + '\'' + ", enable=" + enable
                + ", rawPurchaseType='" + rawPurchaseType + '\'' + ", rawInstalledDate='" + rawInstalledDate + '\''
                + ", favor='" + favor + '\'' + '}';
    }

}
