package com.fenvevo.base.analytics.observability.exporters.otel;

import com.google.gson.Gson;

import unnamed.Provider2;

/**
 * Creates a new extractor per get; the mapper and Gson are shared only if their providers return
 * the same instances.
 */
public final class OtelHttpCustomAttributesExtractor_Factory implements Provider2 {

    private final Provider2 otelNetworkAttributesMapperProvider;

    private final Provider2 gsonProvider;

    public OtelHttpCustomAttributesExtractor_Factory(Provider2 otelNetworkAttributesMapperProvider, Provider2 gsonProvider) {
        this.otelNetworkAttributesMapperProvider = otelNetworkAttributesMapperProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public OtelHttpCustomAttributesExtractor get() {
        // The mapper provider must yield an OtelNetworkAttributesMapper, which an implementation
        // such as OtelNetworkAttributesMapperImpl can satisfy.
        return newInstance((OtelNetworkAttributesMapper) otelNetworkAttributesMapperProvider.get(), (Gson) gsonProvider.get());
    }

    public static OtelHttpCustomAttributesExtractor_Factory create(Provider2 otelNetworkAttributesMapperProvider, Provider2 gsonProvider) {
        return new OtelHttpCustomAttributesExtractor_Factory(otelNetworkAttributesMapperProvider, gsonProvider);
    }

    public static OtelHttpCustomAttributesExtractor newInstance(OtelNetworkAttributesMapper otelNetworkAttributesMapper, Gson gson) {
        return new OtelHttpCustomAttributesExtractor(otelNetworkAttributesMapper, gson);
    }
}
