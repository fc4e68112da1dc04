package com.adyen.services.common;

import javax.xml.ws.WebFault;

/**
 * Exception mapped to a SOAP fault.
 */
@WebFault
public class ServiceException extends Exception {
}
