// Stand-in for Epson's ePOS2 printer (com.epson.epos2.printer.Printer, a device SDK no registry
// serves): the add* commands go into an ESC/POS buffer built by the ePOS-Print stand-in
// (com.epson.eposprint.Builder), connect/sendData hand it to the recorded stand-in printer of the
// target's address (com.epson.eposprint.Print / PrinterStandIn), and the receive listener is told
// once the printer has taken the data.
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.epson.epos2.Epos2Exception;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;

public class Printer {

	public static final int CODE_SUCCESS = 0;

	private final int series;
	private Builder builder;
	private Print print;
	private ReceiveListener listener;

	/**
	 * lang and context are ignored in this stub.
	 */
	public Printer(int series, int lang, Context context) throws Epos2Exception {
		this.series = series;
		clearCommandBuffer();
	}

	public void setReceiveEventListener(ReceiveListener listener) {
		this.listener = listener;
	}

	/** target is "TCP:", "BT:" or "USB:" followed by the printer's address. */
	public void connect(String target, int timeout) throws Epos2Exception {
		if (print != null) {
			throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
		}
		int colon = target == null ? -1 : target.indexOf(':');
		if (colon < 0 || timeout < 0) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
		// Any target but "BT:", "USB:" included, is opened as a TCP device in this stub.
		int deviceType = target.startsWith("BT:") ? Print.DEVTYPE_BLUETOOTH : Print.DEVTYPE_TCP;
		Print opened = new Print();
		try {
			opened.openPrinter(deviceType, target.substring(colon + 1));
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
		}
		print = opened;
	}

	public void disconnect() throws Epos2Exception {
		if (print == null) {
			throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
		}
		try {
			print.closePrinter();
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_FAILURE);
		} finally {
			print = null;
		}
	}

	/**
	 * Both fields come only from whether a connection is held, while the ePOS2 SDK asks the
	 * printer for its status.
	 */
	public PrinterStatusInfo getStatus() {
		int connected = print != null ? 1 : 0;
		return new PrinterStatusInfo(connected, connected);
	}

	public void beginTransaction() throws Epos2Exception {
		if (print == null) {
			throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
		}
	}

	public void endTransaction() throws Epos2Exception {
		if (print == null) {
			throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
		}
	}

	public void sendData(int timeout) throws Epos2Exception {
		if (print == null) {
			throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
		}
		try {
			// Unlike the ePOS2 SDK, which sends asynchronously and leaves clearing the buffer to
			// the caller, this stub sends in the calling thread, then clears the buffer and calls
			// the listener before returning.
			print.sendData(builder, timeout, new int[1]);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_FAILURE);
		}
		clearCommandBuffer();
		if (listener != null) {
			listener.onPtrReceive(this, CODE_SUCCESS, getStatus(), "");
		}
	}

	public void clearCommandBuffer() {
		try {
			builder = new Builder("TM series " + series, Builder.MODEL_ANK);
		} catch (EposException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addText(String data) throws Epos2Exception {
		try {
			builder.addText(data);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
	}

	public void addTextAlign(int align) throws Epos2Exception {
		try {
			builder.addTextAlign(align);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
	}

	public void addTextFont(int font) throws Epos2Exception {
		try {
			builder.addTextFont(font);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
	}

	public void addTextSize(int width, int height) throws Epos2Exception {
		try {
			builder.addTextSize(width, height);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
	}

	public void addTextStyle(int reverse, int underline, int bold, int color) throws Epos2Exception {
		try {
			builder.addTextStyle(reverse, underline, bold, color);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
	}

	public void addTextSmooth(int smooth) throws Epos2Exception {
		try {
			builder.addTextSmooth(smooth);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
	}

	public void addLineSpace(int lineSpace) throws Epos2Exception {
		try {
			builder.addTextLineSpace(lineSpace);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
	}

	public void addFeedUnit(int unit) throws Epos2Exception {
		try {
			builder.addFeedUnit(unit);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
	}

	public void addFeedLine(int lines) throws Epos2Exception {
		StringBuilder feed = new StringBuilder();
		for (int i = 0; i < lines; i++) {
			feed.append('\n');
		}
		addText(feed.toString());
	}

	public void addCut(int type) throws Epos2Exception {
		try {
			builder.addCut(type);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
	}

	public void addPulse(int drawer, int time) throws Epos2Exception {
		try {
			builder.addPulse(drawer, time);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
	}

	public void addImage(Bitmap data, int x, int y, int width, int height, int color, int mode, int halftone,
			double brightness, int compress) throws Epos2Exception {
		try {
			// mode, halftone, brightness and compress are ignored in this stub.
			builder.addImage(data, x, y, width, height, color);
		} catch (EposException e) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
	}

	/** The stand-in prints the barcode's data as a text line. */
	public void addBarcode(String data, int type, int hri, int font, int width, int height) throws Epos2Exception {
		addText(data + "\n");
	}
}
