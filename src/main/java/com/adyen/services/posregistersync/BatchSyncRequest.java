/*
 * Groups the batches a POS register submits for syncing under the register's identifier, and
 * renders them for logging without their payload bytes. The list may be null or empty, and
 * toString then prints only the register prefix and the list label.
 */
package com.adyen.services.posregistersync;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class BatchSyncRequest {
    @XmlElement (required = true)
    private String posRegisterId;
    private List<BatchSync> batchSyncList;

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

    public List<BatchSync> getBatchSyncList() {
        return batchSyncList;
    }

    /**
     * @param batchSyncList List<BatchSync>
     */
    public void setBatchSyncList(List<BatchSync> batchSyncList) {
        this.batchSyncList = batchSyncList;
    }

    /**
     * Each batch prints as its identifiers plus the payload size. A 512-byte payload shows as "512
     * bytes" and a null payload as "null", so none of the bytes themselves reach the log.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("posRegisterId:" + posRegisterId + ",");
        sb.append(",batchSyncList:");
        // A null list is skipped rather than iterated, which avoids a NullPointerException.
        if (batchSyncList != null) {
            for(BatchSync sync:batchSyncList) {
                sb.append("item:[");
                sb.append("terminalId:"+sync.getTerminalId());
                sb.append(",batchId:" + sync.getBatchId());
                sb.append(",syncToProcessorData:"+ ((sync.getSyncData() != null) ? (sync.getSyncData().length + " bytes" ) : "null") );
                sb.append("] ");
            }
        }
        return sb.toString();
    }
}
