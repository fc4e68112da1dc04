package com.adyen.posregister;

/**
 * A request sent to a payment device on behalf of a merchant account.
 */
public interface MerchantTerminalInfo
{
    String getMerchantAccount();

    String getTerminalId();
}
