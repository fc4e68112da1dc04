/*
 * Sends login, sign-up, profile-completion and pre-auth migration events to an Analytics instance
 * through static helpers. The four migration helpers send bare event names with null parameters.
 * The login, sign-up and profile helpers attach a Bundle from generateTrackingParams whose method
 * key records whether the flow came through SSO or in-app. No state is held, and every helper
 * calls analytics.trackEvent directly.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import android.os.Bundle;

import com.fenvevo.analyticskit.Analytics;

public class LoginFlowTracking
{
	private final static String METHOD = "method";
	private final static String METHOD_IN_APP = "in_app";
	private final static String METHOD_SSO = "sso";

	public final static String EVENT_LOGIN_CLICKED = "welcome_screen_login_clicked";
	public final static String EVENT_LOGIN_SUCCESS = "login";
	public final static String EVENT_SIGNUP_CLICKED = "welcome_screen_sign_up_clicked";
	public final static String EVENT_SIGNUP_SUCCESS = "sign_up";
	public final static String EVENT_COMPLETE_PROFILE_AFTER_LOGIN = "completeprof_present_after_login";
	public final static String EVENT_COMPLETE_PROFILE_AFTER_SIGNUP = "completeprof_present_after_signup";

	/**
	 * These pre-auth event names are private, so they can only be sent through the migration
	 * helpers below.
	 */
	private static final String EVENT_PRE_AUTH_STARTED = "preauth_start";
	private static final String EVENT_PRE_AUTH_SCREEN_PRESENTED = "preauth_screen_present";
	private static final String EVENT_PRE_AUTH_SCREEN_CANCELED = "preauth_canceled";
	private static final String EVENT_PRE_AUTH_MAIN_SCREEN_PRESENTATION = "main_screen_present_after_preauth";

    public static void trackAuthMigrationStarted(Analytics analytics) {
        analytics.trackEvent(EVENT_PRE_AUTH_STARTED, null);
    }

    public static void trackAuthMigrationScreenPresented(Analytics analytics) {
        analytics.trackEvent(EVENT_PRE_AUTH_SCREEN_PRESENTED, null);
    }

    public static void trackAuthMigrationCanceled(Analytics analytics) {
        analytics.trackEvent(EVENT_PRE_AUTH_SCREEN_CANCELED, null);
    }

    public static void trackMainScreenPresentationAfterAuthMigration(Analytics analytics) {
        analytics.trackEvent(EVENT_PRE_AUTH_MAIN_SCREEN_PRESENTATION, null);
    }

    public static void trackLoginClicked(Analytics analytics, boolean fromSSO)
	{
		analytics.trackEvent(EVENT_LOGIN_CLICKED,
				generateTrackingParams(fromSSO));
	}

	public static void trackLoginSuccess(Analytics analytics, boolean fromSSO)
	{
		analytics.trackEvent(EVENT_LOGIN_SUCCESS,
				generateTrackingParams(fromSSO));
	}

	public static void trackSignupClicked(Analytics analytics, boolean fromSSO)
	{
		analytics.trackEvent(EVENT_SIGNUP_CLICKED,
				generateTrackingParams(fromSSO));
	}

	public static void trackSignupSuccess(Analytics analytics, boolean fromSSO)
	{
		analytics.trackEvent(EVENT_SIGNUP_SUCCESS,
				generateTrackingParams(fromSSO));
	}

	/**
	 * fromSignup picks the event name and fromSSO only sets the method value; for example, fromSSO
	 * true and fromSignup false sends completeprof_present_after_login with method sso.
	 */
	public static void trackCompleteProfile(Analytics analytics, boolean fromSSO, boolean fromSignup)
	{
		analytics.trackEvent(fromSignup ? EVENT_COMPLETE_PROFILE_AFTER_SIGNUP
				: EVENT_COMPLETE_PROFILE_AFTER_LOGIN,
				generateTrackingParams(fromSSO));
	}

	private static Bundle generateTrackingParams(boolean sso)
	{
		Bundle params = new Bundle();
		// The bundle always carries exactly one entry, method, set to sso or in_app.
		params.putString(METHOD, sso ? METHOD_SSO : METHOD_IN_APP);
		return params;
	}

}
