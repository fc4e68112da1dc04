/*
 * Provides StubMigrationRepository objects by calling its no-argument constructor on each get();
 * create() returns a shared, stateless factory, so repeated lookups return the same factory but
 * different repositories.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import dagger.internal.Factory;

public final class StubMigrationRepository_Factory implements Factory {
    @Override
    public StubMigrationRepository get() {
        return newInstance();
    }

    public static StubMigrationRepository_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static StubMigrationRepository newInstance() {
        return new StubMigrationRepository();
    }

    public static final class InstanceHolder {
        private static final StubMigrationRepository_Factory INSTANCE = new StubMigrationRepository_Factory();

        /**
         * The private constructor keeps the holder from being instantiated; only its static
         * members are used.
         */
        private InstanceHolder() {
        }

        public static StubMigrationRepository_Factory getInstance() {
            return INSTANCE;
        }
    }
}
