package com.adyen.services.payment;

/**
 * Output object for modification operations like capture and refund.
 */
public class ModificationResult {

	/**
	 * The PSP Reference of the modification operation.
	 */
	private String pspReference;
	
	/** The response of the modification operation. */
    private String response;

	public String getPspReference() {
		return pspReference;
	}

	public void setPspReference(String pspReference) {
		this.pspReference = pspReference;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
    
	@Override
	public String toString() {
		// Either value prints as "null" when unset, so the output keeps both positions.
		return "ModificationResult(" + pspReference + "," + response + ")";
	}
}
