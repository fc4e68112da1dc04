/*
 * Produces EnableCardReaderPaymentOptionUseCase objects from a ReaderConfigurationModel provider
 * and an rpcReaderManager provider. get() resolves both on each call and forwards them to
 * newInstance(), which hands them to the constructor in the same order.
 */
package com.fenvevo.merchant.reader.plugandplay;

import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EnableCardReaderPaymentOptionUseCase_Factory implements Factory {
  private final Provider readerConfigurationModelProvider;

  private final Provider rpcReaderManagerProvider;

  public EnableCardReaderPaymentOptionUseCase_Factory(
      Provider readerConfigurationModelProvider,
      Provider rpcReaderManagerProvider) {
    this.readerConfigurationModelProvider = readerConfigurationModelProvider;
    this.rpcReaderManagerProvider = rpcReaderManagerProvider;
  }

  public static EnableCardReaderPaymentOptionUseCase_Factory create(
      Provider readerConfigurationModelProvider,
      Provider rpcReaderManagerProvider) {
    return new EnableCardReaderPaymentOptionUseCase_Factory(readerConfigurationModelProvider, rpcReaderManagerProvider);
  }

  /**
   * Static, so a caller already holding both objects can build the use case without providers,
   * just as get() does after resolving them.
   */
  public static EnableCardReaderPaymentOptionUseCase newInstance(
      ReaderConfigurationModel configurationModel, rpcReaderManager rpcReaderManager) {
    return new EnableCardReaderPaymentOptionUseCase(configurationModel, rpcReaderManager);
  }

  @Override
  public EnableCardReaderPaymentOptionUseCase get() {
    // The cast to rpcReaderManager is what checks the raw provider's result.
    return newInstance((ReaderConfigurationModel) readerConfigurationModelProvider.get(), (rpcReaderManager) rpcReaderManagerProvider.get());
  }
}
