/*
 * Supplies a CardReaderMetricsHelper built with no arguments. The stateless factory is shared
 * through InstanceHolder, and get constructs a new helper on every call.
 */
package com.fenvevo.merchant.reader.helpers;

import dagger.internal.Factory;

public final class CardReaderMetricsHelper_Factory implements Factory {
    @Override
    public CardReaderMetricsHelper get() {
        return newInstance();
    }

    public static CardReaderMetricsHelper_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static CardReaderMetricsHelper newInstance() {
        return new CardReaderMetricsHelper();
    }

    /**
     * The holder class is initialised on first use only, giving one lazily created factory that is
     * also thread-safe under JVM class-initialisation rules.
     */
    public static final class InstanceHolder {
        private static final CardReaderMetricsHelper_Factory INSTANCE = new CardReaderMetricsHelper_Factory();

        private InstanceHolder() {
        }

        public static CardReaderMetricsHelper_Factory getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
