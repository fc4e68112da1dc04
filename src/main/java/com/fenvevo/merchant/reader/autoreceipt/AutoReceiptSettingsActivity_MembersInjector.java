/*
 * Dagger members injector that sets the view-model factory field on an AutoReceiptSettingsActivity
 * after the activity exists. injectMembers takes one factory from the provider on each call and
 * writes it straight into the activity's viewModelFactory field through injectViewModelFactory.
 * Because the field is assigned directly, that field must stay non-private and in this package.
 */
package com.fenvevo.merchant.reader.autoreceipt;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AutoReceiptSettingsActivity_MembersInjector implements MembersInjector<AutoReceiptSettingsActivity> {
    private final Provider<AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory> viewModelFactoryProvider;

    public AutoReceiptSettingsActivity_MembersInjector(Provider<AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<AutoReceiptSettingsActivity> create(Provider<AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory> viewModelFactoryProvider) {
        return new AutoReceiptSettingsActivity_MembersInjector(viewModelFactoryProvider);
    }

    public static void injectViewModelFactory(AutoReceiptSettingsActivity instance, AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @Override // unnamed.MembersInjector
    public void injectMembers(AutoReceiptSettingsActivity instance) {
        injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
    }
}
