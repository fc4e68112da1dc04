/*
 * Carries a callback request's amount and a string-to-string map of additional data, both filled
 * through setters, and renders them as a multi-line text block for toString and describe; neither
 * field has a getter here.
 */
package com.adyen.library.callbacks;

import com.adyen.library.util.Util;
import com.adyen.services.common.Amount;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * An AdditionalDataRequest object holds an amount and a map of additional data.
 */
public class AdditionalDataRequest extends GenericCallbackRequest {

	/**
	 * Amount information.
	 */
	private Amount amount;

	/**
	 * Map of additional data.
	 */
	private Map<String, String> additionalData;

	public void setAdditionalData(Map<String, String> additionalData) {
		this.additionalData = additionalData;
	}
	
	public void setAmount(Amount amount) {
		this.amount = amount;
	}
	
	@Override
	public String toString() {
		return describe();
	}

	
	/**
	 * Builds a header and then one line per non-null field, so a request with neither field set
	 * prints only the header and its rule.
	 */
	public String describe() {
		
		StringBuilder sb = new StringBuilder();

		sb.append("\n\nAdditionalDataRequest\n");
		sb.append("-----------------------------\n");
		
		if (amount != null) {
			sb.append("amount         : ");
			sb.append(amount);
			sb.append("\n");
		}
		
		if (additionalData != null) {
			Set<Entry<String, String>> entries = additionalData.entrySet();
			
			// Entries print in the map's own iteration order; keys print whole, while values pass
			// through Util.abbreviateLongText.
			for(Entry<String, String> entry : entries) {
				sb.append("additional data : ");
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(Util.abbreviateLongText(entry.getValue()));
				sb.append("\n");
			}
		}
		
		return sb.toString();
	}
	
}
