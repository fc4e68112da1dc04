package com.fenvevo.merchant.reader.models;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class ReaderConfigurationModel {
    private String supportPhoneNumber;
    private FeatureSetting readerPaymentFeatureSetting;

    public ReaderConfigurationModel() {
    }

    /** The merchant support number of the reader configuration the backend sent; null before it. */
    public String getSupportPhoneNumber() {
        return supportPhoneNumber;
    }

    public void setSupportPhoneNumber(String supportPhoneNumber) {
        this.supportPhoneNumber = supportPhoneNumber;
    }

    /** Whether reader payments are on in the reader configuration the backend sent; null before it. */
    public FeatureSetting getReaderPaymentFeatureSetting() {
        return readerPaymentFeatureSetting;
    }
}
