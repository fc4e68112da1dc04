package com.fenvevo.merchant.reader.api;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.models.AffiliateModel;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class ReaderAffiliateHelper {
    public final ConfigProvider configProvider;
    public final AffiliateModel affiliateModel;

    public ReaderAffiliateHelper(ConfigProvider configProvider, AffiliateModel affiliateModel) {
        this.configProvider = configProvider;
        this.affiliateModel = affiliateModel;
    }
}
