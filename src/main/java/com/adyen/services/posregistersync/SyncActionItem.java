/*
 * Instruction for one batch on one terminal: the terminal and batch identifiers plus a required
 * action that says whether to submit, delete or leave that batch. SyncActionResponse carries a
 * list of these items.
 */
package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

public class SyncActionItem {
    @XmlElement (required = true)
    private String terminalId;
    @XmlElement (required = true)
    private String batchId;
    @XmlElement (required = true)
    private SyncAction action;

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
     * @return SyncAction
     */
    public SyncAction getAction() {
        return action;
    }

    /**
     * @param action SyncAction
     */
    public void setAction(SyncAction action) {
        this.action = action;
    }

    /**
     * Three possible actions. There is no default, so action stays null until it is set.
     */
    public enum SyncAction {
        SUBMIT,
        DELETE,
        LEAVE
    }
}
