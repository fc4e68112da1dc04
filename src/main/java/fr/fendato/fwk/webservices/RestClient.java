/*
 * Builds a GET request from the URL given to setURL, the stored parameters as a query string and
 * the stored headers, then keeps the status code and body text for getResponseCode and
 * getResponse. Headers and parameters pile up across calls: AddParam twice with the same name
 * sends it twice, and only clearParams empties the parameters, while headers are never removed.
 * Call setURL before Execute.
 */
package fr.fendato.fwk.webservices;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Keeps headers and parameters between calls; each Execute replaces the response and the
 * response code of the previous one.
 */
public class RestClient {

	public enum RequestMethod {
		GET
	}

	private ArrayList<String[]> _myHeaders = new ArrayList<String[]>();
	private ArrayList<String[]> _myParams = new ArrayList<String[]>();

	private String _myUrl;
	private String _myResponse;
	private int _myResponseCode;

	public void AddHeader(String pName, String pValue) {
		_myHeaders.add(new String[] { pName, pValue });
	}

	public void AddParam(String pName, String pValue) {
		_myParams.add(new String[] { pName, pValue });
	}

	public void clearParams() {
		_myParams.clear();
	}

	public void setURL(String pUrl) {
		_myUrl = pUrl;
	}

	public String getResponse() {
		return _myResponse;
	}

	public int getResponseCode() {
		return _myResponseCode;
	}

	public void Execute(RequestMethod pMethod) throws Exception {
		// The parameters go in the query string, URL-encoded.
		String lQuery = "";
		// Only the first parameter gets "?" because lQuery is still empty; for example ("a", "x
		// y") then ("b", "1") gives "?a=x+y&b=1", with URLEncoder turning the space into "+".
		for (String[] lParam : _myParams) {
			lQuery += (lQuery.isEmpty() ? "?" : "&") + URLEncoder.encode(lParam[0], "UTF-8") + "="
					+ URLEncoder.encode(lParam[1], "UTF-8");
		}

		HttpURLConnection lConnection = (HttpURLConnection) new URL(_myUrl + lQuery).openConnection();
		try {
			lConnection.setRequestMethod(pMethod.name());
			for (String[] lHeader : _myHeaders) {
				lConnection.setRequestProperty(lHeader[0], lHeader[1]);
			}

			// getResponseCode sends the request, so the method and headers must be set before it;
			// if it throws, both fields keep the previous call's values.
			_myResponseCode = lConnection.getResponseCode();

			// Codes of 400 and above are read from the error stream, which can be null when there
			// is no body; _myResponse is then left null.
			InputStream lStream = _myResponseCode < 400 ? lConnection.getInputStream() : lConnection.getErrorStream();
			_myResponse = null;
			if (lStream != null) {
				ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
				byte[] lBuffer = new byte[4096];
				int lRead;
				while ((lRead = lStream.read(lBuffer)) != -1) {
					lBytes.write(lBuffer, 0, lRead);
				}
				lStream.close();
				_myResponse = lBytes.toString("UTF-8");
			}
		} finally {
			// In finally, so the connection is released even when reading the body throws.
			lConnection.disconnect();
		}
	}

}
