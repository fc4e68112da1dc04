/*
 * Builds a TransactionStatusScreenMigrationHelper from a TxResultApi, a
 * TransactionStatusScreenFeatureFlag and a TransactionSuccessScreenFactory under Dagger's Factory
 * contract. Three raw providers are kept. Each get asks them in that order, casts the values and
 * passes them to newInstance, which only calls the helper constructor. The flag and success-screen
 * types are built by the two neighbouring factories, and TransactionSuccessScreenFactory also
 * takes a TxResultApi. Whether the helper and that factory see one TxResultApi or two therefore
 * depends on how the TxResultApi provider is scoped.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.txresult.api.TxResultApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TransactionStatusScreenMigrationHelper_Factory implements Factory {
    private final Provider txResultApiProvider;
    private final Provider transactionStatusScreenFeatureFlagProvider;
    private final Provider transactionSuccessScreenFactoryProvider;

    /**
     * Order is TxResultApi, flag, success-screen factory. Raw Provider types let a wrong order
     * compile, and the error then shows up as a ClassCastException in get.
     */
    public TransactionStatusScreenMigrationHelper_Factory(
            Provider txResultApiProvider,
            Provider transactionStatusScreenFeatureFlagProvider,
            Provider transactionSuccessScreenFactoryProvider
    ) {
        this.txResultApiProvider = txResultApiProvider;
        this.transactionStatusScreenFeatureFlagProvider = transactionStatusScreenFeatureFlagProvider;
        this.transactionSuccessScreenFactoryProvider = transactionSuccessScreenFactoryProvider;
    }

    public static TransactionStatusScreenMigrationHelper_Factory create(
            Provider txResultApiProvider,
            Provider transactionStatusScreenFeatureFlagProvider,
            Provider transactionSuccessScreenFactoryProvider
    ) {
        return new TransactionStatusScreenMigrationHelper_Factory(txResultApiProvider, transactionStatusScreenFeatureFlagProvider, transactionSuccessScreenFactoryProvider);
    }

    public static TransactionStatusScreenMigrationHelper newInstance(
            TxResultApi txResultApi,
            TransactionStatusScreenFeatureFlag transactionStatusScreenFeatureFlag,
            TransactionSuccessScreenFactory transactionSuccessScreenFactory
    ) {
        return new TransactionStatusScreenMigrationHelper(txResultApi, transactionStatusScreenFeatureFlag, transactionSuccessScreenFactory);
    }

    @Override
    public TransactionStatusScreenMigrationHelper get() {
        // One helper per call; if the TxResultApi provider throws, the flag and success-screen
        // providers are never queried.
        return newInstance((TxResultApi) txResultApiProvider.get(), (TransactionStatusScreenFeatureFlag) transactionStatusScreenFeatureFlagProvider.get(), (TransactionSuccessScreenFactory) transactionSuccessScreenFactoryProvider.get());
    }
}
