/*
 * Collects the settings for one payment through a fluent Builder and freezes them into an
 * immutable-looking SumUpPayment with getters only. A caller starts from builder(), chains setters
 * that each return the same Builder, then calls build(), which rejects a missing affiliate key,
 * missing currency, or null/zero product amount before copying every builder field into the
 * payment. Optional fields left unset stay null in the payment. The additional-info map is handed
 * over by reference, so the payment and the builder share one map object.
 */
package com.fenvevo.merchant.api;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Class representing a Payment in the Merchant SDK
 */

@SuppressWarnings("unused")
public final class SumUpPayment {

    /**
     * Tag for the builder's log call when a foreign transaction id is rejected.
     */
    public static final String TAG = "SumUpPayment";

    /**
     * Valid values for currency
     */
    public enum Currency {
        BGN("BGN"),
        BRL("BRL"),
        CHF("CHF"),
        CZK("CZK"),
        DKK("DKK"),
        EUR("EUR"),
        GBP("GBP"),
        HUF("HUF"),
        NOK("NOK"),
        PLN("PLN"),
        RON("RON"),
        SEK("SEK"),
        USD("USD");

        /**
         * Holds the same three-letter text as the constant's name, so EUR.getIsoCode() returns
         * "EUR".
         */
        private final String isoCode;

        Currency(final String theIsoCode) {
            isoCode = theIsoCode;
        }

        public final String getIsoCode() {
            return this.isoCode;
        }
    }


    /**
     * Each field is assigned once in the private constructor and has no setter; optional ones stay
     * null when the builder never set them.
     */
    private String mAffiliateKey;
    private String mAccessToken;
    private Currency mCurrency;
    private Double mProductAmount;
    private Double mTipAmount;
    private String mForeignTransactionId;
    private String mProductTitle;
    private String mReceiptPhoneNumber;
    private String mReceiptEmailAddress;
    private HashMap<String, String> mAdditionalInfo;
    /**
     * Null unless skipSuccessScreen() was called, because the builder only ever stores true.
     */
    private Boolean mIsSkipSuccess;


    /**
     * Reachable only from Builder.build(), after its checks have passed.
     */
    private SumUpPayment(final Builder theBuilder) {
        mAffiliateKey = theBuilder.mAffiliateKey;
        mAccessToken = theBuilder.mAccessToken;
        mCurrency = theBuilder.mCurrency;
        mProductAmount = theBuilder.mProductAmount;
        mTipAmount = theBuilder.mTipAmount;
        mForeignTransactionId = theBuilder.mForeignTransactionId;
        mProductTitle = theBuilder.mProductTitle;
        mReceiptPhoneNumber = theBuilder.mReceiptPhoneNumber;
        mReceiptEmailAddress = theBuilder.mReceiptEmailAddress;
        mAdditionalInfo = theBuilder.mAdditionalInfo;
        mIsSkipSuccess = theBuilder.mSkipSuccessScreen;
    }


    /**
     * Starts with every field null, so build() throws until affiliate key, currency and a non-zero
     * amount are set.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Presets the three values build() requires; the amount is boxed into a Double here.
     */
    public static Builder builder(@NonNull final String theAffiliateKey, @NonNull final double theProductAmount, @NonNull final Currency theCurrency) {
        return new Builder(theAffiliateKey, theProductAmount, theCurrency);
    }

    /**
     * Getters
     */
    public final String getAffiliateKey() {
        return mAffiliateKey;
    }

    public final String getAccessToken() {
        return mAccessToken;
    }

    public final String getForeignTransactionId() {
        return mForeignTransactionId;
    }

    public final Currency getCurrency() {
        return mCurrency;
    }

    public final Double getProductAmount() {
        return mProductAmount;
    }

    public final Double getTipAmount() {
        return mTipAmount;
    }

    public final String getProductTitle() {
        return mProductTitle;
    }

    public final String getReceiptPhoneNumber() {
        return mReceiptPhoneNumber;
    }

