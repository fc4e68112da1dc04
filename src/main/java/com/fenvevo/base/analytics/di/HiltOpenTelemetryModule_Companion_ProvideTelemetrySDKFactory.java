/*
 * Dagger factory that builds an OpenTelemetrySdk from an OtelAppConfigurator taken from its
 * provider. It delegates to HiltOpenTelemetryModule.Companion.provideTelemetrySDK. A new
 * configurator lookup and module call happen on every get, since this factory keeps nothing but
 * the provider.
 */
package com.fenvevo.base.analytics.di;

import com.fenvevo.base.analytics.observability.exporters.otel.OtelAppConfigurator;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory implements Factory {
  private final Provider<OtelAppConfigurator> otelAppConfiguratorProvider;

  public HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory(
      Provider<OtelAppConfigurator> otelAppConfiguratorProvider) {
    this.otelAppConfiguratorProvider = otelAppConfiguratorProvider;
  }

  @Override
  public OpenTelemetrySdk get() {
    return provideTelemetrySDK(otelAppConfiguratorProvider.get());
  }

  public static HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory create(
      Provider<OtelAppConfigurator> otelAppConfiguratorProvider) {
    return new HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory(otelAppConfiguratorProvider);
  }

  public static OpenTelemetrySdk provideTelemetrySDK(OtelAppConfigurator otelAppConfigurator) {
    // The module's result is returned as it is, with no checkNotNullFromProvides call around it.
    return HiltOpenTelemetryModule.Companion.provideTelemetrySDK(otelAppConfigurator);
  }
}
