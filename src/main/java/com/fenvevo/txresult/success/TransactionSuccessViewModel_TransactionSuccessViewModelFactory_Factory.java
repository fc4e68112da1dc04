package com.fenvevo.txresult.success;

import com.fenvevo.print.contract.helper.FailureReasonStringMapper;
import com.fenvevo.txresult.api.TxResultApi;
import com.fenvevo.txresult.usecase.PrintReceiptUseCase;
import com.fenvevo.txresult.usecase.SetupPrintingUseCase;

import unnamed.d15;

/**
 * Provider for the success view model factory. It holds four d15 providers, one per constructor
 * argument, in constructor order.
 */
@SuppressWarnings("nullness")
public final class TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory implements d15 {
  private final d15 txResultApiProvider;

  private final d15 setupPrintingUseCaseProvider;

  private final d15 printReceiptUseCaseProvider;

  private final d15 failureReasonStringMapperProvider;

  public TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory(
      d15 txResultApiProvider,
      d15 setupPrintingUseCaseProvider,
      d15 printReceiptUseCaseProvider,
      d15 failureReasonStringMapperProvider) {
    this.txResultApiProvider = txResultApiProvider;
    this.setupPrintingUseCaseProvider = setupPrintingUseCaseProvider;
    this.printReceiptUseCaseProvider = printReceiptUseCaseProvider;
    this.failureReasonStringMapperProvider = failureReasonStringMapperProvider;
  }

  @Override
  public TransactionSuccessViewModel.TransactionSuccessViewModelFactory get() {
    // Every call queries all four providers in argument order and casts each result. A wrong
    // provider order causes a ClassCastException at this point and is not caught at construction.
    return newInstance((TxResultApi) txResultApiProvider.get(), (SetupPrintingUseCase) setupPrintingUseCaseProvider.get(), (PrintReceiptUseCase) printReceiptUseCaseProvider.get(), (FailureReasonStringMapper) failureReasonStringMapperProvider.get());
  }

  /**
   * Argument order must match newInstance: api, setup use case, print use case, mapper. All are
   * typed d15, so swapped arguments still compile.
   */
  public static TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory create(
      d15 txResultApiProvider,
      d15 setupPrintingUseCaseProvider,
      d15 printReceiptUseCaseProvider,
      d15 failureReasonStringMapperProvider) {
    return new TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory(txResultApiProvider, setupPrintingUseCaseProvider, printReceiptUseCaseProvider, failureReasonStringMapperProvider);
  }

  /**
   * Direct construction path with typed arguments. The generated component uses the constructor
   * directly instead.
   */
  public static TransactionSuccessViewModel.TransactionSuccessViewModelFactory newInstance(
      TxResultApi txResultApi, SetupPrintingUseCase setupPrintingUseCase,
      PrintReceiptUseCase printReceiptUseCase,
      FailureReasonStringMapper failureReasonStringMapper) {
    return new TransactionSuccessViewModel.TransactionSuccessViewModelFactory(txResultApi, setupPrintingUseCase, printReceiptUseCase, failureReasonStringMapper);
  }
}
