/*
 * Sends one synchronisation step for a terminal: client and server byte payloads, a request
 * reference, and this batch's index within a total count. Merchant account and terminal id are
 * exposed through MerchantTerminalInfo. No relation between batchIndex and batchTotal is enforced
 * here, and the byte arrays are kept as the references passed in.
 */
package com.adyen.posregister;

public class SynchroniseRequest implements MerchantTerminalInfo
{
    private String merchantAccount;

    private String terminalId;

    private byte[] clientData;

    private byte[] serverData;

    private String requestReference;

    /**
     * Primitive counter, 0 until set; nothing here ties it to batchTotal.
     */
    private int batchIndex;

    private int batchTotal;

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

    public byte[] getClientData()
    {
        return clientData;
    }

    public void setClientData(byte[] clientData)
    {
        this.clientData = clientData;
    }

    public byte[] getServerData()
    {
        return serverData;
    }

    public void setServerData(byte[] serverData)
    {
        this.serverData = serverData;
    }

    public String getRequestReference()
    {
        return requestReference;
    }

    public void setRequestReference(String requestReference)
    {
        this.requestReference = requestReference;
    }

    public int getBatchIndex()
    {
        return batchIndex;
    }

    public void setBatchIndex(int batchIndex)
    {
        this.batchIndex = batchIndex;
    }

    public int getBatchTotal()
    {
        return batchTotal;
    }

    public void setBatchTotal(int batchTotal)
    {
        this.batchTotal = batchTotal;
    }
}
