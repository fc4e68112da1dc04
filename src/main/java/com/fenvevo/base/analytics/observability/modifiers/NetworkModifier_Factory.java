/*
 * Builds NetworkModifier from an Android Context. Each get() fetches the Context from the stored
 * provider and constructs a new modifier.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkModifier_Factory implements Factory {

    private final Provider contextProvider;

    public NetworkModifier_Factory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public NetworkModifier get() {
        // The raw result is cast to Context; a mismatched binding throws ClassCastException before
        // construction.
        return newInstance((Context) contextProvider.get());
    }

    public static NetworkModifier_Factory create(Provider contextProvider) {
        return new NetworkModifier_Factory(contextProvider);
    }

    public static NetworkModifier newInstance(Context context) {
        return new NetworkModifier(context);
    }
}
