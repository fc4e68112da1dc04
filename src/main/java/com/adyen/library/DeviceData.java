/*
 * Holds the details a payment terminal reports about itself as a mutable bean: identity, brand and
 * model, versions, upgrade progress, app lists and capabilities. Many setters are aliases that
 * write the same field under another name, so the last call wins. For example, terminalBrandModel
 * is set by setTerminalBrandModel, setBrandModel, setDeviceModel and setTerminalType. toString
 * prints the scalar terminal fields but leaves out the app lists and the identify-response details
 * declared further down.
 */
package com.adyen.library;

import java.util.List;

public class DeviceData {

	/**
	 * Read by both getTerminalId and getDeviceId and written by both setTerminalId and
	 * setDeviceId, so either setter replaces the other's value.
	 */
	private String terminalId;
	/**
	 * Written by setTerminalMacAddress and by setMacAddress.
	 */
	private String terminalMacAddress;
	/**
	 * Shared by setTerminalConfiguredName, setConfiguredName and getDeviceName.
	 */
	private String terminalConfiguredName;
	private String terminalBrand;
	/**
	 * Four setters write this field, and the last one called decides what getTerminalBrandModel
	 * and getModel return.
	 */
	private String terminalBrandModel;
	private String terminalSerialNumber;
	/**
	 * Read by getTerminalApiVersion and getApiVersion, and written by their two matching setters.
	 */
	private String terminalApiVersion;
	/**
	 * Also written by setApiVersionUpgrade and setSoftwareVersion.
	 */
	private String terminalApiVersionUpgrade;
	private String terminalOsVersion;
	private String terminalHardwareVersion;
	/**
	 * Written by setDevice and setDefaultDevice, and printed first by toString.
	 */
	private String device;
	private List<String> supportedApps;
	private List<String> enabledApps;
	/**
	 * Shared with setUpgradeLastReceivedInstallOrder and setMajorVersion. It is zero until one of
	 * its setters runs.
	 */
	private int terminalUpgradeLastReceivedInstallOrder;
	/**
	 * Shared with setUpgradeBytesReceived and setMinorVersion. As an int it holds at most
	 * 2147483647.
	 */
	private int terminalUpgradeBytesReceived;
	
	/** Number of unconfirmed batches */
	private int unconfirmedBatches;

	public String getTerminalId() {
		return terminalId;
	}

	/**
	 * Writes the same field as setDeviceId.
	 */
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

	/**
	 * Writes the same field as setBrandModel, setDeviceModel and setTerminalType.
	 */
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

	/**
	 * Writes the same field as setApiVersionUpgrade and setSoftwareVersion, whichever runs last
	 * wins.
	 */
	public void setTerminalApiVersionUpgrade(String terminalApiVersionUpgrade) {
		this.terminalApiVersionUpgrade = terminalApiVersionUpgrade;
	}

	/**
	 * Returns the last value written by any of this field's three setters, or zero if none has
	 * run.
	 */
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

	/**
	 * The list is stored by reference, so later changes the caller makes to it show up here.
	 */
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

    @Override
    public String toString() {
        // Unset String fields print as null and the int counters print as numbers, with zero when
        // never set. The app lists and identify-response details are not part of the output.
        return new StringBuffer().append("DeviceData [device=").append(device).append(", terminalId=").append(terminalId).append(", terminalMacAddress=").append(terminalMacAddress)
                                 .append(", terminalConfiguredName=").append(terminalConfiguredName).append(", terminalBrand=").append(terminalBrand)
                                 .append(", terminalBrandModel=").append(terminalBrandModel).append(", terminalSerialNumber=").append(terminalSerialNumber)
                                 .append(", terminalApiVersion=").append(terminalApiVersion).append(", terminalApiVersionUpgrade=").append(terminalApiVersionUpgrade)
                                 .append(", terminalOsVersion=").append(terminalOsVersion).append(", terminalHardwareVersion=").append(terminalHardwareVersion)
                                 .append(", unconfirmedBatches=").append(unconfirmedBatches).append(", terminalUpgradeLastReceivedInstallOrder=")
                                 .append(terminalUpgradeLastReceivedInstallOrder).append(", terminalUpgradeBytesReceived=").append(terminalUpgradeBytesReceived)
                                 .append("]").toString();
    }

	/*
	 * The names the library's tasks use for the terminal fields above, and the details the identify
	 * response adds.
	 */
	private List<String> supportedCurrencies;
	/**
	 * Like the app lists above, these lists keep the references passed to their setters.
	 */
	private List<String> terminalMerchantAccounts;
	private List<String> allowedMerchantAccounts;
	private String firmwareVersion;
	private String cardReaderCapabilities;
	private String pinPadCapabilities;
	private String bluetoothName;
	private String bluetoothAddress;
	private String supportedLanguages;
	private String supportedPaymentMethods;

