/*
 * Payment request used for a balance check; it adds no members to its bases.
 */
package com.adyen.services.payment;

import com.adyen.framework.acm.Request;

public class BalanceCheckRequest extends AbstractPaymentRequest implements Request {

}
