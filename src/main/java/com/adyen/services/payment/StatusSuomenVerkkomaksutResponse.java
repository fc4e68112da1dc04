/*
 * Result type with no members beyond the base reference, code and reason.
 */
package com.adyen.services.payment;

public class StatusSuomenVerkkomaksutResponse extends AbstractServiceResult {

}
