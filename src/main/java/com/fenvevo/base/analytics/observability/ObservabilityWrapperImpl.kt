/*
 * Sets up the observability library, but only when remote config enables it. The library gets the
 * injected modifiers and a freshly built list of exporters. init checks the
 * "observabilitykit_enabled" flag first, so the exporters are created only on that path. The
 * Pythia exporter is started through createAndStart only on that path as well. The OpenTelemetry
 * span exporter is included only when a second remote flag is on and an SDK instance was injected.
 */
package com.fenvevo.base.analytics.observability

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.model.AppConfiguration
import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.core.exporter.tools.ConsoleExporter
import com.fenvevo.observabilitylib.core.modifier.Modifier
import com.fenvevo.observabilitylib.instrumentation.span.OtelSpanExporter
import com.fenvevo.observabilitylib.monitoring.pythia.PythiaExporter
import com.fenvevo.observablib.crashreporting.exception.CrashlyticsExporter

import io.opentelemetry.sdk.OpenTelemetrySdk

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ObservabilityWrapperImpl @Inject constructor(
    private val remoteConfig: RemoteConfig,
    private val appConfiguration: AppConfiguration,
    private val openTelemetrySdk: OpenTelemetrySdk?,
    private val context: Context,
    private val modifiers: Set<@JvmSuppressWildcards Modifier>,
) : ObservabilityWrapper {

    /**
     * listOfNotNull drops the null branch. The result therefore holds three exporters when the
     * OpenTelemetry flag is off or the SDK is null, and four otherwise. Each call builds new
     * exporter instances.
     */
    private fun observabilityLibExporters(): List<Exporter> {
        return listOfNotNull(
            ConsoleExporter(),
            CrashlyticsExporter(FirebaseCrashlytics.getInstance()),
            PythiaExporter.createAndStart(context, appConfiguration.isInternalBuild),
            if (remoteConfig.boolForIdentifier("open_telemetry_enabled") &&
                openTelemetrySdk != null
            ) {
                // The tracer is requested under a fixed instrumentation name and version. Every
                // span this exporter sees therefore comes from that one tracer.
                OtelSpanExporter(
                    openTelemetrySdk.getTracer(
                        "merchant-app",
                        "1.0.0",
                    ),
                )
            } else {
                null
            },
        )
    }

    /**
     * Initializes the ObservabilityKit.
     */
    override fun init() {
        if (remoteConfig.boolForIdentifier("observabilitykit_enabled")) {
            ObservabilityFactory.setUp(
                modifiers.toList(),
                observabilityLibExporters(),
                appConfiguration.isInternalBuild,
            )
        }
    }
}
