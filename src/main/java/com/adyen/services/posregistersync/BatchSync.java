/*
 * Carries one batch of raw sync bytes from a terminal, keyed by terminal and batch identifiers, as
 * a JAXB-bound element. BatchSyncRequest holds a list of these and logs only the byte count of
 * each payload.
 */
package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

public class BatchSync {
    @XmlElement (required = true)
    private String terminalId;
    @XmlElement (required = true)
    private String batchId;
    /**
     * The payload is held by reference: setSyncData stores the given array and getSyncData returns
     * that same array, so neither accessor copies it.
     */
    @XmlElement (required = true)
    private byte[] syncData;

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
}
