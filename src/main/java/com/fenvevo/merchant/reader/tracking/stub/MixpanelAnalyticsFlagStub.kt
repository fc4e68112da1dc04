/*
 * Creates a MixpanelAnalyticsFlag whose remote configuration is a RemoteConfigurationStub.
 */
package com.fenvevo.merchant.reader.tracking.stub

import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag

class MixpanelAnalyticsFlagStub :
    MixpanelAnalyticsFlag(remoteConfiguration = RemoteConfigurationStub())
