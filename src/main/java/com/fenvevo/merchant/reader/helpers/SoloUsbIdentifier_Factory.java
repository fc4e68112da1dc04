/*
 * Builds a SoloUsbIdentifier from a Context, the platform UsbManager and FeatureUtils under
 * Dagger's Factory contract. The constructor or create stores three raw providers. Each get pulls
 * one value from each, casts it and passes them to newInstance, which only calls the identifier
 * constructor. The identifier produced here is the first input CardReaderHelper_Factory expects.
 */
package com.fenvevo.merchant.reader.helpers;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.fenvevo.base.common.featureflag.FeatureUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SoloUsbIdentifier_Factory implements Factory {
    private final Provider contextProvider;
    private final Provider managerProvider;
    private final Provider featureUtilsProvider;

    /**
     * The expected order is Context, UsbManager, FeatureUtils. With raw providers, a swap compiles
     * and surfaces only as a ClassCastException in get.
     */
    public SoloUsbIdentifier_Factory(
            Provider contextProvider,
            Provider managerProvider,
            Provider featureUtilsProvider
    ) {
        this.contextProvider = contextProvider;
        this.managerProvider = managerProvider;
        this.featureUtilsProvider = featureUtilsProvider;
    }

    public static SoloUsbIdentifier_Factory create(
            Provider contextProvider,
            Provider managerProvider,
            Provider featureUtilsProvider
    ) {
        return new SoloUsbIdentifier_Factory(contextProvider, managerProvider, featureUtilsProvider);
    }

    public static SoloUsbIdentifier newInstance(Context context, UsbManager manager, FeatureUtils featureUtils) {
        return new SoloUsbIdentifier(context, manager, featureUtils);
    }

    @Override
    public SoloUsbIdentifier get() {
        // A fresh identifier is built per call, although the providers may return shared
        // dependencies.
        return newInstance((Context) contextProvider.get(), (UsbManager) managerProvider.get(), (FeatureUtils) featureUtilsProvider.get());
    }
}
