package com.adyen.services.posregistration;

/**
 * A registration request made by an app.
 */
public interface RegisterRequest {

	String getAppId();
}
