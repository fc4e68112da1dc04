package com.fenvevo.merchant.reader.models;

import com.fenvevo.merchant.reader.util.ReaderOSUtils;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class AffiliateModel {
    public final ReaderOSUtils readerOsUtils;

    public AffiliateModel(ReaderOSUtils readerOsUtils) {
        this.readerOsUtils = readerOsUtils;
    }

    /** Clears the affiliate data of the session: this stand-in keeps none. */
    public void reset() {
    }
}
