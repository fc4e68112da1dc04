/*
 * Names one generic config that a register already holds, by brand model and version.
 * SyncActionRequest carries a list of these items.
 */
package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

import org.adyen.mvesoap.annotations.SoapVersion;

public class ExistingGenericConfigItem {
    /**
     * Both fields are tagged as added in SOAP version 3, and JAXB treats each one as a required
     * element.
     */
    @SoapVersion(addedInVersion = 3)
    @XmlElement (required = true)
    private String brandModel;

    @SoapVersion(addedInVersion = 3)
    @XmlElement (required = true)
    private String version;

    /**
     * @return String
     */
    public String getBrandModel() {
        return brandModel;
    }

    /**
     * @param brandModel String
     */
    public void setBrandModel(String brandModel) {
        this.brandModel = brandModel;
    }

    /**
     * @return String
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version String
     */
    public void setVersion(String version) {
        this.version = version;
    }

}
