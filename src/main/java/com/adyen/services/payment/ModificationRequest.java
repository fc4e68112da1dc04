package com.adyen.services.payment;

import com.adyen.services.common.Amount;

import java.util.Map;

/**
 * Input object for merchant-modification operations like capture and refund.
 */
public class ModificationRequest {
	/**
	 * The merchant account with the PSP.
	 */
	private String merchantAccount;
	
	/**
	 * The amount of the modification.
	 */
	private Amount modificationAmount;
	
	/**
	 * The authorisation code of the original payment.
	 */
	private String authorisationCode;
	
	/**
	 * The original pspReference from the payment you want to modify.
	 */
	private String originalReference;

	/**
	 * The reference of this request.
	 */
	private String reference;

	/**
	 * Any additionalData associated with the request.
	 */
	private Map<String, String> additionalData;

	public Map<String, String> getAdditionalData() {
		return additionalData;
	}
	
	/**
	 * The caller's map is stored by reference, so later changes to it show up in this request.
	 */
	public void setAdditionalData(final Map<String, String> additionalData) {
		this.additionalData = additionalData;
	}

	public String getMerchantAccount() {
		return merchantAccount;
	}

	public void setMerchantAccount(final String merchantAccount) {
		this.merchantAccount = merchantAccount;
	}

	public Amount getModificationAmount() {
		return modificationAmount;
	}

	public void setModificationAmount(final Amount modificationAmount) {
		this.modificationAmount = modificationAmount;
	}
	
	public String getOriginalReference() {
		return originalReference;
	}

	public void setOriginalReference(final String originalReference) {
		this.originalReference = originalReference;
	}

	@Override
	public String toString() {
		// Neither authorisationCode nor additionalData has a setter or getter here, so
		// authorisationCode prints as null unless set elsewhere, and additionalData is left out of
		// this string.
		String ret = "merchantAccount=" + merchantAccount + 
				",originalReference=" + originalReference +
				",modificationAmount=" + modificationAmount +
				",reference=" + reference +
				",authorisationCode=" + authorisationCode;
		return ret;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(final String reference) {
		this.reference = reference;
	}
}
