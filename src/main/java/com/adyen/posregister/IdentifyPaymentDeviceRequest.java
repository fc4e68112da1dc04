/*
 * Asks a payment device to identify itself, naming the merchant account and the register by its
 * configured name and MAC address, with an optional list of device options. describe prints the
 * three string fields only; the options list is not part of its output.
 */
package com.adyen.posregister;

import java.util.List;

public class IdentifyPaymentDeviceRequest
{

    private String merchantAccount;

    private String posRegisterConfiguredName;

    private String posRegisterMacAddress;

    /**
     * Options sent with the request; the getter and setter pass the caller's list reference
     * through unchanged.
     */
    private List<PaymentDeviceOption> paymentDeviceOptions;

    public String getMerchantAccount()
    {
        return merchantAccount;
    }

    public void setMerchantAccount(String merchantAccount)
    {
        this.merchantAccount = merchantAccount;
    }

    public String getPosRegisterConfiguredName()
    {
        return posRegisterConfiguredName;
    }

    public void setPosRegisterConfiguredName(String posRegisterConfiguredName)
    {
        this.posRegisterConfiguredName = posRegisterConfiguredName;
    }

    public String getPosRegisterMacAddress()
    {
        return posRegisterMacAddress;
    }

    public void setPosRegisterMacAddress(String posRegisterMacAddress)
    {
        this.posRegisterMacAddress = posRegisterMacAddress;
    }

    /**
     * Concatenates one aligned line per string field; null fields print as "null".
     */
    public String describe()
    {
        return "\n\nIdentifyPaymentDeviceRequest\n" + "----------------------------\n" + "merchantAccount          : "
                + merchantAccount + "\n" + "posRegisterConfiguredName: " + posRegisterConfiguredName + "\n"
                + "posRegisterMacAddress    : " + posRegisterMacAddress + "\n";

    }

    public List<PaymentDeviceOption> getPaymentDeviceOptions()
    {
        return paymentDeviceOptions;
    }

    public void setPaymentDeviceOptions(List<PaymentDeviceOption> paymentDeviceOptions)
    {
        this.paymentDeviceOptions = paymentDeviceOptions;
    }
}
