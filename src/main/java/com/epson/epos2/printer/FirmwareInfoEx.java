/*
 * Holds a FirmwareInfo with a printer mode and a boot ID, all fixed by the constructor and read
 * through getters.
 */
package com.epson.epos2.printer;

/**
 * Class to encapsulate firmware information with printer mode
 */
public class FirmwareInfoEx {
	private FirmwareInfo mFirmwareInfo;
	private int mPrinterMode;
	private String mBootId;

	public FirmwareInfoEx(int printerMode, FirmwareInfo info, String bootId) {
		mPrinterMode = printerMode;
		mFirmwareInfo = info;
		// A null boot ID is stored as an empty string, so getBootId never returns null.
		if (bootId == null) {
			mBootId = "";
		}
		else {
			mBootId = bootId;
		}
	}

	public String getBootId() {
		return mBootId;
	}

	public FirmwareInfo getFirmwareInfo() {
		return mFirmwareInfo;
	}

	public int getPrinterMode() {
		return mPrinterMode;
	}

}
