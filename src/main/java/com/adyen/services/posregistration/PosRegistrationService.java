package com.adyen.services.posregistration;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * SOAP endpoint of the PSP for registering the app and its devices. RunSoapRequest looks the called
 * method up by its name.
 */
@WebService()
public interface PosRegistrationService {

	@WebMethod()
	@WebResult(name = "response")
	public RegisterAppResponse registerApp(@WebParam(name = "request") RegisterAppRequest request);

	@WebMethod()
	@WebResult(name = "response")
	public RegisterDeviceResponse registerDevice(@WebParam(name = "request") RegisterDeviceRequest request);
}
