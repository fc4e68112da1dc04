package com.fenvevo.merchant.reader.util;

import android.content.Context;

import com.fenvevo.base.common.di.HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;

/**
 * The reader module's static feature-flag check: the flag as the app's FeatureUtils stores it (its
 * preferences, keyed by the flag's name). A flag never set is off: the reader module's flags have
 * no default in FeatureFlagProvider.
 */
public final class FeatureUtils {

    private FeatureUtils() {
    }

    public static boolean isFeatureEnabled(String featureName) {
        if (featureName == null) {
            return false;
        }
        Context context = ReaderModuleCoreState.Instance().getContext();
        return HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory.provideSharedPreferences(context)
                .getBoolean(featureName, false);
    }
}
