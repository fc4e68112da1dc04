package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.txresult.api.TxResultApi;

import unnamed.Provider2;

/**
 * Provider for TransactionSuccessScreenFactory, with TxResultApi as its single dependency.
 */
public final class TransactionSuccessScreenFactory_Factory implements Provider2 {
    private final Provider2 txResultApiProvider;

    public TransactionSuccessScreenFactory_Factory(Provider2 txResultApiProvider) {
        this.txResultApiProvider = txResultApiProvider;
    }

    public static TransactionSuccessScreenFactory_Factory create(Provider2 txResultApiProvider) {
        return new TransactionSuccessScreenFactory_Factory(txResultApiProvider);
    }

    public static TransactionSuccessScreenFactory newInstance(TxResultApi txResultApi) {
        return new TransactionSuccessScreenFactory(txResultApi);
    }

    @Override
    public TransactionSuccessScreenFactory get() {
        // The API is resolved on every call; a new factory is built each time.
        return newInstance((TxResultApi) txResultApiProvider.get());
    }
}
