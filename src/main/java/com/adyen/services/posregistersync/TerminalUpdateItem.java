package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

/**
 * Update payload pushed to one terminal. The byte array is passed through by reference.
 */
public class TerminalUpdateItem {
    @XmlElement (required = true)
    private String terminalId;
    @XmlElement (required = true)
    private byte[] updateData;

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
     * @return byte[]
     */
    public byte[] getUpdateData() {
        return updateData;
    }

    /**
     * @param updateData byte[]
     */
    public void setUpdateData(byte[] updateData) {
        this.updateData = updateData;
    }
}
