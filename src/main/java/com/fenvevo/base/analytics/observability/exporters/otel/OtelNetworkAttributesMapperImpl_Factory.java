/*
 * Builds OtelNetworkAttributesMapperImpl from the set of Modifier objects. Each get() fetches the
 * set from the stored provider and constructs a new mapper around it.
 */
package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.observabilitylib.core.modifier.Modifier;

import java.util.Set;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OtelNetworkAttributesMapperImpl_Factory implements Factory {

    private final Provider modifiersProvider;

    public OtelNetworkAttributesMapperImpl_Factory(Provider modifiersProvider) {
        this.modifiersProvider = modifiersProvider;
    }

    @Override
    public OtelNetworkAttributesMapperImpl get() {
        // The raw provider result is cast to Set and reaches the Set<Modifier> parameter without
        // an element check.
        return newInstance((Set) modifiersProvider.get());
    }

    public static OtelNetworkAttributesMapperImpl_Factory create(Provider modifiersProvider) {
        return new OtelNetworkAttributesMapperImpl_Factory(modifiersProvider);
    }

    public static OtelNetworkAttributesMapperImpl newInstance(Set<Modifier> set) {
        return new OtelNetworkAttributesMapperImpl(set);
    }
}
