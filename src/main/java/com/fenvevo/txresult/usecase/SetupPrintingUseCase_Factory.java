package com.fenvevo.txresult.usecase;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.print.contract.ReceiptPrintingHelperApi;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for SetupPrintingUseCase. Its second dependency is PrintReceiptUseCase, obtained
 * through a provider of its own.
 */
@SuppressWarnings("nullness")
public final class SetupPrintingUseCase_Factory implements Factory {
  private final Provider printerApiProvider;

  private final Provider printReceiptUseCaseProvider;

  private final Provider coroutinesDispatcherProvider;

  public SetupPrintingUseCase_Factory(Provider printerApiProvider,
      Provider printReceiptUseCaseProvider,
      Provider coroutinesDispatcherProvider) {
    this.printerApiProvider = printerApiProvider;
    this.printReceiptUseCaseProvider = printReceiptUseCaseProvider;
    this.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
  }

  @Override
  public SetupPrintingUseCase get() {
    // Whether the print use case is shared with other consumers depends on the Provider passed in. This
    // class makes a new request on each get().
    return newInstance((ReceiptPrintingHelperApi) printerApiProvider.get(), (PrintReceiptUseCase) printReceiptUseCaseProvider.get(), (CoroutinesDispatcherProvider) coroutinesDispatcherProvider.get());
  }

  /**
   * Argument order is printer API, print use case, dispatchers. They share the Provider type, so a swap
   * only surfaces at get().
   */
  public static SetupPrintingUseCase_Factory create(
      Provider printerApiProvider,
      Provider printReceiptUseCaseProvider,
      Provider coroutinesDispatcherProvider) {
    return new SetupPrintingUseCase_Factory(printerApiProvider, printReceiptUseCaseProvider, coroutinesDispatcherProvider);
  }

  public static SetupPrintingUseCase newInstance(ReceiptPrintingHelperApi printerApi,
      PrintReceiptUseCase printReceiptUseCase,
      CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
    return new SetupPrintingUseCase(printerApi, printReceiptUseCase, coroutinesDispatcherProvider);
  }
}
