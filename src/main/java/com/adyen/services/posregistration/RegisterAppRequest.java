/*
 * Carries the application id and merchant account for an app registration and exposes both through
 * the getters that the two interfaces require. Both fields are marked as required XML elements, so
 * either one should be set before the request is serialized.
 */
package com.adyen.services.posregistration;

import com.adyen.services.interfaces.MerchantAccountRequestInterface;

import javax.xml.bind.annotation.XmlElement;

/**
 * Register application request class
 * 
 */
public class RegisterAppRequest implements MerchantAccountRequestInterface, RegisterRequest {

    /**
     * <strong>Required</strong>. Application id
     */
    @XmlElement(required = true)
    private String appId;

    /**
     * <strong>Required</strong>. Merchant account
     */
    @XmlElement(required = true)
    private String merchantAccount;

    @Override
    public String getMerchantAccount() {
        return merchantAccount;
    }

    public void setMerchantAccount(String merchantAccount) {
        this.merchantAccount = merchantAccount;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        // Uses the runtime simple class name, so a subclass prints its own name; unset fields
        // print as "null", e.g. "RegisterAppRequest[appId=null, merchantAccount=null]".
        return new StringBuilder(getClass().getSimpleName()).append("[").append("appId=")
                .append(appId).append(", merchantAccount=").append(merchantAccount).append("]")
                .toString();
    }
}
