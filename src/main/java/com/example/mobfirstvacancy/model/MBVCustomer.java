package com.example.mobfirstvacancy.model;

import java.io.Serializable;

/**
 * An advertiser account as entered on the sign-up screen. The document and password are also
 * the login credentials used right after the account is created.
 */
public class MBVCustomer implements Serializable {

    private String name;
    private String fantasyName;
    private String email;
    private String phone;
    private String document;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFantasyName() {
        return fantasyName;
    }

    public void setFantasyName(String fantasyName) {
        this.fantasyName = fantasyName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
