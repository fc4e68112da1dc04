/*
 * Stand-in for the vendor framework's request marker (com.adyen.framework.acm, not served by any registry):
 * the PSP request classes of the terminal library implement it.
 */
package com.adyen.framework.acm;

public interface Request {
}
