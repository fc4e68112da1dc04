/*
 * Dagger members injector for StopAutoReceiptsNotificationModal that fills its analytics and
 * eventBusWrapper fields. injectMembers resolves each provider once per call, analytics first and
 * then the event bus. It assigns each value through its own static helper. The static helpers let
 * other generated code set one field at a time. Both targets are written directly, so they must
 * stay non-private and in this package.
 */
package com.fenvevo.merchant.reader.autoreceipt;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class StopAutoReceiptsNotificationModal_MembersInjector implements MembersInjector<StopAutoReceiptsNotificationModal> {
    private final Provider<Analytics> analyticsProvider;
    private final Provider<EventBusWrapper> eventBusWrapperProvider;

    public StopAutoReceiptsNotificationModal_MembersInjector(Provider<Analytics> analyticsProvider, Provider<EventBusWrapper> eventBusWrapperProvider) {
        this.analyticsProvider = analyticsProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static MembersInjector<StopAutoReceiptsNotificationModal> create(Provider<Analytics> analyticsProvider, Provider<EventBusWrapper> eventBusWrapperProvider) {
        return new StopAutoReceiptsNotificationModal_MembersInjector(analyticsProvider, eventBusWrapperProvider);
    }

    public static void injectAnalytics(StopAutoReceiptsNotificationModal instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectEventBusWrapper(StopAutoReceiptsNotificationModal instance, EventBusWrapper eventBusWrapper) {
        instance.eventBusWrapper = eventBusWrapper;
    }

    @Override // unnamed.MembersInjector
    public void injectMembers(StopAutoReceiptsNotificationModal instance) {
        injectAnalytics(instance, this.analyticsProvider.get());
        injectEventBusWrapper(instance, this.eventBusWrapperProvider.get());
    }
}
