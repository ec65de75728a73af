package com.dormevo.pos.bean;

/**
 * A currency (table rest_currency): code, sign and desc are the currencyCode, currencySymbol
 * and currencyDesc columns.
 */
public class Currency {

    private int id;
    private String code;
    private String sign;
    private String desc;

    public Currency() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
