package com.adyen.services.posregistration;

/**
 * A registration response that can carry an error.
 */
public interface RegisterResponse {

	void fillError(ErrorCodes errorcode, String errorMessage);
}
