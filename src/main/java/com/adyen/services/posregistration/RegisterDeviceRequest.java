package com.adyen.services.posregistration;

import com.adyen.services.interfaces.MerchantAccountRequestInterface;

/**
 * Request to register the terminal device (<b>POS</b>)
 * 
 */
public class RegisterDeviceRequest implements MerchantAccountRequestInterface, RegisterRequest {

    /**
     * POS application identification
     */
    private String appId;

    /**
     * Merchant account
     */
    private String merchantAccount;

    /**
     * Serial number from the terminal
     */
    private String terminalSerialNumber;

    /**
     * Terminal type
     */
    private String terminalType;

    /**
     * Terminal brand
     */
    private String terminalBrand;

    /**
     * Terminal API version
     */
    private String terminalApiVersion;

    /**
     * Operation system information and version
     */
    private String terminalOsVersion;

    /**
     * Terminal hardware version
     */
    private String terminalHardwareVersion;

    @Override
    public String getAppId() {
        return appId;
    }

    /**
     * This class has no setters, so every field, including merchantAccount, is only filled by
     * whatever binds the request from outside this class.
     */
    @Override
    public String getMerchantAccount() {

        return merchantAccount;
    }

    /**
     * Lists every terminal field, so logging this request writes the serial number and version
     * strings to the log.
     */
    @Override
    public String toString() {
        return "RegisterDeviceRequest [appId=" + appId + ", merchantAccount=" + merchantAccount
                + ", terminalSerialNumber=" + terminalSerialNumber + ", terminalType="
                + terminalType + ", terminalBrand=" + terminalBrand + ", terminalApiVersion="
                + terminalApiVersion + ", terminalOsVersion=" + terminalOsVersion
                + ", terminalHardwareVersion=" + terminalHardwareVersion + "]";
    }
}
