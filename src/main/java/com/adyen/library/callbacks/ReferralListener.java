/*
 * Callback type with no methods; the holder keeps one as referralListener.
 */
package com.adyen.library.callbacks;

public interface ReferralListener {
}
