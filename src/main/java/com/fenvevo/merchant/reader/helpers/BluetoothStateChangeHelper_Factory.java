/*
 * Supplies a BluetoothStateChangeHelper that takes no arguments. The factory holds no state, so
 * create returns one shared factory from InstanceHolder, while each get still constructs a new
 * helper.
 */
package com.fenvevo.merchant.reader.helpers;

import dagger.internal.Factory;

public final class BluetoothStateChangeHelper_Factory implements Factory {
    @Override
    public BluetoothStateChangeHelper get() {
        return newInstance();
    }

    public static BluetoothStateChangeHelper_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static BluetoothStateChangeHelper newInstance() {
        return new BluetoothStateChangeHelper();
    }

    /**
     * The JVM initialises this holder on first access only, so the shared factory is made lazily
     * and once, even across threads.
     */
    public static final class InstanceHolder {
        private static final BluetoothStateChangeHelper_Factory INSTANCE = new BluetoothStateChangeHelper_Factory();

        private InstanceHolder() {
        }

        public static BluetoothStateChangeHelper_Factory getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
