/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.fenvevo.base.analytics.di;

public final class HiltWrapper_HiltOpenTelemetryModule {
}
