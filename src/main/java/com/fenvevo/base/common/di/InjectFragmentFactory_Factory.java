package com.fenvevo.base.common.di;

import androidx.fragment.app.Fragment;

import java.util.Map;

import unnamed.Provider2;

/**
 * The map of fragment classes to providers is fetched on each get(), so every
 * InjectFragmentFactory gets the map current at that call.
 */
public final class InjectFragmentFactory_Factory implements Provider2 {
    private final Provider2 providerMapProvider;

    public InjectFragmentFactory_Factory(Provider2 provider) {
        this.providerMapProvider = provider;
    }

    public static InjectFragmentFactory_Factory create(Provider2 provider) {
        return new InjectFragmentFactory_Factory(provider);
    }

    public static InjectFragmentFactory newInstance(Map<Class<? extends Fragment>, Provider2> map) {
        return new InjectFragmentFactory(map);
    }

    @Override // unnamed.Provider2
    public InjectFragmentFactory get() {
        // Raw Map cast; the key and value types are not checked at runtime.
        return newInstance((Map) this.providerMapProvider.get());
    }
}
