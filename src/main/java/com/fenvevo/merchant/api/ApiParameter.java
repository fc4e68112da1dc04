/*
 * Lists the parameters an external caller may pass in, each with the Java type its value is stored
 * as and the aliases it is accepted under. The first alias is the canonical key used when a value
 * is written, and nameMatches compares an incoming key against every alias after normalisation.
 */
package com.fenvevo.merchant.api;

import java.io.Serializable;
import java.util.Locale;

/**
 * Enumeration of supported API parameters in caps with their Java type
 */
enum ApiParameter {

	AFFILIATE_KEY(String.class, "affiliate-key", "affiliateKey"),
	ACCESS_TOKEN(String.class, "access-token", "accessToken"),
	APP_ID(String.class, "app-id", "appId"),
	AMOUNT(Double.class, "amount", "productAmount", "productTotal"),
	CURRENCY(String.class, "currency"),
	TITLE(String.class, "title", "productTitle"),
	RECEIPT_EMAIL(String.class, "receipt-email", "receiptEmail", "receiptEmailAddress"),
	RECEIPT_PHONE(String.class, "receipt-mobilephone", "receiptSms", "receiptPhoneNumber"),
	ADDITIONAL_INFO(Serializable.class, "addition-info", "additionalInfo", "additionInfo"),
	CALLBACK_ACTIVITY(String.class, "callback-activity", "responseActivity"),
	CALLBACK_URI_SUCCESS(String.class, "callbacksuccess", "callbackSuccess"),
	CALLBACK_URI_FAILURE(String.class, "callbackfail", "callbackFail"),
	CALLBACK_URI(String.class, "callback"),
	FOREIGN_TRANSACTION_ID(String.class, "foreign-tx-id", "ForeignTransactionId"),
	SKIP_SUCCESS_SCREEN(Boolean.class, "skip-screen-success"),
	TIP_AMOUNT(Double.class, "tip-amount");

	/**
	 * Java type of the parameter
	 */
	private final Class<?> mType;

	/**
	 * List of names parameter can be referred to, where first is canonical
	 */
	private final String[] mNames;

	/**
	 * The names array must be non-empty, since canonicalName reads index zero.
	 */
	ApiParameter(Class<?> type, String... names) {
		mType = type;
		mNames = names;
	}

	final Class<?> getType() {
		return mType;
	}

	final String canonicalName() {
		return mNames[0];
	}

	/**
	 * Matching ignores case, hyphens and underscores, so "Receipt_Email", "receipt-email" and
	 * "receiptemail" all match RECEIPT_EMAIL.
	 */
	final boolean nameMatches(final String name) {
		final String normalizedName = normalise(name);

		for (final String supportedName : mNames) {
			if (normalise(supportedName).equals(normalizedName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Trimming runs after the dashes and underscores are removed, and a null name throws
	 * NullPointerException.
	 */
	private static String normalise(final String name) {
		return name
			.toLowerCase(Locale.ENGLISH)
			.replaceAll("[-_]", "")
			.trim();
	}

}
