/*
 * Holds the print options chosen for a job and turns them, through build, into the JSON ticket
 * sent with each submit. It is Serializable so it can travel through intent extras.
 */
package fr.fendato.gcp;

import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GCPTicket implements Serializable {
	private static final long serialVersionUID = -3940013540621203660L;

	public enum Color {

		STANDARD_COLOR(0), STANDARD_MONOCHROME(1), CUSTOM_COLOR(2), CUSTOM_MONOCHROME(3), AUTO(4);

		public int type;

		Color(final int pType) {
			type = pType;
		}

		/**
		 * Looks up a value by its numeric type; an unknown number falls back to AUTO instead of
		 * throwing.
		 */
		public static Color valueOf(final int type) {
			for (final Color orientation : values()) {
				if (type == orientation.type) {
					return orientation;
				}
			}
			return Color.AUTO;
		}
	}

	public enum Orientation {
		PORTRAIT(0), LANDSCAPE(1), AUTO(2);

		public int type;

		Orientation(final int pType) {
			type = pType;
		}

		/**
		 * Works like Color.valueOf: for example, 5 returns AUTO.
		 */
		public static Orientation valueOf(final int type) {
			for (final Orientation orientation : values()) {
				if (type == orientation.type) {
					return orientation;
				}
			}
			return Orientation.AUTO;
		}
	}

	public Color color;
	/**
	 * Only values above 1 are written, so 0 or 1 leaves copies out of the ticket.
	 */
	public int copies;
	public Orientation orientation;

	/**
	 * Null options are omitted, and version 1.0 plus a print object are always added. For example,
	 * STANDARD_MONOCHROME with 2 copies gives print.color.type 1 and print.copies.copies 2.
	 */
	public String build() {
		final JSONObject lResult = new JSONObject();
		final JSONObject lPrint = new JSONObject();
		try {
			if (color != null) {
				JSONObject lJson = new JSONObject();
				lJson.put("type", color.type);
				lPrint.put("color", lJson);
			}
			if (copies > 1) {
				JSONObject lJson = new JSONObject();
				lJson.put("copies", copies);
				lPrint.put("copies", lJson);
			}
			if (orientation != null) {
				JSONObject lJson = new JSONObject();
				lJson.put("type", orientation.type);
				lPrint.put("page_orientation", lJson);
			}
			lResult.put("version", "1.0");
			lResult.put("print", lPrint);
		} catch (JSONException e) {
			Utils.printStackTrace(e);
		}

		return lResult.toString();
	}
}
