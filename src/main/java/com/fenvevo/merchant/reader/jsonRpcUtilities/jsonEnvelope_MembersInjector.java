package com.fenvevo.merchant.reader.jsonRpcUtilities;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.models.AffiliateModel;

/**
 * The field setters of the Dagger members injector of {@link jsonEnvelope} (the generated file is
 * not in the tree), as the components call them.
 */
public final class jsonEnvelope_MembersInjector {
    private jsonEnvelope_MembersInjector() {
    }

    public static void injectMIdentityModel(jsonEnvelope instance, IdentityModel mIdentityModel) {
        instance.mIdentityModel = mIdentityModel;
    }

    public static void injectMAffiliateModel(jsonEnvelope instance, AffiliateModel mAffiliateModel) {
        instance.mAffiliateModel = mAffiliateModel;
    }

    public static void injectMReaderCoreManager(jsonEnvelope instance, ReaderCoreManager mReaderCoreManager) {
        instance.mReaderCoreManager = mReaderCoreManager;
    }
}
