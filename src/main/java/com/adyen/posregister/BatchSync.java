/*
 * Holds one synchronised batch, an identifier with its raw bytes, which SynchroniseResponse lists
 * and reads for the data length.
 */
package com.adyen.posregister;

public class BatchSync
{
    private String batchId;
    private byte[] batchData;

    public String getBatchId()
    {
        return batchId;
    }

    public void setBatchId(String batchId)
    {
        this.batchId = batchId;
    }

    public byte[] getBatchData()
    {
        return batchData;
    }

    public void setBatchData(byte[] batchData)
    {
        this.batchData = batchData;
    }
}
