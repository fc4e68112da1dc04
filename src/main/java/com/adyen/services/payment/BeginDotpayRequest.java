/*
 * DotPay begin request; all state comes from BeginRedirectRequest, and the class also implements
 * Request.
 */
package com.adyen.services.payment;

import com.adyen.framework.acm.Request;
import com.adyen.services.payment.redirect.BeginRedirectRequest;

public class BeginDotpayRequest extends BeginRedirectRequest implements Request {

}
