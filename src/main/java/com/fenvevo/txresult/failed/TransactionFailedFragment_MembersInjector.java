package com.fenvevo.txresult.failed;

import unnamed.a84;
import unnamed.d15;

/**
 * Sets the fragment's view model factory from a d15 provider. Instances are made through the
 * static create.
 */
@SuppressWarnings("nullness")
public final class TransactionFailedFragment_MembersInjector implements a84 {
  private final d15 viewModelFactoryProvider;

  public TransactionFailedFragment_MembersInjector(d15 viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a84 create(
      d15 viewModelFactoryProvider) {
    return new TransactionFailedFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // Unchecked cast. Passing any object that is not a TransactionFailedFragment throws
    // ClassCastException.
    injectMembers((TransactionFailedFragment) instance);
  }

  public void injectMembers(TransactionFailedFragment instance) {
    // The provider is queried on every injection. Whether the factory is shared depends on the d15
    // passed in.
    injectViewModelFactory(instance, (TransactionFailedViewModel.TransactionFailedViewModelFactory) viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(TransactionFailedFragment instance,
      TransactionFailedViewModel.TransactionFailedViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
