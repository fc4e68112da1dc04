package fr.fendato.fwk.webservices;

import android.util.Base64;

public class WSUtils {

	/**
	 * Value of the Authorization header for HTTP Basic authentication: "Basic " followed by
	 * login:password in Base64.
	 */
	public static String getAuthB64(String pLogin, String pPwd) {
		String lCredentials = pLogin + ":" + pPwd;
		return "Basic " + Base64.encodeToString(lCredentials.getBytes(), Base64.NO_WRAP);
	}

}
