package com.fenvevo.merchant.reader.helpers;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: the fields its generated injector sets.
 */
public class CardReaderMetricsHelper {

    public CardReaderMetricsHelper() {
    }
}
