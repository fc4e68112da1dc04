package com.epson.epos2.printer;

/**
 * Class for specifying the printer password and certificate verification
 */
public class SecureOption {

	private String printerPassword;
	/**
	 * This is a primitive boolean, so verification here can never be null, unlike FirmwareOption.
	 */
	private boolean doVerification;

	/**
	 * Constructor for the secure option
	 *
	 * @param printerPassword
	 *            Password for the printer
	 * @param doVerification
	 *            True if the certificate is verified
	 */
	public SecureOption(String printerPassword, boolean doVerification) {
		// Both values are stored as given. A null password is kept, and there is no empty-string
		// default as in FirmwareOption.
		super();
		this.printerPassword = printerPassword;
		this.doVerification = doVerification;
	}

	/**
	 * Get whether to verify the certificate
	 * @return
	 *            True if the certificate is verified
	 */
	public boolean getDoVerification() {
		return doVerification;
	}

	/**
	 * Get the printer password
	 * @return
	 *            Password for the printer
	 */
	public String getPrinterPassword() {
		return printerPassword;
	}

	/**
	 * Setting whether to authenticate the certificate
	 * @param doVerification
	 *            True if the certificate is verified
	 */
	public void setDoVerification(boolean doVerification) {
		this.doVerification = doVerification;
	}

	/**
	 * Setting the printer password
	 * @param printerPassword
	 *            Password for the printer
	 */
	public void setPrinterPassword(String printerPassword) {
		this.printerPassword = printerPassword;
	}

}
