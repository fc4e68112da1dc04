/*
 * Keeps app-wide settings in a private SharedPreferences file named "adyenprefs". Typed getters
 * default to "", 0 or false, and setters commit each value on its own. initialize assigns a random
 * UUID as the configured name only when none is stored, and it turns contactless payment on at
 * every call. setToken stores the token together with the time it was set.
 */
package com.adyen.adyenpos.generic;

import android.content.Context;
import android.content.SharedPreferences;

import com.adyen.util.Text;

import java.util.UUID;

public class Preferences {	
	
	private SharedPreferences preferences;

	public Preferences(Context context) {
		this.preferences = context.getSharedPreferences("adyenprefs", Context.MODE_PRIVATE);
	}
	
	/**
	 * Calling it again keeps the stored name, since the UUID branch runs only while the name is
	 * blank. It does set CONTACTLESS_PAYMENT back to true each time, overriding an earlier
	 * setContactlessPayment(false).
	 */
	public void initialize() {
		// Initialize the app if not already done. A random UUID is set as configured name
		if (Text.isBlank(getAppConfiguredName())) {
			UUID uuid = UUID.randomUUID();
			setAppConfiguredName(uuid.toString());
		}
		setContactlessPayment(true);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}
	
	public long getLong(String key) {
		return preferences.getLong(key, 0);
	}
	
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}
	
	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();		
	}
	
	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();		
	}	
	
	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();		
	}
	
	
	// Getters
	
	public String getToken() {
		return getString("TOKEN");
	}

	/**
	 * Milliseconds since the epoch from System.currentTimeMillis, or 0 when no token was ever set
	 * or it was cleared.
	 */
	public long getTokenTime() {
		return getLong("TOKEN_TIME");
	}
	
	public String getMerchantCode() {
		return getString("DEVICE_MERCHANT_CODE_KEY");
	}
	
	public String getAppConfiguredName() {
		return getString("APP_CONFIGURED_NAME");
	}
	
	public String getUrlUserName() {
		return getString("DEVICE_URL_USER_NAME_KEY");
	}
	
	public boolean isPrintPspReference() {
		return getBoolean("PRINT_PSP_REFERENCE");
	}
	
	// Setters
	
	public void setToken(String token) {
		putString("TOKEN", token);
		
		// Save the current time if a token is set
		if(!Text.isBlank(token)) {
			putLong("TOKEN_TIME", System.currentTimeMillis());
		} else {
			// A blank token resets the time to 0, so a zero time goes with an empty token.
			putLong("TOKEN_TIME", 0);
		}
	}

	public void setMerchantCode(String merchantCode) {
		putString("DEVICE_MERCHANT_CODE_KEY", merchantCode);
	}
	
	public void setAppConfiguredName(String appConfiguredName) {
		putString("APP_CONFIGURED_NAME", appConfiguredName);
	}

	public void setUrlUserName(String urlUserName) {
		putString("DEVICE_URL_USER_NAME_KEY", urlUserName);
	}
	
	public void setAssociatedMerchants(String associatedMerchants) {
		putString("ASSOCIATED_MERCHANTS_KEY", associatedMerchants);
	}
	
	public void setContactlessPayment(boolean contactlessPayment) {
		putBoolean("CONTACTLESS_PAYMENT", contactlessPayment);
	}
	
	public void setPrintPspReference(boolean printPspReference) {
		putBoolean("PRINT_PSP_REFERENCE", printPspReference);
	}
	


}
