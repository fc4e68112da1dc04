/*
 * DotPay begin response, with nothing added to BeginRedirectResponse.
 */
package com.adyen.services.payment;

import com.adyen.services.payment.redirect.BeginRedirectResponse;

public class BeginDotpayResponse extends BeginRedirectResponse {

}
