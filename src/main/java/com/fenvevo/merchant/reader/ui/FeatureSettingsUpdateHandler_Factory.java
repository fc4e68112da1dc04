/*
 * Builds FeatureSettingsUpdateHandler objects from two providers, one for ReaderConfigurationModel
 * and one for rpcReaderManager. get() pulls a value from each and passes both to newInstance(),
 * which calls the constructor; newInstance() can also be called directly with ready objects,
 * bypassing the providers.
 */
package com.fenvevo.merchant.reader.ui;

import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeatureSettingsUpdateHandler_Factory implements Factory {
    private final Provider readerConfigurationModelProvider;
    private final Provider rpcReaderManagerProvider;

    public FeatureSettingsUpdateHandler_Factory(Provider readerConfigurationModelProvider, Provider rpcReaderManagerProvider) {
        this.readerConfigurationModelProvider = readerConfigurationModelProvider;
        this.rpcReaderManagerProvider = rpcReaderManagerProvider;
    }

    public static FeatureSettingsUpdateHandler_Factory create(Provider readerConfigurationModelProvider, Provider rpcReaderManagerProvider) {
        return new FeatureSettingsUpdateHandler_Factory(readerConfigurationModelProvider, rpcReaderManagerProvider);
    }

    public static FeatureSettingsUpdateHandler newInstance(ReaderConfigurationModel readerConfigurationModel, rpcReaderManager readerManager) {
        return new FeatureSettingsUpdateHandler(readerConfigurationModel, readerManager);
    }

    @Override // javax.inject.Provider
    public FeatureSettingsUpdateHandler get() {
        // Argument order must match the constructor: configuration model first, reader manager
        // second; each cast throws ClassCastException if a provider yields another type.
        return newInstance((ReaderConfigurationModel) this.readerConfigurationModelProvider.get(), (rpcReaderManager) this.rpcReaderManagerProvider.get());
    }
}
