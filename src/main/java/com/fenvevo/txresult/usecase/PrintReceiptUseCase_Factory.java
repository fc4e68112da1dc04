/*
 * Builds PrintReceiptUseCase instances from five Providers, one per constructor argument. The
 * constructor and create() only store the Providers; get() calls each in field order, casts the
 * results and passes them to newInstance, so every call yields a new use case and new requests to
 * all five Providers. newInstance serves callers that already hold the five values, the same way
 * the internal component's printReceiptUseCase() builds this object by hand.
 */
package com.fenvevo.txresult.usecase;

import android.content.Context;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.print.contract.ReceiptPrintingHelperApi;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for PrintReceiptUseCase. The five Provider fields line up with the constructor arguments:
 * context, printer API, permissions, event bus, dispatchers.
 */
@SuppressWarnings("nullness")
public final class PrintReceiptUseCase_Factory implements Factory {
  private final Provider applicationContextProvider;

  private final Provider printerApiProvider;

  private final Provider permissionUtilsProvider;

  private final Provider eventBusWrapperProvider;

  /**
   * Unlike the other fields, this name lacks the Provider suffix, yet it is still a Provider;
   * get() casts what it returns to CoroutinesDispatcherProvider.
   */
  private final Provider coroutinesDispatcherProvider;

  public PrintReceiptUseCase_Factory(Provider applicationContextProvider,
      Provider printerApiProvider,
      Provider permissionUtilsProvider,
      Provider eventBusWrapperProvider,
      Provider coroutinesDispatcherProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.printerApiProvider = printerApiProvider;
    this.permissionUtilsProvider = permissionUtilsProvider;
    this.eventBusWrapperProvider = eventBusWrapperProvider;
    this.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
  }

  @Override
  public PrintReceiptUseCase get() {
    // A Provider yielding the wrong type throws ClassCastException at its cast, and by then the
    // Providers earlier in the argument list have already been called.
    return newInstance((Context) applicationContextProvider.get(), (ReceiptPrintingHelperApi) printerApiProvider.get(), (PermissionUtils) permissionUtilsProvider.get(), (EventBusWrapper) eventBusWrapperProvider.get(), (CoroutinesDispatcherProvider) coroutinesDispatcherProvider.get());
  }

  /**
   * Every parameter is typed Provider, so the compiler cannot catch reordered arguments. Keep the order
   * shown.
   */
  public static PrintReceiptUseCase_Factory create(
      Provider applicationContextProvider,
      Provider printerApiProvider,
      Provider permissionUtilsProvider,
      Provider eventBusWrapperProvider,
      Provider coroutinesDispatcherProvider) {
    return new PrintReceiptUseCase_Factory(applicationContextProvider, printerApiProvider, permissionUtilsProvider, eventBusWrapperProvider, coroutinesDispatcherProvider);
  }

  public static PrintReceiptUseCase newInstance(Context applicationContext,
      ReceiptPrintingHelperApi printerApi, PermissionUtils permissionUtils,
      EventBusWrapper eventBusWrapper, CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
    return new PrintReceiptUseCase(applicationContext, printerApi, permissionUtils, eventBusWrapper, coroutinesDispatcherProvider);
  }
}
