/*
 * Asks for the state of an existing tender, identified by merchant account, terminal id and tender
 * reference; the first two are exposed through MerchantTerminalInfo. describe builds a short
 * titled text block with one line per field, and null fields print as "null".
 */
package com.adyen.posregister;

public class StatusTenderRequest implements MerchantTerminalInfo
{
    private String merchantAccount;
    private String terminalId;
    private String tenderReference;

    @Override
    public String getMerchantAccount()
    {
        return merchantAccount;
    }

    public void setMerchantAccount(String merchantAccount)
    {
        this.merchantAccount = merchantAccount;
    }

    @Override
    public String getTerminalId()
    {
        return terminalId;
    }

    public void setTerminalId(String terminalId)
    {
        this.terminalId = terminalId;
    }

    public String getTenderReference()
    {
        return tenderReference;
    }

    public void setTenderReference(String tenderReference)
    {
        this.tenderReference = tenderReference;
    }

    public String describe()
    {

        final String merchant = "Merchant Account : " + merchantAccount + "\n";
        final String terminal = "TerminalId       : " + terminalId + "\n";
        final String tender = "Tender Reference : " + tenderReference + "\n";

        return "\n\nStatusTenderRequest\n-------------------\n" + merchant + terminal + tender;
    }
}
