package com.fenvevo.merchant.reader.autoreceipt;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;

import unnamed.InstanceInjector;
import unnamed.Provider2;

/**
 * Sets the modal's analytics and event bus fields after the modal is created.
 */
public final class StopAutoReceiptsNotificationModal_MembersInjector implements InstanceInjector<StopAutoReceiptsNotificationModal> {
    private final Provider2<Analytics> analyticsProvider;
    private final Provider2<EventBusWrapper> eventBusWrapperProvider;

    public StopAutoReceiptsNotificationModal_MembersInjector(Provider2<Analytics> analyticsProvider, Provider2<EventBusWrapper> eventBusWrapperProvider) {
        this.analyticsProvider = analyticsProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static InstanceInjector<StopAutoReceiptsNotificationModal> create(Provider2<Analytics> analyticsProvider, Provider2<EventBusWrapper> eventBusWrapperProvider) {
        return new StopAutoReceiptsNotificationModal_MembersInjector(analyticsProvider, eventBusWrapperProvider);
    }

    public static void injectAnalytics(StopAutoReceiptsNotificationModal instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectEventBusWrapper(StopAutoReceiptsNotificationModal instance, EventBusWrapper eventBusWrapper) {
        instance.eventBusWrapper = eventBusWrapper;
    }

    @Override // unnamed.InstanceInjector
    public void injectMembers(StopAutoReceiptsNotificationModal instance) {
        injectAnalytics(instance, this.analyticsProvider.get());
        injectEventBusWrapper(instance, this.eventBusWrapperProvider.get());
    }
}
