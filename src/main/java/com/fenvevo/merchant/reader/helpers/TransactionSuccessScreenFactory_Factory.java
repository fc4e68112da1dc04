/*
 * Builds a TransactionSuccessScreenFactory from one TxResultApi provider under Dagger's Factory
 * contract. Each get asks the provider once, casts the value and calls newInstance, which just
 * runs the constructor. The result is an input to TransactionStatusScreenMigrationHelper_Factory.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.txresult.api.TxResultApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TransactionSuccessScreenFactory_Factory implements Factory {
    private final Provider txResultApiProvider;

    public TransactionSuccessScreenFactory_Factory(Provider txResultApiProvider) {
        this.txResultApiProvider = txResultApiProvider;
    }

    public static TransactionSuccessScreenFactory_Factory create(Provider txResultApiProvider) {
        return new TransactionSuccessScreenFactory_Factory(txResultApiProvider);
    }

    public static TransactionSuccessScreenFactory newInstance(TxResultApi txResultApi) {
        return new TransactionSuccessScreenFactory(txResultApi);
    }

    @Override
    public TransactionSuccessScreenFactory get() {
        return newInstance((TxResultApi) txResultApiProvider.get());
    }
}
