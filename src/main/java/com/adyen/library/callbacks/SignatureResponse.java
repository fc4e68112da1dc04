package com.adyen.library.callbacks;

import com.adyen.library.util.Util;

/**
 * Response to a signature request, carrying the signature image data and
 * whether the signature was accepted.
 */
public class SignatureResponse extends GenericCallbackResponse {
		
	/**
	 * The image data for the signature.
	 */
	private byte[] imageData;
	
	/**
	 * Was the signature accepted?
	 */
	private boolean accepted = false;
	
	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	/**
	 * Defaults to false until setAccepted is called.
	 */
	public boolean getAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}
	
	public String toString() {
		return describe();
	}

	
	public String describe() {
		
		StringBuilder sb = new StringBuilder();

		sb.append("\n\n--------------------\n");
		sb.append("SignatureResponse\n");
		sb.append("--------------------\n");
		sb.append("accepted : " + accepted + "\n");
		// Decodes the image bytes with the platform default charset and abbreviates the result; a
		// null image prints as an empty value.
		sb.append("imageData : " + (imageData == null ? "" : Util.abbreviateLongText(new String(imageData))) + "\n");
		sb.append("--------------------\n");
		
		return sb.toString();
	}
	
	
}
