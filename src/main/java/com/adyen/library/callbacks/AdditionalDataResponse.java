/*
 * Holds a response's additional data as a string map that starts as an empty HashMap and is filled
 * through the map that getAdditionalData returns, since there is no setter; describe renders it
 * one line per entry.
 */
package com.adyen.library.callbacks;

import com.adyen.library.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Response carrying a map of additional data.
 */
public class AdditionalDataResponse extends  com.adyen.library.callbacks.GenericCallbackResponse {

	/**
	 * Additional data.
	 */
	private Map<String, String> additionalData = new HashMap<String, String>();

	/**
	 * Get the additional data.
	 */
	public Map<String, String> getAdditionalData() {
		// Returns the field itself, so entries a caller puts into the returned map land in this
		// response.
		return additionalData;
	}
	
	public String toString() {
		return describe();
	}
	
	public String describe() {
		
		StringBuilder builder = new StringBuilder();

		builder.append("\n\nAdditionalDataResponse\n");
		builder.append("-----------------------------\n");
		
		if (additionalData != null) {
			Set<Entry<String, String>> entries = additionalData.entrySet();
			
			// Values are shortened by Util.abbreviateLongText; an empty map yields only the header
			// and rule.
			for(Entry<String, String> entry : entries) {
				builder.append("additional data                : ");
				builder.append(entry.getKey());
				builder.append("=");
				builder.append(Util.abbreviateLongText(entry.getValue()));
				builder.append("\n");
			}
		}
		
		return builder.toString();
	}
	
}
