/*
 * Holds a registration code, device name and merchant account as plain mutable values with no
 * checks; any of them stays null until set.
 */
package com.adyen.adyenpos.registrationapi;

/**
 * Every setter stores the given value as is, including null or blank strings.
 */
public class RegistrationData {
    private String registrationCode;
    private String deviceName;
    private String merchantAccount;

    public String getRegistrationCode() {
        return registrationCode;
    }

    public void setRegistrationCode(String registrationCode) {
        this.registrationCode = registrationCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMerchantAccount() {
        return merchantAccount;
    }

    public void setMerchantAccount(String merchantAccount) {
        this.merchantAccount = merchantAccount;
    }
}
