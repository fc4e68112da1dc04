/*
 * Assigns the seven dependency fields of an SSOLoginActivity that already exists, since nothing
 * here constructs the activity. The typed injectMembers asks each stored provider for a value and
 * passes it to the matching static inject method, which writes straight into the activity field;
 * the Object overload only casts and forwards. Those fields therefore cannot be private, and they
 * stay unset until injectMembers runs.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;

import unnamed.AuthRequestProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SSOLoginActivity_MembersInjector implements MembersInjector {
    /**
     * These are raw Provider fields: only the casts in injectMembers bind each one to its field
     * type.
     */
    private final Provider locationManagerProvider;
    private final Provider permissionUtilsProvider;
    private final Provider viewModelFactoryProvider;
    private final Provider loginIntentProvider;
    private final Provider readerAffiliateHelperProvider;
    private final Provider eventBusWrapperProvider;
    private final Provider authRequestProvider;

    /**
     * Interface entry point; passing anything other than an SSOLoginActivity throws
     * ClassCastException at the cast.
     */
    public void injectMembers(Object obj) {
        injectMembers((SSOLoginActivity) obj);
    }

    /**
     * Providers map by position: provider is the location manager, provider5 the affiliate helper
     * and provider7 the auth request provider. A swap between them is only caught at cast time.
     */
    public SSOLoginActivity_MembersInjector(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        this.locationManagerProvider = provider;
        this.permissionUtilsProvider = provider2;
        this.viewModelFactoryProvider = provider3;
        this.loginIntentProvider = provider4;
        this.readerAffiliateHelperProvider = provider5;
        this.eventBusWrapperProvider = provider6;
        this.authRequestProvider = provider7;
    }

    public static MembersInjector create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        return new SSOLoginActivity_MembersInjector(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Each static setter can be called alone, for example to replace one field on an activity
     * without touching the other six.
     */
    public static void injectAuthRequestProvider(SSOLoginActivity sSOLoginActivity, AuthRequestProvider authRequestProvider) {
        sSOLoginActivity.authRequestProvider = authRequestProvider;
    }

    public static void injectEventBusWrapper(SSOLoginActivity sSOLoginActivity, EventBusWrapper eventBusWrapper) {
        sSOLoginActivity.eventBusWrapper = eventBusWrapper;
    }

    public static void injectLocationManager(SSOLoginActivity sSOLoginActivity, LocationManager locationManager) {
        sSOLoginActivity.locationManager = locationManager;
    }

    public static void injectLoginIntentProvider(SSOLoginActivity sSOLoginActivity, LoginIntentProvider loginIntentProvider) {
        sSOLoginActivity.loginIntentProvider = loginIntentProvider;
    }

    public static void injectPermissionUtils(SSOLoginActivity sSOLoginActivity, PermissionUtils permissionUtils) {
        sSOLoginActivity.permissionUtils = permissionUtils;
    }

    public static void injectReaderAffiliateHelper(SSOLoginActivity sSOLoginActivity, ReaderAffiliateHelper readerAffiliateHelper) {
        sSOLoginActivity.readerAffiliateHelper = readerAffiliateHelper;
    }

    public static void injectViewModelFactory(SSOLoginActivity sSOLoginActivity, SSOLoginViewModel.Factory factory) {
        sSOLoginActivity.viewModelFactory = factory;
    }

    /**
     * Fields are filled in a fixed order, location manager first and auth request provider last,
     * with one provider lookup each. If a lookup throws, the fields already set keep their values
     * and the rest stay unassigned.
     */
    public void injectMembers(SSOLoginActivity sSOLoginActivity) {
        injectLocationManager(sSOLoginActivity, (LocationManager) this.locationManagerProvider.get());
        injectPermissionUtils(sSOLoginActivity, (PermissionUtils) this.permissionUtilsProvider.get());
        injectViewModelFactory(sSOLoginActivity, (SSOLoginViewModel.Factory) this.viewModelFactoryProvider.get());
        injectLoginIntentProvider(sSOLoginActivity, (LoginIntentProvider) this.loginIntentProvider.get());
        injectReaderAffiliateHelper(sSOLoginActivity, (ReaderAffiliateHelper) this.readerAffiliateHelperProvider.get());
        injectEventBusWrapper(sSOLoginActivity, (EventBusWrapper) this.eventBusWrapperProvider.get());
        injectAuthRequestProvider(sSOLoginActivity, (AuthRequestProvider) this.authRequestProvider.get());
    }
}