    public final String getReceiptEmailAddress() {
        return mReceiptEmailAddress;
    }

    /**
     * Null when addAdditionalInfo was never called; otherwise the very map the builder filled.
     */
    public final HashMap<String, String> getAdditionalInfo() {
        return mAdditionalInfo;
    }

    /**
     * Returns a Boolean, so callers get null rather than false when the screen was not requested.
     */
    public final Boolean isSkipSuccess() {
        return mIsSkipSuccess;
    }


    public static final class Builder {

        private String mAffiliateKey;
        private String mAccessToken;
        private Currency mCurrency;
        private Double mProductAmount;
        private Double mTipAmount;
        private String mForeignTransactionId;
        private String mProductTitle;
        private String mReceiptPhoneNumber;
        private String mReceiptEmailAddress;
        private HashMap<String, String> mAdditionalInfo;
        private Boolean mSkipSuccessScreen;


        private Builder() {

        }

        private Builder(@NonNull final String theAffiliateKey, @NonNull final double theProductAmount, @NonNull final Currency theCurrency) {
            mAffiliateKey = theAffiliateKey;
            mProductAmount = theProductAmount;
            mCurrency = theCurrency;
        }


        /**
         * Builder method
         */

        public final SumUpPayment build() {
            // Checks run in this order, so only the first missing value is reported.
            if (mAffiliateKey == null) {
                throw new IllegalArgumentException("Affiliate key is mandatory");
            }
            if (mCurrency == null) {
                throw new IllegalArgumentException("Currency is mandatory");
            }
            // The Double is unboxed for the comparison; productAmount(0.0) ends here with "Invalid
            // amount", and only null or zero are rejected.
            if (mProductAmount == null || mProductAmount == 0) {
                throw new IllegalArgumentException("Invalid amount");
            }

            return new SumUpPayment(this);
        }

        /**
         * Setters
         */
        public final Builder affiliateKey(@NonNull final String theAffiliateKey) {
            mAffiliateKey = theAffiliateKey;
            return this;
        }

        public final Builder accessToken(String theAccessToken) {
            mAccessToken = theAccessToken;
            return this;
        }

        public final Builder foreignTransactionId(@NonNull final String foreignTransactionId) {
            // A too-long id is logged and dropped without throwing: with 129 characters the
            // previously stored id, or null, is kept and the chain continues.
            if (foreignTransactionId.length() > 128) {
                Log.e(TAG, "Foreign transaction id can not exceed 128 chars");
            } else {
                mForeignTransactionId = foreignTransactionId;
            }
            return this;
        }

        public final Builder productTitle(@NonNull final String theProductTitle) {
            mProductTitle = theProductTitle;
            return this;
        }

        public final Builder productAmount(@NonNull final double theAmount) {
            mProductAmount = theAmount;
            return this;
        }

        public final Builder currency(@NonNull final Currency theCurrency) {
            mCurrency = theCurrency;
            return this;
        }

        public final Builder tipAmount(@NonNull final double theAmount) {
            mTipAmount = theAmount;
            return this;
        }

        public final Builder receiptEmail(@NonNull final String theReceiptEmailAddress) {
            mReceiptEmailAddress = theReceiptEmailAddress;
            return this;
        }

        public final Builder receiptSMS(@NonNull final String theReceiptPhoneNumber) {
            mReceiptPhoneNumber = theReceiptPhoneNumber;
            return this;
        }

        public final Builder addAdditionalInfo(@NonNull final String key, @NonNull final String value) {
            // The map is created lazily on the first entry; a repeated key replaces the earlier
            // value.
            if (mAdditionalInfo == null) {
                mAdditionalInfo = new HashMap<>();
            }
            mAdditionalInfo.put(key, value);
            return this;
        }

        /**
         * There is no call to clear this flag once set on a builder.
         */
        public final Builder skipSuccessScreen() {
            mSkipSuccessScreen = true;
            return this;
        }

    }
}
