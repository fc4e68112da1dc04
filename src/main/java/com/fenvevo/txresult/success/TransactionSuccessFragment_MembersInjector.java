/*
 * Writes a TransactionSuccessViewModelFactory into a success fragment's viewModelFactory field.
 * The instance path asks its Provider for a factory on every injection and passes it to the static
 * injectViewModelFactory, which DaggerTxResultInternalComponent also calls directly with a factory
 * it built itself.
 */
package com.fenvevo.txresult.success;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the success fragment's view model factory from a Provider. Instances are made through
 * the static create.
 */
@SuppressWarnings("nullness")
public final class TransactionSuccessFragment_MembersInjector implements MembersInjector {
  private final Provider viewModelFactoryProvider;

  public TransactionSuccessFragment_MembersInjector(
      Provider viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector create(
      Provider viewModelFactoryProvider) {
    return new TransactionSuccessFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // The cast means passing any object other than a TransactionSuccessFragment throws
    // ClassCastException.
    injectMembers((TransactionSuccessFragment) instance);
  }

  public void injectMembers(TransactionSuccessFragment instance) {
    injectViewModelFactory(instance, (TransactionSuccessViewModel.TransactionSuccessViewModelFactory) viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(TransactionSuccessFragment instance,
      TransactionSuccessViewModel.TransactionSuccessViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
