/*
 * Plain holder for a kitchen name and a POS app version string, each set and read through an
 * unchecked setter and getter and null until set.
 */
package com.dormevo.pos.bean;

public class POSSetting {

    private String kitchenName;
    private String posAppVersion;

    public POSSetting() {
        // nothing to do
    }

    public String getKitchenName() {
        return kitchenName;
    }

    public String getPosAppVersion() {
        return posAppVersion;
    }

    public void setKitchenName(String kitchenName) {
        this.kitchenName = kitchenName;
    }

    public void setPosAppVersion(String posAppVersion) {
        this.posAppVersion = posAppVersion;
    }
}
