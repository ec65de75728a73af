/*
 * Holds seven service URLs as plain strings, each with its own getter and setter. No field is set
 * when the object is built, so each getter returns null until its setter runs. The setters store
 * values as given, without checking format, emptiness or null, and setting one URL changes none of
 * the others.
 */
package com.cyvenia.mintegrate.core.responses;

public class ValidationResponse extends BaseResponse {
    private String serverUrl;
    private String integratedServicesUrl;
    private String cnpUrl;
    private String rkiUrl;
    private String tmsUrl;
    private String authServicesUrl;
    private String forgotPinBankUrl;

    public String getAuthServicesUrl() {
        return authServicesUrl;
    }

    public void setAuthServicesUrl(String authServicesUrl) {
        this.authServicesUrl = authServicesUrl;
    }

    public String getCnpUrl() {
        return cnpUrl;
    }

    public void setCnpUrl(String cnpUrl) {
        this.cnpUrl = cnpUrl;
    }

    public String getForgotPinBankUrl() {
        return forgotPinBankUrl;
    }

    public void setForgotPinBankUrl(String forgotPinBankUrl) {
        this.forgotPinBankUrl = forgotPinBankUrl;
    }

    public String getIntegratedServicesUrl() {
        return integratedServicesUrl;
    }

    public void setIntegratedServicesUrl(String integratedServicesUrl) {
        this.integratedServicesUrl = integratedServicesUrl;
    }

    public String getRkiUrl() {
        return rkiUrl;
    }

    public void setRkiUrl(String rkiUrl) {
        this.rkiUrl = rkiUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getTmsUrl() {
        return tmsUrl;
    }

    public void setTmsUrl(String tmsUrl) {
        this.tmsUrl = tmsUrl;
    }


}
