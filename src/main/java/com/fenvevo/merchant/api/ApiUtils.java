package com.fenvevo.merchant.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.util.Utils;

import java.io.Serializable;

public class ApiUtils {

	/**
	 * Puts parameter into the bundle
	 *
	 * @param out   bundle to put parameters to
	 * @param param specify which parameter is put
	 * @param value value to add into bundle
	 */
	static void putParameter(final Bundle out, final ApiParameter param, final Object value) {
		final Class<?> type = param.getType();

		// Values that cannot be converted are left out rather than stored as null or NaN.
		if (type == String.class) {
			final String stringValue = Utils.getString(value);
			if (stringValue != null) {
				out.putString(param.canonicalName(), stringValue);
			}
		} else if (type == Double.class) {
			final double doubleValue = Utils.getDouble(value);
			if (!Double.isNaN(doubleValue)) {
				out.putDouble(param.canonicalName(), doubleValue);
			}
		} else if (type == Serializable.class) {
			// This cast throws ClassCastException if the incoming value is not Serializable.
			out.putSerializable(param.canonicalName(), (Serializable) value);
		} else if (type == Boolean.class) {
			// Booleans are always written, even when the value cannot be read as a boolean.
			out.putBoolean(param.canonicalName(), Utils.getBoolean(value));
		}
	}

	/**
	 * Extracts and normalizes parameters with their well known names from parameters bundle
	 *
	 * @param params bundle to extract parameters from
	 * @return bundle with the same value per matching parameter, but key replaced by well known name
	 */
	static Bundle getNormalisedParameters(final Bundle params) {
		// A null bundle is an error here, while getParametersFromIntent can return null for an
		// unknown mode.
		if (params == null) {
			throw new IllegalArgumentException("No parameters passed");
		}

		final Bundle bundle = new Bundle();
		// For each parameter, only the first matching key with a non-null value is taken; the
		// order of keySet decides which duplicate alias wins.
		for (final ApiParameter param : ApiParameter.values()) {
			for (final String name : params.keySet()) {
				final Object value = params.get(name);
				if (null != value && param.nameMatches(name)) {
					putParameter(bundle, param, value);
					break;
				}
			}
		}
		return bundle;
	}

	/**
	 * Return parameters passed to this activity from intent, depending on mode in which activity was launched
	 *
	 * @param intent intent from which activity received parameters
	 * @param mode   identifies mode of communication with activity
	 * @return bundle with extracted parameters
	 */
	static Bundle getParametersFromIntent(final Intent intent, final String mode) {
		// Throws NullPointerException when mode is null; an unknown mode returns null.
		switch (mode) {
			case "callback_activity":
			case "activity_for_result":
				return intent.getExtras();
			case "callback_url":
				final Bundle bundle = new Bundle();
				// these extras come from onCreate intent
				for (String key : Utils.getUriQueryParameterNames(intent.getData())) {
					bundle.putString(key, intent.getData().getQueryParameter(key));
				}
				return bundle;
			default:
				return null;
		}
	}

	/**
	 * Returns true if there is an activity that responds to intent identified by provided name
	 *
	 * @param context      context to use
	 * @param callbackURI URI to respond to
	 * @return true if intent exists, false otherwise
	 */
	static boolean isCallbackActivityValid(final Context context, final String callbackURI) {
		if (callbackURI == null) {
			return false;
		}
		// The callback name is used as the intent action, not as a class name.
		final Intent intent = new Intent(callbackURI);
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * Returns true if URI is valid, i.e. there is app to handle it
	 *
	 * @param context      context to use
	 * @param callbackURI URI to check
	 * @return true if there is an app that can handle it, false otherwise
	 */
	static boolean isCallbackURLValid(final Context context, final String callbackURI) {
		if (TextUtils.isEmpty(callbackURI)) {
			return false;
		}
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(callbackURI));
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * Send analytics event to indicate API version
	 *
	 * @param tracker  tracker used to send the event
	 * @param uri      URI used to start the app, based on that the event is sent
	 * @param caller   which callback was used
	 */
	static void reportApiVersion(final EventTracker tracker, final Uri uri, final String caller) {
		if (uri.toString().startsWith("sumupmerchant://pay/1.0")) {
			sendApiVersionEvent(tracker, (caller + "-1.0"));
		} else if (uri.toString().startsWith("sumup://") || uri.toString().startsWith("https://")) {
			sendApiVersionEvent(tracker, (caller + "-old"));
		} else {
			Log.e("Unknown API version in " + uri);
		}
	}

	private static void sendApiVersionEvent(final EventTracker tracker, final String version) {
		tracker.event("affiliate", "api_version", version);
	}

}
