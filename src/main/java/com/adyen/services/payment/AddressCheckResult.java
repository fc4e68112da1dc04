/*
 * Address check result, with nothing added to AbstractServiceResult.
 */
package com.adyen.services.payment;

public class AddressCheckResult extends AbstractServiceResult {

}
