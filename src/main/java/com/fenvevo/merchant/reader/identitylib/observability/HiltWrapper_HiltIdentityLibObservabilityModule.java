/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

public final class HiltWrapper_HiltIdentityLibObservabilityModule {
}
