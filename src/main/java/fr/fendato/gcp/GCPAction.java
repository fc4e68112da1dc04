/*
 * Maps each Cloud Print request to its service URL path suffix.
 */
package fr.fendato.gcp;

public enum GCPAction {
	GCP_SEARCH("/search"),GCP_SUBMIT("/submit"),GCP_PRINTER("/printer");
	
	public String value;
	
	GCPAction(final String pValue) {
		value=pValue;
	}
}
