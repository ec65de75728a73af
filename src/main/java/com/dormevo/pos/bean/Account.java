/*
 * A plain bean with a no-argument constructor and a getter and setter for each field. It can be
 * filled field by field and holds no logic or validation; id starts at 0 and the text fields at
 * null until set.
 */
package com.dormevo.pos.bean;

/**
 * The cloud sync account returned by the login call.
 */
public class Account {

    private long id;
    private String email;
    private String password;
    private String companyName;

    public Account() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