	/**
	 * Alias of getTerminalId that reads the same field.
	 */
	public String getDeviceId() {
		return terminalId;
	}

	public void setDeviceId(String deviceId) {
		this.terminalId = deviceId;
	}

	/**
	 * Reads terminalConfiguredName, the field that setTerminalConfiguredName and setConfiguredName
	 * write.
	 */
	public String getDeviceName() {
		return terminalConfiguredName;
	}

	public void setConfiguredName(String configuredName) {
		this.terminalConfiguredName = configuredName;
	}

	public String getBrand() {
		return terminalBrand;
	}

	public void setBrand(String brand) {
		this.terminalBrand = brand;
	}

	/**
	 * Returns the model from whichever of the four model setters ran last.
	 */
	public String getModel() {
		return terminalBrandModel;
	}

	public void setBrandModel(String brandModel) {
		this.terminalBrandModel = brandModel;
	}

	/**
	 * A device model and a terminal type both end up in terminalBrandModel, so a call here
	 * replaces a brand model set earlier, and the reverse.
	 */
	public void setDeviceModel(String deviceModel) {
		this.terminalBrandModel = deviceModel;
	}

	public void setTerminalType(String terminalType) {
		this.terminalBrandModel = terminalType;
	}

	public String getApiVersion() {
		return terminalApiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.terminalApiVersion = apiVersion;
	}

	public void setApiVersionUpgrade(String apiVersionUpgrade) {
		this.terminalApiVersionUpgrade = apiVersionUpgrade;
	}

	/**
	 * The software version the terminal reports is its API version upgrade.
	 */
	public void setSoftwareVersion(String softwareVersion) {
		// Shares the field with setTerminalApiVersionUpgrade and setApiVersionUpgrade, so a
		// software version set after either replaces its value.
		this.terminalApiVersionUpgrade = softwareVersion;
	}

	public void setSerialNumber(String serialNumber) {
		this.terminalSerialNumber = serialNumber;
	}

	public void setMacAddress(String macAddress) {
		this.terminalMacAddress = macAddress;
	}

	public void setOsVersion(String osVersion) {
		this.terminalOsVersion = osVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.terminalHardwareVersion = hardwareVersion;
	}

	/**
	 * Writes device, the same field as setDevice.
	 */
	public void setDefaultDevice(String defaultDevice) {
		this.device = defaultDevice;
	}

	/**
	 * Writes the same field as setTerminalUpgradeLastReceivedInstallOrder and setMajorVersion.
	 */
	public void setUpgradeLastReceivedInstallOrder(int installOrder) {
		this.terminalUpgradeLastReceivedInstallOrder = installOrder;
	}

	/**
	 * Writes the same field as setTerminalUpgradeBytesReceived and setMinorVersion.
	 */
	public void setUpgradeBytesReceived(int bytesReceived) {
		this.terminalUpgradeBytesReceived = bytesReceived;
	}

	/**
	 * The identify response carries the last received install order as its major version.
	 */
	public void setMajorVersion(int majorVersion) {
		// Calling this after setUpgradeLastReceivedInstallOrder replaces that value, and the
		// reverse is also true.
		this.terminalUpgradeLastReceivedInstallOrder = majorVersion;
	}

	/**
	 * The identify response carries the upgrade bytes received as its minor version.
	 */
	public void setMinorVersion(int minorVersion) {
		// Calling this after setUpgradeBytesReceived replaces that value, and the reverse is also
		// true.
		this.terminalUpgradeBytesReceived = minorVersion;
	}

	public void setSupportedCurrencies(List<String> supportedCurrencies) {
		this.supportedCurrencies = supportedCurrencies;
	}

	public void setTerminalMerchantAccounts(List<String> terminalMerchantAccounts) {
		this.terminalMerchantAccounts = terminalMerchantAccounts;
	}

	public void setAllowedMerchantAccounts(List<String> allowedMerchantAccounts) {
		this.allowedMerchantAccounts = allowedMerchantAccounts;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public void setCardReaderCapabilities(String cardReaderCapabilities) {
		this.cardReaderCapabilities = cardReaderCapabilities;
	}

	public void setPinPadCapabilities(String pinPadCapabilities) {
		this.pinPadCapabilities = pinPadCapabilities;
	}

	public void setBluetoothName(String bluetoothName) {
		this.bluetoothName = bluetoothName;
	}

	public void setBluetoothAddress(String bluetoothAddress) {
		this.bluetoothAddress = bluetoothAddress;
	}

	public void setSupportedLanguages(String supportedLanguages) {
		this.supportedLanguages = supportedLanguages;
	}

	public void setSupportedPaymentMethods(String supportedPaymentMethods) {
		this.supportedPaymentMethods = supportedPaymentMethods;
	}
}
