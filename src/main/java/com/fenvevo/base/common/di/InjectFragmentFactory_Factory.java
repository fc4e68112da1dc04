/*
 * Creates InjectFragmentFactory from a map linking each Fragment class to a Provider of that
 * fragment, read from providerMapProvider on every get().
 */
package com.fenvevo.base.common.di;

import androidx.fragment.app.Fragment;

import java.util.Map;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InjectFragmentFactory_Factory implements Factory {
    private final Provider providerMapProvider;

    public InjectFragmentFactory_Factory(Provider provider) {
        this.providerMapProvider = provider;
    }

    public static InjectFragmentFactory_Factory create(Provider provider) {
        return new InjectFragmentFactory_Factory(provider);
    }

    public static InjectFragmentFactory newInstance(Map<Class<? extends Fragment>, Provider<Fragment>> map) {
        return new InjectFragmentFactory(map);
    }

    @Override // javax.inject.Provider
    public InjectFragmentFactory get() {
        // The cast is to a raw Map, so the key and value types are not checked here and rely on
        // whatever feeds providerMapProvider.
        return newInstance((Map) this.providerMapProvider.get());
    }
}
