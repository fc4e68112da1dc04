/*
 * MoneyBookers begin request built from AbstractPaymentRequest that also implements Request.
 */
package com.adyen.services.payment;

import com.adyen.framework.acm.Request;

public class BeginMoneyBookersRequest extends AbstractPaymentRequest implements Request {
	
}
