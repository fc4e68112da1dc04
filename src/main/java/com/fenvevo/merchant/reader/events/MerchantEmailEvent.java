/*
 * Wraps one email string, set once by the constructor and returned by its getter.
 */
package com.fenvevo.merchant.reader.events;

public class MerchantEmailEvent {
    private String mEmail;

    public MerchantEmailEvent(String email) {
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }
}
