/*
 * Holds a merchant code, user and password read through getters; with no setters or constructor
 * declared, each field starts null.
 */
package com.fenvevo.adyen;

public class AdyenCredentials {
    private String merchantCode;
    private String user;
    private String password;

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
