package com.fenvevo.txresult.failed;

import com.fenvevo.txresult.api.TxResultApi;

import unnamed.d15;

/**
 * Provider that builds a failed-screen view model factory around the TxResultApi taken from the
 * given d15.
 */
@SuppressWarnings("nullness")
public final class TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory implements d15 {
  private final d15 txResultApiProvider;

  public TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory(
      d15 txResultApiProvider) {
    this.txResultApiProvider = txResultApiProvider;
  }

  @Override
  public TransactionFailedViewModel.TransactionFailedViewModelFactory get() {
    // This calls txResultApiProvider.get() on each call. The cast fails if that provider yields a
    // different type.
    return newInstance((TxResultApi) txResultApiProvider.get());
  }

  public static TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory create(
      d15 txResultApiProvider) {
    return new TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory(txResultApiProvider);
  }

  /**
   * Static path that lets the component build the factory without a provider object.
   */
  public static TransactionFailedViewModel.TransactionFailedViewModelFactory newInstance(
      TxResultApi txResultApi) {
    return new TransactionFailedViewModel.TransactionFailedViewModelFactory(txResultApi);
  }
}
