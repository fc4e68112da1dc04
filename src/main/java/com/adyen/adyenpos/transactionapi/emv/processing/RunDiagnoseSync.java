/*
 * Turns a LogEvent into a diagnose sync request, sends it as XML to the sync service and parses
 * the reply. Building, sending and parsing all sit inside one try block. A failure at any of these
 * steps, such as a null timestamp, is logged and the method returns null.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.DiagnoseSyncRequest;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.DiagnoseSyncResponse;
import com.adyen.library.LogEvent;
import com.adyen.services.posregistersync.PaymentDevicePlatform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Run the DiagnoseSync call
 */
public class RunDiagnoseSync {

	private static final String TAG = "adyen-lib-" + RunDiagnoseSync.class.getSimpleName();

	/**
	 * Send logEvent to the sync service.
	 */
	public static DiagnoseSyncResponse runDiagnoseSync(LogEvent logEvent, Context context) {
		Log.i(TAG, "run DiagnoseSync started");
		DiagnoseSyncResponse response = null;

		try {
			// The request is built inside the try, so an error while reading logEvent or
			// preferences is caught here too.
			String responseXml = (String) RunSoapRequest.exchangeWithSync("diagnoseSync", buildDiagnoseSyncRequest(logEvent, context).toXml(), context);
			response = DiagnoseSyncResponse.parse(responseXml);
			if (response == null)
				Log.i(TAG, "response: NULL");
		} catch (Exception e) {
			Log.e(TAG, "ERROR: ", e);
		}

		Log.i(TAG, "run DiagnoseSync completed");
		return response;

	}

	private static DiagnoseSyncRequest buildDiagnoseSyncRequest(LogEvent logEvent, Context context) {
		DiagnoseSyncRequest request = new DiagnoseSyncRequest();
		request.setUniqueTerminalId(logEvent.getUniqueTerminalId());
		request.setData(logEvent.getData());
		// Formats the epoch milliseconds using the device's default locale and time zone, e.g. 0
		// in a UTC zone gives 1970-01-01 00:00:00.000.
		request.setTimeStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(logEvent.getTimestamp().longValue())));
		request.setPaymentDevicePlatform(PaymentDevicePlatform.Android);
		// The configured-name field receives the Android secure ANDROID_ID, while the register-id
		// field receives the app's configured name from preferences.
		request.setPosRegisterConfiguredName(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		request.setPosRegisterId(new Preferences(context).getAppConfiguredName());
		request.setComponent(logEvent.getComponent());
		request.setComponentDetail(logEvent.getComponentDetail());
		request.setEventType(logEvent.getEventType());
		request.setKey1(logEvent.getKey1());
		request.setKey2(logEvent.getKey2());
		request.setKey3(logEvent.getKey3());
		return request;
	}

}
