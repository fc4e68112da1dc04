/*
 * Builds OtelHttpCustomAttributesExtractor from an OtelNetworkAttributesMapper and a Gson
 * instance. The stored providers are resolved on every get(), and the results are passed to
 * newInstance, which calls the constructor. OtelOkhttpFactoryImpl_Factory takes this extractor as
 * its first dependency.
 */
package com.fenvevo.base.analytics.observability.exporters.otel;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OtelHttpCustomAttributesExtractor_Factory implements Factory {

    private final Provider otelNetworkAttributesMapperProvider;

    private final Provider gsonProvider;

    public OtelHttpCustomAttributesExtractor_Factory(Provider otelNetworkAttributesMapperProvider, Provider gsonProvider) {
        this.otelNetworkAttributesMapperProvider = otelNetworkAttributesMapperProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public OtelHttpCustomAttributesExtractor get() {
        // The mapper is resolved before Gson because Java evaluates arguments left to right; the
        // raw results are cast, and a mismatched type throws ClassCastException.
        return newInstance((OtelNetworkAttributesMapper) otelNetworkAttributesMapperProvider.get(), (Gson) gsonProvider.get());
    }

    public static OtelHttpCustomAttributesExtractor_Factory create(Provider otelNetworkAttributesMapperProvider, Provider gsonProvider) {
        return new OtelHttpCustomAttributesExtractor_Factory(otelNetworkAttributesMapperProvider, gsonProvider);
    }

    /**
     * Usable without Dagger when both collaborators are already built.
     */
    public static OtelHttpCustomAttributesExtractor newInstance(OtelNetworkAttributesMapper otelNetworkAttributesMapper, Gson gson) {
        return new OtelHttpCustomAttributesExtractor(otelNetworkAttributesMapper, gson);
    }
}
