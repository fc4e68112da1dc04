package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

import org.adyen.mvesoap.annotations.SoapVersion;

/**
 * One config blob returned in SyncActionResponse. The fields added in version 3 are absent for
 * older clients.
 */
public class GenericConfigData {
	
    @XmlElement (required = true)
    private String name;
    
    @SoapVersion(addedInVersion = 3)
    @XmlElement (required = true)
    private String version;
    
    @SoapVersion(addedInVersion = 3)
    @XmlElement (required = true)
    private int count; 
    
    @SoapVersion(addedInVersion = 3)
    @XmlElement (required = true)
    private int index;
    
    @SoapVersion(addedInVersion = 3)
    @XmlElement (required = true)
    private int flags;
    
    @SoapVersion(addedInVersion = 3) 
    private int priority;
    
    @SoapVersion(addedInVersion = 3) 
    private int revision;
    
    @XmlElement (required = true)
    private byte[] data;

    /**
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * @param name String
     */
    public void setName(String name) {
        this.name = name;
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
    
    /**
     * @return binary data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * @param data binary data
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * @return int
     */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return int
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * The parameter name lastIndex differs from the field, but it is stored unchanged into index.
	 */
	public void setIndex(int lastIndex) {
		this.index = lastIndex;
	}

	/**
	 * @return int
	 */
	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	/**
	 * @return int
	 */
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * @return int
	 */
	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	/*
	 * The names the stored config is read under (see SyncActionDAO.insertGenericConfig): the name is
	 * the brand model, count the install order, index the length, revision the total update
	 * segment, priority the update segment and flags the update total length.
	 */

	public String getBrand() {
		return name;
	}

	public void setBrandModel(String brandModel) {
		this.name = brandModel;
	}

	public int getInstallOrder() {
		return count;
	}

	public void setInstallOrder(int installOrder) {
		this.count = installOrder;
	}

	public void setLength(int length) {
		this.index = length;
	}

	public void setTotalUpdateSegment(int totalUpdateSegment) {
		this.revision = totalUpdateSegment;
	}

	public void setUpdateSegment(int updateSegment) {
		this.priority = updateSegment;
	}

	public void setUpdateTotalLength(int updateTotalLength) {
		this.flags = updateTotalLength;
	}
}
