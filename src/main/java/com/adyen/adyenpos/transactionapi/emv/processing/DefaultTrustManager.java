/*
 * Implements X509TrustManager so that the client and server certificate checks read neither the
 * chain nor the auth type. Each check only writes an info log line and throws nothing, so every
 * chain passes.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.util.Log;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * This class is a dummy trust manager which disables the https certificate check
 */
public class DefaultTrustManager implements X509TrustManager {

	private static final String TAG = "adyen-lib-" + DefaultTrustManager.class.getSimpleName();

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		Log.i(TAG, "client certificate trusted, not checked though");
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
		Log.i(TAG, "server certificate trusted, not checked though");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		Log.i(TAG, "no x509Certificate returned, by choice");
		// Returns null rather than an empty array of accepted issuers.
		return null;
	}
}
