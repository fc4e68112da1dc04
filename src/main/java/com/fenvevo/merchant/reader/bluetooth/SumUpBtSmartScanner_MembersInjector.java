/*
 * Sets three dependencies on a SumUpBtSmartScanner that already exists, by writing its fields
 * directly rather than through a constructor. injectMembers takes one value from each stored
 * provider and hands it to the matching static inject method. Each of those static methods can
 * also be called on its own to set a single field. Nothing is checked or copied on the way, so
 * whatever a provider returns, null included, lands in the field as it is.
 */
package com.fenvevo.merchant.reader.bluetooth;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SumUpBtSmartScanner_MembersInjector implements MembersInjector<SumUpBtSmartScanner> {

    private final Provider<BluetoothStateChangeHelper> mBluetoothStateChangeHelperProvider;

    private final Provider<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider;

    private final Provider<Analytics> mAnalyticsTrackerProvider;

    public SumUpBtSmartScanner_MembersInjector(
            Provider<BluetoothStateChangeHelper> mBluetoothStateChangeHelperProvider,
            Provider<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider,
            Provider<Analytics> mAnalyticsTrackerProvider) {
        this.mBluetoothStateChangeHelperProvider = mBluetoothStateChangeHelperProvider;
        this.mObservabilityAdapterProvider = mObservabilityAdapterProvider;
        this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
    }

    public static MembersInjector<SumUpBtSmartScanner> create(
            Provider<BluetoothStateChangeHelper> mBluetoothStateChangeHelperProvider,
            Provider<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider,
            Provider<Analytics> mAnalyticsTrackerProvider) {
        return new SumUpBtSmartScanner_MembersInjector(mBluetoothStateChangeHelperProvider,
                mObservabilityAdapterProvider, mAnalyticsTrackerProvider);
    }

    @Override
    public void injectMembers(SumUpBtSmartScanner instance) {
        // Java evaluates each get() before its inject call, so the providers are asked in a fixed
        // order: helper, then observability adapter, then analytics. Every call of injectMembers
        // asks all three again and overwrites fields that were set before.
        injectMBluetoothStateChangeHelper(instance, mBluetoothStateChangeHelperProvider.get());
        injectMObservabilityAdapter(instance, mObservabilityAdapterProvider.get());
        injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
    }

    public static void injectMBluetoothStateChangeHelper(SumUpBtSmartScanner instance,
            BluetoothStateChangeHelper mBluetoothStateChangeHelper) {
        // The injector writes the field directly, so this field of SumUpBtSmartScanner must stay
        // visible to this package. Making it private would break compilation here.
        instance.mBluetoothStateChangeHelper = mBluetoothStateChangeHelper;
    }

    public static void injectMObservabilityAdapter(SumUpBtSmartScanner instance,
            ReaderObservabilityAdapterApi mObservabilityAdapter) {
        instance.mObservabilityAdapter = mObservabilityAdapter;
    }

    public static void injectMAnalyticsTracker(SumUpBtSmartScanner instance,
            Analytics mAnalyticsTracker) {
        instance.mAnalyticsTracker = mAnalyticsTracker;
    }
}
