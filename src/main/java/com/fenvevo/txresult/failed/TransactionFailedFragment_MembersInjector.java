package com.fenvevo.txresult.failed;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the fragment's view model factory from a Provider. Instances are made through the
 * static create.
 */
@SuppressWarnings("nullness")
public final class TransactionFailedFragment_MembersInjector implements MembersInjector {
  private final Provider viewModelFactoryProvider;

  public TransactionFailedFragment_MembersInjector(Provider viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector create(
      Provider viewModelFactoryProvider) {
    return new TransactionFailedFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // Unchecked cast. Passing any object that is not a TransactionFailedFragment throws
    // ClassCastException.
    injectMembers((TransactionFailedFragment) instance);
  }

  public void injectMembers(TransactionFailedFragment instance) {
    // The provider is queried on every injection. Whether the factory is shared depends on the Provider
    // passed in.
    injectViewModelFactory(instance, (TransactionFailedViewModel.TransactionFailedViewModelFactory) viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(TransactionFailedFragment instance,
      TransactionFailedViewModel.TransactionFailedViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
