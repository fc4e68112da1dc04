/*
 * Unchecked throwable carrying an error code besides its message.
 */
package fr.fendato.gcp.errors;

public class SubmitError extends Error {

	private String _myErrorCode;

	public SubmitError(String pCode, String pMessage) {
		super(pMessage);
		_myErrorCode = pCode;
	}

	public String getCode() {
		return _myErrorCode;
	}

}
