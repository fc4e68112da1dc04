// Replacement for Epson's ePOS-Print SDK (com.epson.eposprint, not served by any registry): opens
// a printer by address and sends it a Builder's commands. The printer itself is the stand-in
// PrinterStandIn, which records what each address was sent.
package com.epson.eposprint;

public class Print {

	public static final int DEVTYPE_TCP = 0;
	public static final int DEVTYPE_BLUETOOTH = 1;

	public static final int ST_NO_RESPONSE = 0x00000001;
	public static final int ST_PRINT_SUCCESS = 0x00000002;
	public static final int ST_DRAWER_KICK = 0x00000004;
	public static final int ST_OFF_LINE = 0x00000008;
	public static final int ST_COVER_OPEN = 0x00000020;
	public static final int ST_PAPER_FEED = 0x00000040;
	public static final int ST_WAIT_ON_LINE = 0x00000100;
	public static final int ST_PANEL_SWITCH = 0x00000200;
	public static final int ST_MECHANICAL_ERR = 0x00000400;
	public static final int ST_AUTOCUTTER_ERR = 0x00000800;
	public static final int ST_UNRECOVER_ERR = 0x00002000;
	public static final int ST_AUTORECOVER_ERR = 0x00004000;
	public static final int ST_RECEIPT_NEAR_END = 0x00020000;
	public static final int ST_RECEIPT_END = 0x00080000;
	public static final int ST_BUZZER = 0x01000000;

	private PrinterStandIn printer;

	public void openPrinter(int deviceType, String deviceName) throws EposException {
		if (printer != null) {
			throw new EposException(EposException.ERR_ILLEGAL);
		}
		if ((deviceType != DEVTYPE_TCP && deviceType != DEVTYPE_BLUETOOTH) || deviceName == null || deviceName.isEmpty()) {
			throw new EposException(EposException.ERR_PARAM);
		}
		printer = PrinterStandIn.connect(deviceType, deviceName);
		if (printer == null) {
			throw new EposException(EposException.ERR_CONNECT);
		}
	}

	public void sendData(Builder builder, int timeout, int[] status) throws EposException {
		if (printer == null) {
			throw new EposException(EposException.ERR_ILLEGAL);
		}
		if (builder == null || timeout < 0) {
			throw new EposException(EposException.ERR_PARAM);
		}
		// The recorded printer always reports ST_PRINT_SUCCESS, and timeout is used only in the
		// range check, so a send in this stub never times out.
		int printerStatus = printer.receive(builder.getCommands());
		if (status != null && status.length > 0) {
			status[0] = printerStatus;
		}
		if ((printerStatus & ST_PRINT_SUCCESS) == 0) {
			throw new EposException(EposException.ERR_OFF_LINE, printerStatus);
		}
	}

	public void closePrinter() throws EposException {
		if (printer == null) {
			throw new EposException(EposException.ERR_ILLEGAL);
		}
		printer = null;
	}
}
