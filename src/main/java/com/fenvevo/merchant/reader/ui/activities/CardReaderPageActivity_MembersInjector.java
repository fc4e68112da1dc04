/*
 * Fills the six dependency fields of a CardReaderPageActivity after the activity object already
 * exists. The constructor stores one provider per field; injectMembers() then fetches a value from
 * each provider and writes it through the matching static inject method. The static methods can
 * also be called one at a time to set a single field. Because they assign the activity fields
 * directly from this class, those fields must be at least package-visible and cannot be private.
 */
package com.fenvevo.merchant.reader.ui.activities;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.ui.FeatureSettingsUpdateHandler;
import com.fenvevo.merchant.reader.usecase.GetCardReaderSetupActivityIntentUseCase;
import com.fenvevo.merchant.reader.viewmodels.CardReaderPageViewModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CardReaderPageActivity_MembersInjector implements MembersInjector {
    /**
     * Each provider is queried on every injectMembers() call, not when this injector is
     * constructed.
     */
    private final Provider eventBusWrapperProvider;
    private final Provider featureSettingsHandlerProvider;
    private final Provider getCardReaderSetupActivityIntentUseCaseProvider;
    private final Provider permissionUtilsProvider;
    private final Provider readerConfigurationModelProvider;
    private final Provider viewModelFactoryProvider;

    /**
     * Parameter order differs from the field declaration order and is the order create() and
     * callers must follow: configuration model, view-model factory, feature-settings handler,
     * setup-intent use case, permission utils, event bus.
     */
    public CardReaderPageActivity_MembersInjector(Provider readerConfigurationModelProvider, Provider viewModelFactoryProvider, Provider featureSettingsHandlerProvider, Provider getCardReaderSetupActivityIntentUseCaseProvider, Provider permissionUtilsProvider, Provider eventBusWrapperProvider) {
        this.readerConfigurationModelProvider = readerConfigurationModelProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.featureSettingsHandlerProvider = featureSettingsHandlerProvider;
        this.getCardReaderSetupActivityIntentUseCaseProvider = getCardReaderSetupActivityIntentUseCaseProvider;
        this.permissionUtilsProvider = permissionUtilsProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    /**
     * Returns the interface type, so callers hold a MembersInjector rather than this class.
     */
    public static MembersInjector create(Provider readerConfigurationModelProvider, Provider viewModelFactoryProvider, Provider featureSettingsHandlerProvider, Provider getCardReaderSetupActivityIntentUseCaseProvider, Provider permissionUtilsProvider, Provider eventBusWrapperProvider) {
        return new CardReaderPageActivity_MembersInjector(readerConfigurationModelProvider, viewModelFactoryProvider, featureSettingsHandlerProvider, getCardReaderSetupActivityIntentUseCaseProvider, permissionUtilsProvider, eventBusWrapperProvider);
    }

    /**
     * A plain field write with no null check; passing null clears the field.
     */
    public static void injectEventBusWrapper(CardReaderPageActivity cardReaderPageActivity, EventBusWrapper eventBusWrapper) {
        cardReaderPageActivity.eventBusWrapper = eventBusWrapper;
    }

    public static void injectFeatureSettingsHandler(CardReaderPageActivity cardReaderPageActivity, FeatureSettingsUpdateHandler featureSettingsUpdateHandler) {
        cardReaderPageActivity.featureSettingsHandler = featureSettingsUpdateHandler;
    }

    public static void injectGetCardReaderSetupActivityIntentUseCase(CardReaderPageActivity cardReaderPageActivity, GetCardReaderSetupActivityIntentUseCase getCardReaderSetupActivityIntentUseCase) {
        cardReaderPageActivity.getCardReaderSetupActivityIntentUseCase = getCardReaderSetupActivityIntentUseCase;
    }

    public static void injectPermissionUtils(CardReaderPageActivity cardReaderPageActivity, PermissionUtils permissionUtils) {
        cardReaderPageActivity.permissionUtils = permissionUtils;
    }

    public static void injectReaderConfigurationModel(CardReaderPageActivity cardReaderPageActivity, ReaderConfigurationModel readerConfigurationModel) {
        cardReaderPageActivity.readerConfigurationModel = readerConfigurationModel;
    }

    /**
     * Stores the CardReaderPageViewModelFactory type nested in CardReaderPageViewModel, not a view
     * model instance.
     */
    public static void injectViewModelFactory(CardReaderPageActivity cardReaderPageActivity, CardReaderPageViewModel.CardReaderPageViewModelFactory cardReaderPageViewModelFactory) {
        cardReaderPageActivity.viewModelFactory = cardReaderPageViewModelFactory;
    }

    @Override // unnamed.MembersInjector
    public void injectMembers(Object instance) {
        injectMembers((CardReaderPageActivity) instance);
    }

    /**
     * Assigns fields in constructor parameter order; each provider get() runs here, so a provider
     * that throws stops injection midway and leaves the earlier fields already set on the
     * activity.
     */
    public void injectMembers(CardReaderPageActivity cardReaderPageActivity) {
        injectReaderConfigurationModel(cardReaderPageActivity, (ReaderConfigurationModel) this.readerConfigurationModelProvider.get());
        injectViewModelFactory(cardReaderPageActivity, (CardReaderPageViewModel.CardReaderPageViewModelFactory) this.viewModelFactoryProvider.get());
        injectFeatureSettingsHandler(cardReaderPageActivity, (FeatureSettingsUpdateHandler) this.featureSettingsHandlerProvider.get());
        injectGetCardReaderSetupActivityIntentUseCase(cardReaderPageActivity, (GetCardReaderSetupActivityIntentUseCase) this.getCardReaderSetupActivityIntentUseCaseProvider.get());
        injectPermissionUtils(cardReaderPageActivity, (PermissionUtils) this.permissionUtilsProvider.get());
        injectEventBusWrapper(cardReaderPageActivity, (EventBusWrapper) this.eventBusWrapperProvider.get());
    }
}
