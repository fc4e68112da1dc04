/*
 * Request in which a POS register names itself and, optionally, a terminal and merchant account.
 * It also lists the batches it holds as SyncItems and the generic configs it already has.
 * includeGenericConfig is a plain string whose value is not checked here. The fields tagged with
 * SoapVersion, added in versions 2 and 3, have no required flag and may be null.
 */
package com.adyen.services.posregistersync;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import org.adyen.mvesoap.annotations.SoapVersion;

public class SyncActionRequest {
    /**
     * This is the only field that JAXB treats as required.
     */
    @XmlElement (required = true)
    private String posRegisterId;
    @SoapVersion(addedInVersion = 2)
    private String terminalId;
    @SoapVersion(addedInVersion = 3)
    private String merchantAccount;
    /**
     * Configs the register already holds, each identified by brand model and version.
     */
    @SoapVersion(addedInVersion = 3)
    private List<ExistingGenericConfigItem> existingConfigItems;
    /**
     * Batches the register holds, each carrying a partial flag.
     */
    private List<SyncItem> syncItems;
    /**
     * Kept as text; this class does not interpret its value.
     */
    private String includeGenericConfig;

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
     * @return List<SyncItem>
     */
    public List<SyncItem> getSyncItems() {
        return syncItems;
    }

    /**
     * @param syncItems List<SyncItem>
     */
    public void setSyncItems(List<SyncItem> syncItems) {
        this.syncItems = syncItems;
    }

    /**
     * @return String
     */
    public String getIncludeGenericConfig() {
        return includeGenericConfig;
    }

    /**
     * @param includeGenericConfig String
     */
    public void setIncludeGenericConfig(String includeGenericConfig) {
        this.includeGenericConfig = includeGenericConfig;
    }

    public String getMerchantAccount() {
        return merchantAccount;
    }

    /**
     * @param merchantAccount String
     */
    public void setMerchantAccount(String merchantAccount) {
        this.merchantAccount = merchantAccount;
    }

    public List<ExistingGenericConfigItem> getExistingConfigItems() {
        return existingConfigItems;
    }

    /**
     * @param existingConfigItems List<ExistingGenericConfigItem>
     */
    public void setExistingConfigItems(List<ExistingGenericConfigItem> existingConfigItems) {
        this.existingConfigItems = existingConfigItems;
    }

    /**
     * Builds a log line from the scalar fields first, then each existing config as brandModel and
     * version, then each sync item as terminal, batch and partial flag. A null list is skipped,
     * leaving only its label. For example, one sync item for batch B1 on terminal T1 marked
     * partial prints as "item:[terminalId:T1,batchId:B1,partial:true] " inside the syncItems
     * section.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("merchantAccount:"+ merchantAccount + ",");
        sb.append("posRegisterId:"+ posRegisterId + ",");
        sb.append("temrinalId:"+ terminalId);
        sb.append("includeGenericConfig:"+ includeGenericConfig);

        sb.append("existingConfigItems:");
        if (existingConfigItems != null ) {
            for(ExistingGenericConfigItem item:existingConfigItems) {
                sb.append("item:[");
                sb.append("brandModel:"+item.getBrandModel());
                sb.append(",version:" + item.getVersion());
                sb.append("] ");
            }
        }

        sb.append(",syncItems:");
        // The closing bracket is appended only when syncItems is non-null.
        if (syncItems != null) {
            for(SyncItem item:syncItems) {
                sb.append("item:[");
                sb.append("terminalId:"+item.getTerminalId());
                sb.append(",batchId:" + item.getBatchId());
                sb.append(",partial:" + item.getPartial());
                sb.append("] ");
            }
            sb.append("]");
        }
        return sb.toString();
    }
}
