/*
 * Supplies failed-screen view model factories on demand: get() fetches a TxResultApi from the
 * wrapped Provider and hands it to newInstance, which callers that already hold an API can use
 * directly. No result is kept, so each get() returns a new factory.
 */
package com.fenvevo.txresult.failed;

import com.fenvevo.txresult.api.TxResultApi;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider that builds a failed-screen view model factory around the TxResultApi taken from the
 * given Provider.
 */
@SuppressWarnings("nullness")
public final class TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory implements Factory {
  private final Provider txResultApiProvider;

  public TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory(
      Provider txResultApiProvider) {
    this.txResultApiProvider = txResultApiProvider;
  }

  @Override
  public TransactionFailedViewModel.TransactionFailedViewModelFactory get() {
    // A Provider yielding anything but a TxResultApi fails here with ClassCastException, not at
    // construction.
    return newInstance((TxResultApi) txResultApiProvider.get());
  }

  public static TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory create(
      Provider txResultApiProvider) {
    return new TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory(txResultApiProvider);
  }

  public static TransactionFailedViewModel.TransactionFailedViewModelFactory newInstance(
      TxResultApi txResultApi) {
    return new TransactionFailedViewModel.TransactionFailedViewModelFactory(txResultApi);
  }
}
