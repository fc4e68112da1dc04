/*
 * Reply for one register with per-batch actions, terminal update payloads, generic config blocks,
 * and optional message and detail text. Any of the lists may be null. Nothing here sets a default
 * or copies a list, so the holder shares whatever list was passed to the setter.
 */
package com.adyen.services.posregistersync;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class SyncActionResponse {
    /**
     * This is the only element that JAXB treats as required.
     */
    @XmlElement (required = true)
    private String posRegisterId;
    /**
     * One SyncActionItem for each batch the register should submit, delete or leave.
     */
    private List<SyncActionItem> actionItems;
    /**
     * Update payloads, each tied to a terminal id.
     */
    private List<TerminalUpdateItem> terminalUpdates;
    /**
     * Generic config blocks, each carrying binary data and version metadata.
     */
    private List<GenericConfigData> genericConfig;
    private String message;
    private String detail;

    public List<SyncActionItem> getActionItems() {
        return actionItems;
    }

    /**
     * @param actionItems List<SyncActionItem>
     */
    public void setActionItems(List<SyncActionItem> actionItems) {
        this.actionItems = actionItems;
    }

    public List<TerminalUpdateItem> getTerminalUpdates() {
        return terminalUpdates;
    }

    /**
     * @param terminalUpdates List<TerminalUpdateItem>
     */
    public void setTerminalUpdates(List<TerminalUpdateItem> terminalUpdates) {
        this.terminalUpdates = terminalUpdates;
    }

    /**
     * @return String
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message String
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return String
     */
    public String getDetail() {
        return detail;
    }

    /**
     * @param detail String
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * @return String
     */
    public String getPosRegisterId() {
        return posRegisterId;
    }

    /**
     * @param posRegisterId String
     */
    public void setPosRegisterId(String posRegisterId) {
        this.posRegisterId = posRegisterId;
    }

    public List<GenericConfigData> getGenericConfig() {
        return genericConfig;
    }

    /**
     * @param genericConfig List<GenericConfigData>
     */
    public void setGenericConfig(List<GenericConfigData> genericConfig) {
        this.genericConfig = genericConfig;
    }

}
