/*
 * Implements AppComponent: its Builder takes the Application and checks it on build, and the
 * component then gives Application_ND2 a dispatching activity injector on each inject call.
 */
package fr.fendato.android.injection;

import android.app.Application;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import fr.fendato.android.application.Application_ND2;
import fr.fendato.android.application.Application_ND2_MembersInjector;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Component for AppComponent, in the form Dagger generates. No module contributes an activity
 * injector, so both injector maps are empty.
 */
public final class DaggerAppComponent {
  /**
   * The class cannot be instantiated, so builder() is the only way in.
   */
  private DaggerAppComponent() {
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // A null application throws here, when it is set, rather than later at build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application() was never called on this builder.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new AppComponentImpl(application);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    private AppComponentImpl(Application applicationParam) {
    }

    /**
     * Each call builds a new injector from two empty maps, so it holds no factory for any class.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap(),
          Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @Override
    public void inject(Application_ND2 application) {
      injectApplication_ND2(application);
    }

    private Application_ND2 injectApplication_ND2(Application_ND2 instance) {
      // A fresh injector is built for every inject call and passed to
      // Application_ND2_MembersInjector for this instance.
      Application_ND2_MembersInjector.injectDispatchingActivityInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
