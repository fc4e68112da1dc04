package com.adyen.services.payment;

/**
 * Base of the results the PSP services return: the PSP reference, the result code and, when
 * refused, the reason.
 */
public abstract class AbstractServiceResult {

	private String pspReference;

	private String resultCode;

	private String refusalReason;

	public String getPspReference() {
		return pspReference;
	}

	public void setPspReference(String pspReference) {
		this.pspReference = pspReference;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getRefusalReason() {
		return refusalReason;
	}

	public void setRefusalReason(String refusalReason) {
		this.refusalReason = refusalReason;
	}
}
