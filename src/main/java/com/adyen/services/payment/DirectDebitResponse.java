/*
 * Direct debit result; it adds nothing to the base's reference, code and reason.
 */
package com.adyen.services.payment;

public class DirectDebitResponse extends AbstractServiceResult {

}
