/*
 * Implements HostnameVerifier so that verify logs an info line and returns true for every hostname
 * and session.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class IgnoreHostNameVerifier implements HostnameVerifier {

	private static final String TAG = "adyen-lib-" + IgnoreHostNameVerifier.class.getSimpleName();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		Log.i(TAG, "host name verification ignored");
		return true;
	}
}
