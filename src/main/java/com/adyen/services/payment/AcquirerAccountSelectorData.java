/*
 * Marker interface with no methods, usable only as a type.
 */
package com.adyen.services.payment;

public interface AcquirerAccountSelectorData {
}
