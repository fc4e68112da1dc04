package com.fenvevo.txresult.usecase;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.print.contract.ReceiptPrintingHelperApi;

import unnamed.d15;

/**
 * Provider for SetupPrintingUseCase. Its second dependency is PrintReceiptUseCase, obtained
 * through a provider of its own.
 */
@SuppressWarnings("nullness")
public final class SetupPrintingUseCase_Factory implements d15 {
  private final d15 printerApiProvider;

  private final d15 printReceiptUseCaseProvider;

  private final d15 coroutinesDispatcherProvider;

  public SetupPrintingUseCase_Factory(d15 printerApiProvider,
      d15 printReceiptUseCaseProvider,
      d15 coroutinesDispatcherProvider) {
    this.printerApiProvider = printerApiProvider;
    this.printReceiptUseCaseProvider = printReceiptUseCaseProvider;
    this.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
  }

  @Override
  public SetupPrintingUseCase get() {
    // Whether the print use case is shared with other consumers depends on the d15 passed in. This
    // class makes a new request on each get().
    return newInstance((ReceiptPrintingHelperApi) printerApiProvider.get(), (PrintReceiptUseCase) printReceiptUseCaseProvider.get(), (CoroutinesDispatcherProvider) coroutinesDispatcherProvider.get());
  }

  /**
   * Argument order is printer API, print use case, dispatchers. They share the d15 type, so a swap
   * only surfaces at get().
   */
  public static SetupPrintingUseCase_Factory create(
      d15 printerApiProvider,
      d15 printReceiptUseCaseProvider,
      d15 coroutinesDispatcherProvider) {
    return new SetupPrintingUseCase_Factory(printerApiProvider, printReceiptUseCaseProvider, coroutinesDispatcherProvider);
  }

  public static SetupPrintingUseCase newInstance(ReceiptPrintingHelperApi printerApi,
      PrintReceiptUseCase printReceiptUseCase,
      CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
    return new SetupPrintingUseCase(printerApi, printReceiptUseCase, coroutinesDispatcherProvider);
  }
}
