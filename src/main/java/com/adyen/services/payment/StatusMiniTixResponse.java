/*
 * MiniTix status result with no fields beyond the shared result ones.
 */
package com.adyen.services.payment;

public class StatusMiniTixResponse extends AbstractServiceResult {
}
