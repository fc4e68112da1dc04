package com.fenvevo.merchant.api;

/**
 * Login model holding the affiliate key used to log in.
 *
 * <p>
 * Use the {@link Builder Builder} to create an instance.
 */
public final class SumUpLogin {
    /* Fields */
    private String mAffiliateKey;

    private SumUpLogin(Builder builder) {
        this.mAffiliateKey = builder.mAffiliateKey;
    }

    /**
     * Affiliate key is mandatory for login usage.
     *
     * @param affiliateKey the affiliate key
     * @return an instance of {@link Builder} with added affiliate key
     */
    public static Builder builder(String affiliateKey) {
        return new Builder(affiliateKey);
    }

    /**
     *
     * @return the affiliate key
     */
    public final String getAffiliateKey() {
        return this.mAffiliateKey;
    }

    /**
     * Builder for Creating an instance of {@link SumUpLogin}
     *
     * <pre>{@code
     * SumUpLogin login = SumUpLogin.builder("affiliate-key-placeholder")
     *                               .build();
     * }</pre>
     */
    public static final class Builder {
        
        /* Fields */
        private String mAffiliateKey;
        private Builder(String affiliateKey) {
            this.mAffiliateKey = affiliateKey;
        }

        /**
         * <p>Builds the SumUpLogin object with the defined attributes</p>
         *
         * @return built instance of SumUpLogin
         * @throws IllegalArgumentException when affiliate key is missing
         */
        public final SumUpLogin build() {
            if (mAffiliateKey == null) {
                throw new IllegalArgumentException("Affiliate key is mandatory");
            } else {
                return new SumUpLogin(this);
            }
        }
    }


}
