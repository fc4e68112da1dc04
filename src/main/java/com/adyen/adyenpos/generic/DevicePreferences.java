/*
 * Stores the terminal's device attributes in a private SharedPreferences file named
 * "defaultdevice", one entry per key, and rebuilds them into a DeviceData object. Readers go
 * through getString, getInt and getBoolean, which return "", 0 or false for a missing key, so an
 * unset value looks the same as a stored empty one. Writers go through putString, putInt and
 * putBoolean, each opening its own editor and committing at once. getDeviceData reads the stored
 * strings and counters into DeviceData, and reset blanks the string entries and sets JSON_SUPPORT
 * to false.
 */
package com.adyen.adyenpos.generic;

import android.content.Context;
import android.content.SharedPreferences;

import com.adyen.library.DeviceData;
import com.adyen.util.Text;

import java.util.Arrays;

public class DevicePreferences {

	/**
	 * Package-private handle assigned once by the constructor; every getter and setter goes
	 * through it.
	 */
	SharedPreferences preferences;

	public DevicePreferences(Context context) {
		// The file name "defaultdevice" is also the key used for the default device inside the
		// file, so the two share the same literal.
		preferences = context.getSharedPreferences(
				"defaultdevice", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// A key that was never written reads as "", which callers treat the same as a blank value.
		return preferences.getString(key, "");
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}
	
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putString(String key, String value) {
		// commit() writes synchronously on the calling thread, so each setter blocks until its
		// single value is saved. Several setters in a row mean several separate writes.
		preferences.edit().putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
	
	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
	
	public DeviceData getDeviceData() {
		DeviceData deviceData = new DeviceData();

		deviceData.setDefaultDevice(getDefaultDevice());
		String supportCurrencies = getString("DEVICE_SUPPORTED_CURRENCIES_KEY");
		// Blank values skip the setter, leaving DeviceData's own value for the list. Otherwise
		// split(",") turns "EUR,USD" into [EUR, USD]. Java drops trailing empty pieces, so "EUR,"
		// gives [EUR], while spaces around commas stay inside the items.
		if (!Text.isBlank(supportCurrencies)) {
			deviceData.setSupportedCurrencies(Arrays.asList(supportCurrencies.split(",")));
		}
		
		String terminalMerchantAccounts = getString("DEVICE_TERMINAL_MERCHANT_ACCOUNTS");
		if (!Text.isBlank(terminalMerchantAccounts)) {
			deviceData.setTerminalMerchantAccounts(Arrays.asList(terminalMerchantAccounts.split(",")));
		}
		// The remaining fields each copy one stored value; missing string keys arrive as "" and
		// missing counters as 0.
		deviceData.setApiVersion(getApiVersion());
		deviceData.setApiVersionUpgrade(getApiVersionUpgrade());
		deviceData.setBrand(getBrand());
		deviceData.setBrandModel(getBrandModel());
		deviceData.setTerminalConfiguredName(getTerminalConfiguredName());
		deviceData.setHardwareVersion(getHardwareVersion());
		deviceData.setTerminalId(getTerminalId());
		deviceData.setMacAddress(getMacAddress());
		deviceData.setOsVersion(getOsVersion());
		deviceData.setSerialNumber(getSerialNumber());
		deviceData.setUpgradeLastReceivedInstallOrder(getUpgradeLastReceivedInstallOrder());
		deviceData.setUpgradeBytesReceived(getUpgradeBytesReceived());

		return deviceData;
	}


	/**
	 * Only the string keys listed here and JSON_SUPPORT are cleared. The int counters and
	 * DEVICE_SOAP_VERSION_KEY keep their values, and each line is a separate commit.
	 */
	public void reset() {
		putString("defaultdevice", "");
		putString("DEVICE_SUPPORTED_CURRENCIES_KEY", "");
		putString("DEVICE_TERMINAL_MERCHANT_ACCOUNTS", "");
		putString("DEVICE_API_VERSION_KEY", "");
		putString("DEVICE_API_VERSION_UPGRADE_KEY", "");
		putString("DEVICE_BRAND_KEY", "");
		putString("DEVICE_BRAND_MODEL_KEY", "");
		putString("DEVICE_TERMINAL_CONFIGURED_NAME_KEY", "");
		putString("DEVICE_HARDWARE_VERSION_KEY", "");
		putString("DEVICE_TERMINAL_ID_KEY", "");
		putString("DEVICE_MAC_ADDRESS_KEY", "");
		putString("DEVICE_OS_VERSION_KEY", "");
		putString("DEVICE_SERIAL_NUMBER_KEY", "");
		putString("DEVICE_PRINTER_WIDTH_KEY", "");
		// stored as boolean so that isJsonSupport() can still read it
		putBoolean("JSON_SUPPORT", false);
	}

	
	public String getDefaultDevice() {
		return getString("defaultdevice");
	}
	
	public String getTerminalId() {
		return getString("DEVICE_TERMINAL_ID_KEY");
	}

	public String getBrandModel() {
		return getString("DEVICE_BRAND_MODEL_KEY");
	}
	
	public String getBrand() {
		return getString("DEVICE_BRAND_KEY");
	}
	
	public String getSerialNumber() {
		return getString("DEVICE_SERIAL_NUMBER_KEY");
	}
	
	public String getApiVersion() {
		return getString("DEVICE_API_VERSION_KEY");
	}

	public String getApiVersionUpgrade() {
		return getString("DEVICE_API_VERSION_UPGRADE_KEY");
	}


	
	public String getMacAddress() {
		return getString("DEVICE_MAC_ADDRESS_KEY");
	}
	
	public String getOsVersion() {
		return getString("DEVICE_OS_VERSION_KEY");
	}

	public String getHardwareVersion() {
		return getString("DEVICE_HARDWARE_VERSION_KEY");
	}
	
	public String getTerminalConfiguredName() {
		return getString("DEVICE_TERMINAL_CONFIGURED_NAME_KEY");
	}

	public String getSoapVersion() {
		return getString("DEVICE_SOAP_VERSION_KEY");
	}


	/**
	 * Counter getters read through getInt, so a counter that was never stored reads as 0.
	 */
	public int getSilentUpgradeLastInstallOrder() {
		return getInt("DEVICE_SILENT_UPGRADE_LAST_INSTALL_ORDER");
	}

	public int getUpgradeBytesReceived() {
		return getInt("UPGRADE_BYTES_RECEIVED");
	}
	
	public int getUpgradeLastReceivedInstallOrder() {
		return getInt("UPGRADE_LAST_RECEIVED_INSTALL_ORDER");
	}
	
	public int getSilentProcessFailureCount() {
		return getInt("SILENT_PROCESS_FAILURE_COUNT");
	}
	
	public boolean isJsonSupport() {
		return getBoolean("JSON_SUPPORT");
	}

	
	/**
	 * Each setter persists immediately through putString, putInt or putBoolean, with one commit
	 * per call.
	 */
	public void setDefaultDevice(String defaultDevice) {
		putString("defaultdevice", defaultDevice);
	}
	
	public void setTerminalId(String terminalId) {
		putString("DEVICE_TERMINAL_ID_KEY", terminalId);
	}

	public void setBrandModel(String brandModel) {
		putString("DEVICE_BRAND_MODEL_KEY", brandModel);
	}
	
	public void setBrand(String brand) {
		putString("DEVICE_BRAND_KEY", brand);
	}
	
	public void setSerialNumber(String serialNumber) {
		putString("DEVICE_SERIAL_NUMBER_KEY", serialNumber);
	}
	
	public void setApiVersion(String apiVersion) {
		putString("DEVICE_API_VERSION_KEY", apiVersion);
	}

	public void setApiVersionUpgrade(String apiVersion) {
		putString("DEVICE_API_VERSION_UPGRADE_KEY", apiVersion);
	}


	
	public void setMacAddress(String macAddress) {
		putString("DEVICE_MAC_ADDRESS_KEY", macAddress);
	}
	
	public void setOsVersion(String osVersion) {
		putString("DEVICE_OS_VERSION_KEY", osVersion);
	}

	public void setHardwareVersion(String hardwareVersion) {
		putString("DEVICE_HARDWARE_VERSION_KEY", hardwareVersion);
	}
	
	public void setTerminalConfiguredName(String terminalConfiguredName) {
		putString("DEVICE_TERMINAL_CONFIGURED_NAME_KEY", terminalConfiguredName);
	}

	public void setSoapVersion(String soapVersion) {
		putString("DEVICE_SOAP_VERSION_KEY", soapVersion);
	}

	public void setUnconfirmedBatches(int value) {
		putInt("DEVICE_UNCONFIRMED_BATCHES_KEY", value);
	}

	public void setSilentUpgradeLastInstallOrder(int value) {
		putInt("DEVICE_SILENT_UPGRADE_LAST_INSTALL_ORDER", value);
	}
	
	public void setUpgradeBytesReceived(int value) {
		putInt("UPGRADE_BYTES_RECEIVED", value);
	}

	public void setUpgradeLastReceivedInstallOrder(int value) {
		putInt("UPGRADE_LAST_RECEIVED_INSTALL_ORDER", value);
	}

	public void setSilentProcessFailureCount(int value) {
		putInt("SILENT_PROCESS_FAILURE_COUNT", value);
	}
	
	public void setJsonSupport(boolean jsonSupport) {
		putBoolean("JSON_SUPPORT", jsonSupport);
	}


}
