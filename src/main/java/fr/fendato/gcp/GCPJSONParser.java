/*
 * Converts Cloud Print JSON responses into model objects: a printer list from a search response
 * and a SubmitError from a failed response.
 */
package fr.fendato.gcp;

import fr.fendato.gcp.errors.SubmitError;
import fr.fendato.gcp.printer.Printer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GCPJSONParser {

	private static final String JSON_PRINTERS = "printers";
	private static final String JSON_PRINTER_ID = "id";
	private static final String JSON_PRINTER_NAME = "name";
	private static final String JSON_PRINTER_DESC = "description";
	private static final String JSON_PRINTER_CONSTATUS = "connectionStatus";
	private static final String JSON_ERROR_CODE = "errorCode";
	private static final String JSON_ERROR_MESSAGE = "message";

	/**
	 * Each entry needs string fields id, name, description and connectionStatus; one missing field
	 * throws JSONException for the whole list, which the task reports as INVALID_PERMISSION. An
	 * empty array yields an empty list, and order follows the response.
	 */
	public static List<Printer> parsePrinters(final JSONObject pJSONObject) throws JSONException {
		final JSONArray lArray = pJSONObject.getJSONArray(JSON_PRINTERS);
		final int lSize = lArray.length();
		final List<Printer> lPrinters = new ArrayList<Printer>(lSize);

		for (int i = 0; i < lSize; i++) {
			final JSONObject lObject = lArray.getJSONObject(i);
			final Printer lPrinter = new Printer();
			lPrinter.setId(lObject.getString(JSON_PRINTER_ID));
			lPrinter.setName(lObject.getString(JSON_PRINTER_NAME));
			lPrinter.setDescription(lObject.getString(JSON_PRINTER_DESC));
			lPrinter.setConnectionStatus(lObject.getString(JSON_PRINTER_CONSTATUS));
			lPrinters.add(lPrinter);
		}

		return lPrinters;
	}

	/**
	 * Both errorCode and message are required. The error is returned rather than thrown, so that
	 * the caller throws it into its own error handling.
	 */
	public static SubmitError parseSubmitError(final JSONObject pContent) throws JSONException {
		String lCode = pContent.getString(JSON_ERROR_CODE);
		String lMessage = pContent.getString(JSON_ERROR_MESSAGE);

		return new SubmitError(lCode, lMessage);
	}
}
