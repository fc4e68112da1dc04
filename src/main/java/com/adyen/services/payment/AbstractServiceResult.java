package com.adyen.services.payment;

/**
 * Base of the results the PSP services return.
 */
public abstract class AbstractServiceResult {
}
