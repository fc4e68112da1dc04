/*
 * MoneyBookers status request, typed as a Request, with only inherited payment fields.
 */
package com.adyen.services.payment;

import com.adyen.framework.acm.Request;

public class StatusMoneyBookersRequest extends AbstractPaymentRequest implements Request {
}
