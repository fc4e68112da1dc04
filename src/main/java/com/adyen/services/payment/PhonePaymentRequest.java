package com.adyen.services.payment;

import com.adyen.framework.acm.Request;

/**
 * A phone payment request.
 */
public class PhonePaymentRequest extends AbstractPaymentRequest implements Request {
	
}
