package com.adyen.library;

import java.util.List;

/**
 * Mutable holder of terminal details. Every field defaults to null or 0 until its setter is
 * called.
 */
public class DeviceData {

	private String terminalId;
	private String terminalMacAddress;
	private String terminalConfiguredName;
	private String terminalBrand;
	private String terminalBrandModel;
	private String terminalSerialNumber;
	private String terminalApiVersion;
	private String terminalApiVersionUpgrade;
	private String terminalOsVersion;
	private String terminalHardwareVersion;
	private String device;
	/**
	 * The list setters store the caller's list reference, so later changes to that list show up
	 * here.
	 */
	private List<String> supportedApps;
	private List<String> enabledApps;
	/**
	 * Upgrade progress counters. They are plain ints set only through their setters.
	 */
	private int terminalUpgradeLastReceivedInstallOrder;
	private int terminalUpgradeBytesReceived;
	
	/** Number of unconfirmed batches */
	private int unconfirmedBatches;

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	
	public void setTerminalMacAddress(String terminalMacAddress) {
		this.terminalMacAddress = terminalMacAddress;
	}
	
	public String getTerminalConfiguredName() {
		return terminalConfiguredName;
	}

	public void setTerminalConfiguredName(String terminalConfiguredName) {
		this.terminalConfiguredName = terminalConfiguredName;
	}

	public String getTerminalBrand() {
		return terminalBrand;
	}

	public void setTerminalBrand(String terminalBrand) {
		this.terminalBrand = terminalBrand;
	}

	public String getTerminalBrandModel() {
		return terminalBrandModel;
	}

	public void setTerminalBrandModel(String terminalBrandModel) {
		this.terminalBrandModel = terminalBrandModel;
	}
	
	public String getTerminalSerialNumber() {
		return terminalSerialNumber;
	}

	public void setTerminalSerialNumber(String terminalSerialNumber) {
		this.terminalSerialNumber = terminalSerialNumber;
	}

	public String getTerminalApiVersion() {
		return terminalApiVersion;
	}

	public void setTerminalApiVersion(String terminalApiVersion) {
		this.terminalApiVersion = terminalApiVersion;
	}

	public String getTerminalApiVersionUpgrade() {
		return terminalApiVersionUpgrade;
	}

	public void setTerminalApiVersionUpgrade(String terminalApiVersionUpgrade) {
		this.terminalApiVersionUpgrade = terminalApiVersionUpgrade;
	}

	public int getTerminalUpgradeLastReceivedInstallOrder() {
		return terminalUpgradeLastReceivedInstallOrder;
	}

	public void setTerminalOsVersion(String terminalOsVersion) {
		this.terminalOsVersion = terminalOsVersion;
	}

	public int getTerminalUpgradeBytesReceived() {
		return terminalUpgradeBytesReceived;
	}
	
	public void setTerminalHardwareVersion(String terminalHardwareVersion) {
		this.terminalHardwareVersion = terminalHardwareVersion;
	}
	
	public void setDevice(String device) {
		this.device = device;
	}

	public void setSupportedApps(List<String> supportedApps) {
		this.supportedApps = supportedApps;
	}

	public void setEnabledApps(List<String> enabledApps) {
		this.enabledApps = enabledApps;
	}

	public void setUnconfirmedBatches(int unconfirmedBatches) {
		this.unconfirmedBatches = unconfirmedBatches;
	}

	public void setTerminalUpgradeLastReceivedInstallOrder(int terminalUpgradeLastReceivedInstallOrder) {
		this.terminalUpgradeLastReceivedInstallOrder = terminalUpgradeLastReceivedInstallOrder;
	}

	public void setTerminalUpgradeBytesReceived(int terminalUpgradeBytesReceived) {
		this.terminalUpgradeBytesReceived = terminalUpgradeBytesReceived;
	}

    /**
     * Null fields print as "null". supportedApps and enabledApps are not included in the output.
     */
    @Override
    public String toString() {
        return new StringBuffer().append("DeviceData [device=").append(device).append(", terminalId=").append(terminalId).append(", terminalMacAddress=").append(terminalMacAddress)
                                 .append(", terminalConfiguredName=").append(terminalConfiguredName).append(", terminalBrand=").append(terminalBrand)
                                 .append(", terminalBrandModel=").append(terminalBrandModel).append(", terminalSerialNumber=").append(terminalSerialNumber)
                                 .append(", terminalApiVersion=").append(terminalApiVersion).append(", terminalApiVersionUpgrade=").append(terminalApiVersionUpgrade)
                                 .append(", terminalOsVersion=").append(terminalOsVersion).append(", terminalHardwareVersion=").append(terminalHardwareVersion)
                                 .append(", unconfirmedBatches=").append(unconfirmedBatches).append(", terminalUpgradeLastReceivedInstallOrder=")
                                 .append(terminalUpgradeLastReceivedInstallOrder).append(", terminalUpgradeBytesReceived=").append(terminalUpgradeBytesReceived)
                                 .append("]").toString();
    }
}
