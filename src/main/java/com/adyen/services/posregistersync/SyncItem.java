/*
 * Describes one batch a register holds, by terminal and batch identifiers, with a flag for whether
 * the batch is partial. SyncActionRequest lists these items and logs all three fields.
 */
package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

public class SyncItem {

    @XmlElement (required = true)
    private String terminalId;

    @XmlElement (required = true)
    private String batchId;

    /**
     * This is a primitive boolean, so it defaults to false and can never be null. Its getter uses
     * the get prefix rather than is.
     */
    @XmlElement (required = true)
    private boolean partial;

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
     * @return boolean
     */
    public boolean getPartial() {
        return partial;
    }

    /**
     * @param partial boolean
     */
    public void setPartial(boolean partial) {
        this.partial = partial;
    }
}
