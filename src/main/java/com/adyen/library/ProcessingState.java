/*
 * Payment processing states; the log cleanup keeps the transaction events of InProgress payments.
 */
package com.adyen.library;

public enum ProcessingState {
	InProgress, Processed, Reversed
}
