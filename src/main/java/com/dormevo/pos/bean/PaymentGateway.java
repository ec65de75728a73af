/*
 * Holds one gateway's settings as plain fields with a no-argument constructor and accessors, so a
 * row can be mapped straight onto it; nothing here validates the url or the authentication key.
 */
package com.dormevo.pos.bean;

/**
 * A card payment gateway (table rest_payment_gateway).
 */
public class PaymentGateway {

    private int id;
    private String name;
    /**
     * type is an int code whose meaning belongs to the code that chooses a gateway by it.
     */
    private int type;
    private String url;
    private String authenticationKey;
    private String registerId;
    /**
     * enable is only a stored flag; the url, key and register id stay readable whether it is true
     * or false.
     */
    private boolean enable;

    public PaymentGateway() {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthenticationKey() {
        return authenticationKey;
    }

    public void setAuthenticationKey(String authenticationKey) {
        this.authenticationKey = authenticationKey;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
