package com.epson.epos2.printer;

/**
 * Class for specifying firmware update information
 */
public class FirmwareOption {
	/**
	 * The defaults are an empty ID, an empty password and verification on. The setters store null
	 * as given, so the getters can return null, including the boxed Boolean.
	 */
	private String mPrinterId = "";
	private String mPrinterPassword = "";
	private Boolean mDoVerification = true;

	/**
	 * Get whether to verify the certificate
	 */
	public Boolean getDoVerification() {
		return mDoVerification;
	}

	/**
	 * Get printer ID
	 */
	public String getPrinterId() {
		return mPrinterId;
	}

	/**
	 * Get printer password
	 */
	public String getPrinterPassword() {
		return mPrinterPassword;
	}

	/**
	 * Setting whether to authenticate the certificate
	 */
	public void setDoVerification(Boolean value) {
		mDoVerification = value;
	}

	/**
	 * Setting printer ID
	 */
	public void setPrinterId(String value) {
		mPrinterId = value;
	}

	/**
	 * Setting printer password
	 */
	public void setPrinterPassword(String value) {
		mPrinterPassword = value;
	}

}
