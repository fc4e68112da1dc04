package com.adyen.services.posregistersync;

import java.util.Date;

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

    /*
     * The names the stored update is read and written under: the sync data is the update data.
     */
    private String pid;
    private Date timestamp;

    public byte[] getSyncData() {
        return updateData;
    }

    public void setSyncData(byte[] syncData) {
        this.updateData = syncData;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
