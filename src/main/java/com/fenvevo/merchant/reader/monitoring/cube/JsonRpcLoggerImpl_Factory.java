/*
 * Produces JsonRpcLoggerImpl instances for Dagger from four dependencies: an
 * ObservabilityProvider, an IdentityAuthLoginToggle, a Gson and an EnvironmentHandler. The
 * constructor and create() keep the four providers without resolving them. get() resolves each
 * provider, casts the result to the expected type and passes all four to newInstance, which calls
 * the logger's constructor. newInstance can also be called directly with ready-made objects,
 * bypassing the providers.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import com.google.gson.Gson;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class JsonRpcLoggerImpl_Factory implements Factory {
   private final Provider observabilityProvider;
   private final Provider identityAuthLoginToggleProvider;
   private final Provider gsonProvider;
   private final Provider environmentHandlerProvider;

   public JsonRpcLoggerImpl_Factory(Provider observabilityProvider, Provider identityAuthLoginToggleProvider, Provider gsonProvider, Provider environmentHandlerProvider) {
      this.observabilityProvider = observabilityProvider;
      this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
      this.gsonProvider = gsonProvider;
      this.environmentHandlerProvider = environmentHandlerProvider;
   }

   /**
    * Argument order must match the constructor: observability, auth-login toggle, Gson,
    * environment handler; swapping two same-typed Provider arguments compiles but fails with
    * ClassCastException in get().
    */
   public static JsonRpcLoggerImpl_Factory create(Provider observabilityProvider, Provider identityAuthLoginToggleProvider, Provider gsonProvider, Provider environmentHandlerProvider) {
      return new JsonRpcLoggerImpl_Factory(observabilityProvider, identityAuthLoginToggleProvider, gsonProvider, environmentHandlerProvider);
   }

   /**
    * Unlike create(), this takes typed arguments, so a misordered call is rejected at compile
    * time.
    */
   public static JsonRpcLoggerImpl newInstance(ObservabilityProvider observabilityProvider, IdentityAuthLoginToggle identityAuthLoginToggle, Gson gson, EnvironmentHandler environmentHandler) {
      return new JsonRpcLoggerImpl(observabilityProvider, identityAuthLoginToggle, gson, environmentHandler);
   }

   @Override
   public JsonRpcLoggerImpl get() {
      // Every call builds a separate logger, and whether its four arguments are shared instances
      // depends on how each provider is scoped.
      return newInstance((ObservabilityProvider)this.observabilityProvider.get(), (IdentityAuthLoginToggle)this.identityAuthLoginToggleProvider.get(), (Gson)this.gsonProvider.get(), (EnvironmentHandler)this.environmentHandlerProvider.get());
   }
}
