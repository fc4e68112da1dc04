/*
 * Dagger factory for TxResultApi: get and newInstance each build a fresh object, while create
 * hands back one shared factory.
 */
package com.fenvevo.txresult.api;

import dagger.internal.Factory;

public final class TxResultApi_Factory implements Factory {
    @Override
    public TxResultApi get() {
        return newInstance();
    }

    public static TxResultApi_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static TxResultApi newInstance() {
        return new TxResultApi();
    }

    /**
     * INSTANCE is built once, when create first touches this holder class.
     */
    public static final class InstanceHolder {
        private static final TxResultApi_Factory INSTANCE = new TxResultApi_Factory();

        private InstanceHolder() {
        }

        public static TxResultApi_Factory getInstance() {
            return INSTANCE;
        }
    }
}
