package com.fenvevo.merchant.reader.helpers;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class CardReaderMetricsHelper {

    public CardReaderMetricsHelper() {
    }
}
