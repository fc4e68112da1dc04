/*
 * Dagger entry point: callers get a builder, pass the Application, build, then inject an
 * Application_ND2.
 */
package fr.fendato.android.injection;

import android.app.Application;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import fr.fendato.android.application.Application_ND2;

import javax.inject.Singleton;

/**
 * Application-wide component: it is built once in Application_ND2.onCreate and fills the
 * application's activity injector.
 */
@Singleton
@Component(modules = AndroidInjectionModule.class)
public interface AppComponent {

    static Builder builder() {
        // build fails unless application() was called first.
        return DaggerAppComponent.builder();
    }

    void inject(Application_ND2 application);

    @Component.Builder
    interface Builder {
        /**
         * BindsInstance makes the passed Application itself available to the graph.
         */
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
