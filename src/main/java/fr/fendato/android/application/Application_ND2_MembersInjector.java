/*
 * Sets Application_ND2's dispatchingActivityInjector field from a provider. create wraps the
 * provider in an injector, and each injectMembers call asks the provider for a value and hands it
 * to the static setter.
 */
package fr.fendato.android.application;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Members injector for Application_ND2, in the form Dagger generates: it sets the @Inject field.
 */
public final class Application_ND2_MembersInjector implements MembersInjector<Application_ND2> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingActivityInjectorProvider;

  public Application_ND2_MembersInjector(Provider<DispatchingAndroidInjector<Object>> dispatchingActivityInjectorProvider) {
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
  }

  public static MembersInjector<Application_ND2> create(Provider<DispatchingAndroidInjector<Object>> dispatchingActivityInjectorProvider) {
    return new Application_ND2_MembersInjector(dispatchingActivityInjectorProvider);
  }

  @Override
  public void injectMembers(Application_ND2 instance) {
    // The provider is asked on every call, not once at construction.
    injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
  }

  public static void injectDispatchingActivityInjector(Application_ND2 instance, DispatchingAndroidInjector<Object> dispatchingActivityInjector) {
    // Writes the field directly, so the field must be visible from this package.
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }
}
