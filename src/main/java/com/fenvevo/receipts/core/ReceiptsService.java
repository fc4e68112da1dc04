package com.fenvevo.receipts.core;

/**
 * Stand-in for the card-reader SDK's receipts client (its receipts library is not in the tree):
 * the service type its Dagger module provides.
 */
public interface ReceiptsService {
}
