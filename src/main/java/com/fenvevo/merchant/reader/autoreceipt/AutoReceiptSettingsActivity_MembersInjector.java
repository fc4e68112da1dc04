package com.fenvevo.merchant.reader.autoreceipt;

import unnamed.InstanceInjector;
import unnamed.Provider2;

/**
 * Fills the activity's viewModelFactory field after the activity exists, since the platform
 * creates activities and no constructor injection is possible.
 */
public final class AutoReceiptSettingsActivity_MembersInjector implements InstanceInjector<AutoReceiptSettingsActivity> {
    private final Provider2<AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory> viewModelFactoryProvider;

    public AutoReceiptSettingsActivity_MembersInjector(Provider2<AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static InstanceInjector<AutoReceiptSettingsActivity> create(Provider2<AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory> viewModelFactoryProvider) {
        return new AutoReceiptSettingsActivity_MembersInjector(viewModelFactoryProvider);
    }

    /**
     * Assigns the field directly, so it must be reachable from this package.
     */
    public static void injectViewModelFactory(AutoReceiptSettingsActivity instance, AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @Override // unnamed.InstanceInjector
    public void injectMembers(AutoReceiptSettingsActivity instance) {
        injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
    }
}
