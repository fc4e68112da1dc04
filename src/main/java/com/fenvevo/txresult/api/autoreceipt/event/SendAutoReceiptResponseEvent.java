/*
 * Event that bundles an enabled flag, an email, a mobile phone and a SubscriptionType; the
 * constructor sets all four and the class offers only getters afterwards.
 */
package com.fenvevo.txresult.api.autoreceipt.event;

import com.fenvevo.txresult.api.autoreceipt.model.SubscriptionType;

public class SendAutoReceiptResponseEvent {
    private boolean mIsAutoReceiptsEnabled;
    private String mEmail;
    private String mMobilePhone;
    private SubscriptionType mSubscriptionType;

    /**
     * Arguments are stored as given, with no null checks, so the string and enum getters may
     * return null.
     */
    public SendAutoReceiptResponseEvent(boolean isAutoReceiptsEnabled, String email,
                                        String mobilePhone, SubscriptionType subscriptionType) {
        mIsAutoReceiptsEnabled = isAutoReceiptsEnabled;
        mEmail = email;
        mMobilePhone = mobilePhone;
        mSubscriptionType = subscriptionType;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getMobilePhone() {
        return mMobilePhone;
    }

    public SubscriptionType getSubscriptionType() {
        return mSubscriptionType;
    }

    public boolean isAutoReceiptsEnabled() {
        return mIsAutoReceiptsEnabled;
    }
}
