/*
 * Builds the dependency graph that fills the viewModelFactory field of the transaction success and
 * failed fragments. The static factory() returns a Factory whose create() wraps the application
 * context and a parent TxResultComponent in TxResultInternalComponentImpl; each inject call then
 * assembles its objects from those two. Nothing is cached, so every accessor call constructs new
 * use cases, and one success-screen injection builds PrintReceiptUseCase twice. Each dependency
 * taken from the parent is null-checked as it is fetched, so a parent returning null throws
 * NullPointerException during injection instead of inside a view model later.
 */
package com.fenvevo.txresult.di.dagger;

import android.content.Context;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.print.contract.ReceiptPrintingHelperApi;
import com.fenvevo.print.contract.helper.FailureReasonStringMapper;
import com.fenvevo.txresult.api.TxResultApi;
import com.fenvevo.txresult.api.di.dagger.TxResultComponent;
import com.fenvevo.txresult.failed.TransactionFailedFragment;
import com.fenvevo.txresult.failed.TransactionFailedFragment_MembersInjector;
import com.fenvevo.txresult.failed.TransactionFailedViewModel;
import com.fenvevo.txresult.success.TransactionSuccessFragment;
import com.fenvevo.txresult.success.TransactionSuccessFragment_MembersInjector;
import com.fenvevo.txresult.success.TransactionSuccessViewModel;
import com.fenvevo.txresult.usecase.PrintReceiptUseCase;
import com.fenvevo.txresult.usecase.SetupPrintingUseCase;

import java.util.Objects;

import dagger.internal.Preconditions;

public final class DaggerTxResultInternalComponent {

  /**
   * A private constructor means instances come only through factory().
   */
  private DaggerTxResultInternalComponent() {
  }

  public static TxResultInternalComponent.Factory factory() {
    return new Factory();
  }

  public static final class Factory implements TxResultInternalComponent.Factory {
    private Factory() {
    }

    @Override
    public TxResultInternalComponent create(
        Context applicationContextParam,
        TxResultComponent txResultComponent) {
      // Both arguments are checked before the component exists, so a null context or parent throws
      // NullPointerException here in create, not on the first inject.
      Objects.requireNonNull(applicationContextParam);
      Objects.requireNonNull(txResultComponent);
      return new TxResultInternalComponentImpl(txResultComponent, applicationContextParam);
    }
  }

  public static final class TxResultInternalComponentImpl implements TxResultInternalComponent {
    private final TxResultComponent txResultComponent;

    private final Context applicationContext;

    private final TxResultInternalComponentImpl txResultInternalComponentImpl = this;

    /**
     * Private, so Factory.create is the only way to build a component and both fields are always
     * non-null.
     */
    private TxResultInternalComponentImpl(
        TxResultComponent txResultComponentParam,
        Context applicationContextParam) {
      this.txResultComponent = txResultComponentParam;
      this.applicationContext = applicationContextParam;
    }


    @Override
    public void inject(TransactionSuccessFragment fragment) {
      injectTransactionSuccessFragment(fragment);
    }

    @Override
    public void inject(TransactionFailedFragment fragment) {
      injectTransactionFailedFragment(fragment);
    }

    /**
     * Builds a new PrintReceiptUseCase on every call from the stored context plus four
     * dependencies of the parent, passed in constructor order: context, printer API, permissions,
     * event bus, dispatchers.
     */
    private PrintReceiptUseCase printReceiptUseCase() {
      ReceiptPrintingHelperApi printerApi = txResultComponent.printerApi();
      Preconditions.checkNotNull(printerApi);
      PermissionUtils permissionUtils = txResultComponent.permissionUtils();
      Preconditions.checkNotNull(permissionUtils);
      EventBusWrapper eventBusWrapper = txResultComponent.eventBusWrapper();
      Preconditions.checkNotNull(eventBusWrapper);
      CoroutinesDispatcherProvider coroutinesDispatcherProvider = txResultComponent.coroutinesDispatcherProvider();
      Preconditions.checkNotNull(coroutinesDispatcherProvider);
      return new PrintReceiptUseCase(applicationContext, printerApi, permissionUtils, eventBusWrapper, coroutinesDispatcherProvider);
    }

    private SetupPrintingUseCase setupPrintingUseCase() {
      ReceiptPrintingHelperApi printerApi = txResultComponent.printerApi();
      Preconditions.checkNotNull(printerApi);
      // This is a separate PrintReceiptUseCase from the one transactionSuccessViewModelFactory
      // passes directly, because printReceiptUseCase() keeps no instance between calls.
      PrintReceiptUseCase printReceiptUseCase = printReceiptUseCase();
      CoroutinesDispatcherProvider coroutinesDispatcherProvider = txResultComponent.coroutinesDispatcherProvider();
      Preconditions.checkNotNull(coroutinesDispatcherProvider);
      return new SetupPrintingUseCase(printerApi, printReceiptUseCase, coroutinesDispatcherProvider);
    }

    private TransactionSuccessViewModel.TransactionSuccessViewModelFactory transactionSuccessViewModelFactory(
        ) {
      TxResultApi txResultApi = txResultComponent.txResultApi();
      Preconditions.checkNotNull(txResultApi);
      SetupPrintingUseCase setupPrintingUseCase = setupPrintingUseCase();
      PrintReceiptUseCase printReceiptUseCase = printReceiptUseCase();
      FailureReasonStringMapper failureReasonStringMapper = txResultComponent.failureReasonStringMapper();
      Preconditions.checkNotNull(failureReasonStringMapper);
      return new TransactionSuccessViewModel.TransactionSuccessViewModelFactory(txResultApi, setupPrintingUseCase, printReceiptUseCase, failureReasonStringMapper);
    }

    /**
     * Needs only the API, so injecting TransactionFailedFragment never fetches any printing
     * dependency from the parent.
     */
    private TransactionFailedViewModel.TransactionFailedViewModelFactory transactionFailedViewModelFactory(
        ) {
      TxResultApi txResultApi = txResultComponent.txResultApi();
      Preconditions.checkNotNull(txResultApi);
      return new TransactionFailedViewModel.TransactionFailedViewModelFactory(txResultApi);
    }

    private TransactionFailedFragment injectTransactionFailedFragment(
        TransactionFailedFragment instance) {
      // A new factory is built for each injection, so two fragments never receive the same factory
      // instance.
      TransactionFailedFragment_MembersInjector.injectViewModelFactory(instance, transactionFailedViewModelFactory());
      return instance;
    }

    private TransactionSuccessFragment injectTransactionSuccessFragment(
        TransactionSuccessFragment instance) {
      TransactionSuccessFragment_MembersInjector.injectViewModelFactory(instance, transactionSuccessViewModelFactory());
      return instance;
    }
  }
}
