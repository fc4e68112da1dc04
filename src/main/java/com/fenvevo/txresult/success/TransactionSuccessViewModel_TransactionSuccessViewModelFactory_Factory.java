/*
 * Produces success-screen view model factories by pulling four dependencies from their Providers
 * and passing them to the factory constructor. get() fetches all four on each call and returns a
 * new factory every time, so whether use cases are shared depends only on what the Providers
 * return. newInstance skips the Providers for callers that already hold the instances.
 */
package com.fenvevo.txresult.success;

import com.fenvevo.print.contract.helper.FailureReasonStringMapper;
import com.fenvevo.txresult.api.TxResultApi;
import com.fenvevo.txresult.usecase.PrintReceiptUseCase;
import com.fenvevo.txresult.usecase.SetupPrintingUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for the success view model factory. It holds four Providers, one per constructor
 * argument, in constructor order.
 */
@SuppressWarnings("nullness")
public final class TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory implements Factory {
  /**
   * The fields hold Providers rather than values so that each get() can request its dependencies
   * afresh.
   */
  private final Provider txResultApiProvider;

  private final Provider setupPrintingUseCaseProvider;

  private final Provider printReceiptUseCaseProvider;

  private final Provider failureReasonStringMapperProvider;

  /**
   * The Providers are only stored, never called, so constructing this class creates no
   * dependencies.
   */
  public TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory(
      Provider txResultApiProvider,
      Provider setupPrintingUseCaseProvider,
      Provider printReceiptUseCaseProvider,
      Provider failureReasonStringMapperProvider) {
    this.txResultApiProvider = txResultApiProvider;
    this.setupPrintingUseCaseProvider = setupPrintingUseCaseProvider;
    this.printReceiptUseCaseProvider = printReceiptUseCaseProvider;
    this.failureReasonStringMapperProvider = failureReasonStringMapperProvider;
  }

  @Override
  public TransactionSuccessViewModel.TransactionSuccessViewModelFactory get() {
    // Providers are queried left to right in constructor order; one returning the wrong type
    // throws ClassCastException here, which is where a swapped create() argument first shows.
    return newInstance((TxResultApi) txResultApiProvider.get(), (SetupPrintingUseCase) setupPrintingUseCaseProvider.get(), (PrintReceiptUseCase) printReceiptUseCaseProvider.get(), (FailureReasonStringMapper) failureReasonStringMapperProvider.get());
  }

  /**
   * Argument order must match newInstance: api, setup use case, print use case, mapper. All are
   * typed Provider, so swapped arguments still compile.
   */
  public static TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory create(
      Provider txResultApiProvider,
      Provider setupPrintingUseCaseProvider,
      Provider printReceiptUseCaseProvider,
      Provider failureReasonStringMapperProvider) {
    return new TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory(txResultApiProvider, setupPrintingUseCaseProvider, printReceiptUseCaseProvider, failureReasonStringMapperProvider);
  }

  public static TransactionSuccessViewModel.TransactionSuccessViewModelFactory newInstance(
      TxResultApi txResultApi, SetupPrintingUseCase setupPrintingUseCase,
      PrintReceiptUseCase printReceiptUseCase,
      FailureReasonStringMapper failureReasonStringMapper) {
    return new TransactionSuccessViewModel.TransactionSuccessViewModelFactory(txResultApi, setupPrintingUseCase, printReceiptUseCase, failureReasonStringMapper);
  }
}
