/*
 * Sync payload for one transaction, identified by terminal, batch and transaction ids, all
 * required along with the raw bytes. TransactionSyncRequest carries a list of these items and logs
 * only the payload size.
 */
package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

public class TransactionItem {
    @XmlElement (required = true)
    private String terminalId;
    @XmlElement (required = true)
    private String batchId;
    @XmlElement (required = true)
    private String transactionId;
    /**
     * The array is stored and returned as the same reference, so any change a caller makes to it
     * after setSyncData also shows through getSyncData.
     */
    @XmlElement (required = true)
    private byte[] syncData;

    /**
     * @return String
     */
    public String getBatchId() {
        return batchId;
    }

    /**
     * @param batchId String
     */
    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    /**
     * @return String
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * @param transactionId String
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * @return byte[]
     */
    public byte[] getSyncData() {
        return syncData;
    }

    /**
     * @param syncData byte[]
     */
    public void setSyncData(byte[] syncData) {
        this.syncData = syncData;
    }

    /**
     * @return String
     */
    public String getTerminalId() {
        return terminalId;
    }

    /**
     * @param terminalId String
     */
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
