// Replacement for Epson's ePOS-Print SDK (com.epson.eposprint, not served by any registry): builds
// the ESC/POS command bytes of a receipt, with only the add* commands the app calls.
package com.epson.eposprint;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class Builder {

	public static final int FALSE = 0;
	public static final int TRUE = 1;
	public static final int PARAM_UNSPECIFIED = -1;
	public static final int PARAM_DEFAULT = -2;

	public static final int MODEL_ANK = 0;

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;

	public static final int FONT_A = 0;
	public static final int FONT_B = 1;

	public static final int LANG_EN = 0;

	public static final int BARCODE_CODE128 = 10;

	public static final int CUT_NO_FEED = 0;
	public static final int CUT_FEED = 1;

	private static final byte ESC = 0x1b;
	private static final byte GS = 0x1d;
	/** Western European code page (WPC1252) and the charset it prints. */
	private static final Charset CHARSET = Charset.forName("windows-1252");

	private final String printerModel;
	private final ByteArrayOutputStream commands = new ByteArrayOutputStream();

	public Builder(String printerModel, int lang) throws EposException {
		// Only MODEL_ANK is accepted in this stub.
		if (printerModel == null || lang != MODEL_ANK) {
			throw new EposException(EposException.ERR_PARAM);
		}
		this.printerModel = printerModel;
		// initialise the printer, then select the WPC1252 code page
		write(ESC, '@');
		write(ESC, 't', 16);
	}

	public String getPrinterModel() {
		return printerModel;
	}

	public void addText(String data) throws EposException {
		if (data == null) {
			throw new EposException(EposException.ERR_PARAM);
		}
		byte[] bytes = data.getBytes(CHARSET);
		commands.write(bytes, 0, bytes.length);
	}

	public void addTextAlign(int align) throws EposException {
		check(align, ALIGN_LEFT, ALIGN_RIGHT);
		write(ESC, 'a', align);
	}

	/**
	 * color is ignored in this stub, while the ePOS-Print SDK selects the print color with it.
	 */
	public void addTextStyle(int reverse, int underline, int bold, int color) throws EposException {
		if (reverse != PARAM_UNSPECIFIED) {
			check(reverse, FALSE, TRUE);
			write(GS, 'B', reverse);
		}
		if (underline != PARAM_UNSPECIFIED) {
			check(underline, FALSE, TRUE);
			write(ESC, '-', underline);
		}
		if (bold != PARAM_UNSPECIFIED) {
			check(bold, FALSE, TRUE);
			write(ESC, 'E', bold);
		}
	}

	public void addTextSize(int width, int height) throws EposException {
		check(width, 1, 8);
		check(height, 1, 8);
		write(GS, '!', ((width - 1) << 4) | (height - 1));
	}

	public void addTextFont(int font) throws EposException {
		check(font, FONT_A, FONT_B);
		write(ESC, 'M', font);
	}

	public void addTextLang(int lang) throws EposException {
		// Only LANG_EN is accepted in this stub.
		check(lang, LANG_EN, LANG_EN);
		// international character set: USA
		write(ESC, 'R', 0);
	}

	public void addTextSmooth(int smooth) throws EposException {
		check(smooth, FALSE, TRUE);
		write(GS, 'b', smooth);
	}

	public void addTextLineSpace(int linespc) throws EposException {
		check(linespc, 0, 255);
		write(ESC, '3', linespc);
	}

	public void addFeedUnit(int unit) throws EposException {
		check(unit, 0, 255);
		write(ESC, 'J', unit);
	}

	public void addFeedLine(int line) throws EposException {
		check(line, 0, 255);
		write(ESC, 'd', line);
	}

	/** Barcode (GS k, format 2: symbol + 65, length, data); PARAM_UNSPECIFIED leaves HRI, font, width and height as set. */
	public void addBarcode(String data, int type, int hri, int font, int width, int height) throws EposException {
		if (data == null) {
			throw new EposException(EposException.ERR_PARAM);
		}
		check(type, 0, BARCODE_CODE128);
		if (hri != PARAM_UNSPECIFIED) {
			check(hri, 0, 3);
			write(GS, 'H', hri);
		}
		if (font != PARAM_UNSPECIFIED) {
			check(font, FONT_A, FONT_B);
			write(GS, 'f', font);
		}
		if (width != PARAM_UNSPECIFIED) {
			check(width, 2, 6);
			write(GS, 'w', width);
		}
		if (height != PARAM_UNSPECIFIED) {
			check(height, 1, 255);
			write(GS, 'h', height);
		}
		byte[] bytes = data.getBytes(CHARSET);
		check(bytes.length, 1, 255);
		write(GS, 'k', 65 + type);
		commands.write(bytes.length);
		commands.write(bytes, 0, bytes.length);
	}

	public void addCut(int type) throws EposException {
		check(type, CUT_NO_FEED, CUT_FEED);
		if (type == CUT_FEED) {
			write(GS, 'V', 66);
			commands.write(0);
		} else {
			write(GS, 'V', 1);
		}
	}

	/** Drawer kick pulse on pin 2 (default), 100 ms on / 500 ms off. */
	public void addPulse(int drawer, int time) throws EposException {
		// time is ignored in this stub, so the pulse length is fixed, while the ePOS-Print SDK
		// sets it from time.
		int pin = drawer == PARAM_DEFAULT ? 0 : drawer;
		check(pin, 0, 1);
		write(ESC, 'p', pin);
		commands.write(50);
		commands.write(250);
	}

	/** Raster image (GS v 0): pixels darker than mid-grey print black. */
	public void addImage(Bitmap data, int x, int y, int width, int height, int color) throws EposException {
		// color is ignored in this stub.
		if (data == null || x < 0 || y < 0 || width <= 0 || height <= 0
				|| x + width > data.getWidth() || y + height > data.getHeight()) {
			throw new EposException(EposException.ERR_PARAM);
		}
		int bytesPerLine = (width + 7) / 8;
		write(GS, 'v', '0');
		commands.write(0);
		commands.write(bytesPerLine & 0xff);
		commands.write(bytesPerLine >> 8);
		commands.write(height & 0xff);
		commands.write(height >> 8);
		for (int row = 0; row < height; row++) {
			for (int b = 0; b < bytesPerLine; b++) {
				int bits = 0;
				for (int i = 0; i < 8; i++) {
					int col = b * 8 + i;
					if (col < width) {
						int pixel = data.getPixel(x + col, y + row);
						int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
						if (Color.alpha(pixel) > 127 && luminance < 128) {
							bits |= 0x80 >> i;
						}
					}
				}
				commands.write(bits);
			}
		}
	}

	public void clearCommandBuffer() {
		commands.reset();
	}

	/** The command bytes built so far, as they are sent to the printer. */
	byte[] getCommands() {
		return commands.toByteArray();
	}

	private void write(byte prefix, int command, int n) {
		commands.write(prefix);
		commands.write(command);
		commands.write(n);
	}

	private void write(byte prefix, int command) {
		commands.write(prefix);
		commands.write(command);
	}

	private static void check(int value, int min, int max) throws EposException {
		if (value < min || value > max) {
			throw new EposException(EposException.ERR_PARAM);
		}
	}
}
