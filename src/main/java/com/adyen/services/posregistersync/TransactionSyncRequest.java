/*
 * Groups the transactions a register submits under the register's identifier, and renders them for
 * logging with payload sizes instead of bytes.
 */
package com.adyen.services.posregistersync;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class TransactionSyncRequest {
    @XmlElement (required = true)
    private String posRegisterId;
    private List<TransactionItem> transactionList;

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

    public List<TransactionItem> getTransactionList() {
        return transactionList;
    }

    /**
     * @param transactionList List<TransactionItem>
     */
    public void setTransactionList(List<TransactionItem> transactionList) {
        this.transactionList = transactionList;
    }

    /**
     * Each item shows its terminal, batch and transaction ids and its payload length: a 256-byte
     * payload prints as "256 bytes" and a null one as "null". A null list prints only the register
     * prefix and label, while any non-null list, even an empty one, ends with a closing bracket.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("posRegisterId:"+ posRegisterId + ",");
        sb.append(",transactionList:");
        if (transactionList != null) {
            for(TransactionItem item:transactionList) {
                sb.append("item:[");
                sb.append("terminalId:"+item.getTerminalId());
                sb.append(",batchId:" + item.getBatchId());
                sb.append(",transactionId:" + item.getTransactionId());
                sb.append(",syncToProcessorData:"+ ((item.getSyncData() != null) ? (item.getSyncData().length + " bytes" ) : "null") );
                sb.append("] ");
            }
            sb.append("]");
        }
        return sb.toString();
    }

}
