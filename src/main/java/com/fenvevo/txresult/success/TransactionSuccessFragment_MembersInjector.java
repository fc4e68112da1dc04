package com.fenvevo.txresult.success;

import unnamed.a84;
import unnamed.d15;

/**
 * Sets the success fragment's view model factory from a d15 provider. Instances are made through
 * the static create.
 */
@SuppressWarnings("nullness")
public final class TransactionSuccessFragment_MembersInjector implements a84 {
  private final d15 viewModelFactoryProvider;

  public TransactionSuccessFragment_MembersInjector(
      d15 viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a84 create(
      d15 viewModelFactoryProvider) {
    return new TransactionSuccessFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // Unchecked cast. A non-TransactionSuccessFragment argument throws ClassCastException.
    injectMembers((TransactionSuccessFragment) instance);
  }

  public void injectMembers(TransactionSuccessFragment instance) {
    // The factory is fetched from the provider on each call, so repeated injection may assign a
    // different instance.
    injectViewModelFactory(instance, (TransactionSuccessViewModel.TransactionSuccessViewModelFactory) viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(TransactionSuccessFragment instance,
      TransactionSuccessViewModel.TransactionSuccessViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
