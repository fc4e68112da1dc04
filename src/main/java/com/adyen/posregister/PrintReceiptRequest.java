/*
 * Identifies the merchant account and terminal a receipt print is addressed to, exposed only
 * through the MerchantTerminalInfo getters.
 */
package com.adyen.posregister;

public class PrintReceiptRequest implements MerchantTerminalInfo
{
    private String merchantAccount;
    private String terminalId;

    @Override
    public String getMerchantAccount()
    {
        return merchantAccount;
    }

    @Override
    public String getTerminalId()
    {
        return terminalId;
    }
}
