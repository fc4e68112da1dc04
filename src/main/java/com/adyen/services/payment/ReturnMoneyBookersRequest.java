/*
 * Request for the MoneyBookers return call, using only the inherited payment fields.
 */
package com.adyen.services.payment;

import com.adyen.framework.acm.Request;

public class ReturnMoneyBookersRequest extends AbstractPaymentRequest implements Request {
}
