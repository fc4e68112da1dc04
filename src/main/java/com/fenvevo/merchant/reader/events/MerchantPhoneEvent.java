/*
 * Holds a mobile number and a landline string, both set by the constructor and read back through
 * separate getters.
 */
package com.fenvevo.merchant.reader.events;

public class MerchantPhoneEvent {
    private String mMobilePhone;
    private String mLandline;

    /**
     * The mobile number comes first and the landline second; both are Strings, so swapping them
     * still compiles.
     */
    public MerchantPhoneEvent(String mobilePhone, String landline) {
        mMobilePhone = mobilePhone;
        mLandline = landline;
    }

    public String getLandline() {
        return mLandline;
    }

    public String getMobilePhone() {
        return mMobilePhone;
    }
}
