/*
 * Creates LocaleModifier from a LocaleUtils instance. Each get() resolves the stored provider and
 * builds a new modifier through newInstance.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.util.LocaleUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocaleModifier_Factory implements Factory {

    private final Provider localeUtilsProvider;

    public LocaleModifier_Factory(Provider localeUtilsProvider) {
        this.localeUtilsProvider = localeUtilsProvider;
    }

    @Override
    public LocaleModifier get() {
        // The raw provider result is cast to LocaleUtils; a different bound type throws
        // ClassCastException here.
        return newInstance((LocaleUtils) localeUtilsProvider.get());
    }

    public static LocaleModifier_Factory create(Provider localeUtilsProvider) {
        return new LocaleModifier_Factory(localeUtilsProvider);
    }

    public static LocaleModifier newInstance(LocaleUtils localeUtils) {
        return new LocaleModifier(localeUtils);
    }
}
