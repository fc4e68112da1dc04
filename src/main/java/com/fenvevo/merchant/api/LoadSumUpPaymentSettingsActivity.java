package com.fenvevo.merchant.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.Activities.PaymentSettingsActivity;
import com.fenvevo.merchant.ui.Activities.SumUpBaseActivity;

import javax.inject.Inject;

public class LoadSumUpPaymentSettingsActivity extends SumUpBaseActivity {

	@Inject
	UserModel mUserModel;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that it applies to the window being
		// created.
		setTheme(R.style.SumUpTheme);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSafeCreate(final Bundle savedInstanceState) {
		// mUserModel is null until this injection runs, so it must come before any use.
		CoreState.Instance().inject(this);

		if (!mUserModel.isLoggedIn()) {
			Log.i("User is not logged in. Cancelling process");
			// Result code 8 and the message are returned to the calling app through the
			// smp-result-code and smp-message extras.
			cancelAffiliatePaymentSettings(8, "Log in first before opening Payment Settings");
			return;
		}

		openPaymentSettings();
	}

	private void openPaymentSettings() {
		Intent intent = new Intent(this, PaymentSettingsActivity.class);
		// FORWARD_RESULT makes PaymentSettingsActivity reply straight to the original caller,
		// because this activity finishes right away.
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	@Override
	protected boolean requiresAccessToken() {
		// Only login state is checked; no access token is needed to open the settings.
		return false;
	}

	/**
	 * Sends response to caller activity
	 *
	 * @param activity caller activity
	 * @param result   result code that will be sent to caller
	 * @param message  message string that will be sent to caller
	 */
	public static void sendAffiliateResponse(final Activity activity, final int result, final String message) {
		Log.i("sendAffiliateResponse()");
		Intent out = new Intent();
		out.putExtra("smp-result-code", result);
		out.putExtra("smp-message", message);
		// The result code is both the activity result and an extra, so callers can read it either
		// way.
		activity.setResult(result, out);
		activity.finish();
	}

	/**
	 * Sends response to caller activity and finishes activity. Should be used within activity only
	 *
	 * @param result   result code that will be sent to caller
	 * @param message  message string that will be sent to caller
	 */
	private void cancelAffiliatePaymentSettings(final int result, final String message) {
		Log.i("cancelAffiliatePaymentSettings()");
		final Intent out = new Intent();
		out.putExtra("smp-result-code", result);
		out.putExtra("smp-message", message);
		setResult(result, out);
		finish();
	}

}
