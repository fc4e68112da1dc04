package com.fenvevo.merchant.reader.monitoring.cube;

import com.google.gson.Gson;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import unnamed.Provider2;

/**
 * Holds four providers and resolves all of them on each get(), building a new JsonRpcLoggerImpl
 * every time.
 */
public final class JsonRpcLoggerImpl_Factory implements Provider2 {
   private final Provider2 observabilityProvider;
   private final Provider2 identityAuthLoginToggleProvider;
   private final Provider2 gsonProvider;
   private final Provider2 environmentHandlerProvider;

   public JsonRpcLoggerImpl_Factory(Provider2 observabilityProvider, Provider2 identityAuthLoginToggleProvider, Provider2 gsonProvider, Provider2 environmentHandlerProvider) {
      this.observabilityProvider = observabilityProvider;
      this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
      this.gsonProvider = gsonProvider;
      this.environmentHandlerProvider = environmentHandlerProvider;
   }

   /**
    * Argument order must match the constructor: observability, auth-login toggle, Gson,
    * environment handler; swapping two same-typed Provider2 arguments compiles but fails with
    * ClassCastException in get().
    */
   public static JsonRpcLoggerImpl_Factory create(Provider2 observabilityProvider, Provider2 identityAuthLoginToggleProvider, Provider2 gsonProvider, Provider2 environmentHandlerProvider) {
      return new JsonRpcLoggerImpl_Factory(observabilityProvider, identityAuthLoginToggleProvider, gsonProvider, environmentHandlerProvider);
   }

   public static JsonRpcLoggerImpl newInstance(ObservabilityProvider observabilityProvider, IdentityAuthLoginToggle identityAuthLoginToggle, Gson gson, EnvironmentHandler environmentHandler) {
      return new JsonRpcLoggerImpl(observabilityProvider, identityAuthLoginToggle, gson, environmentHandler);
   }

   @Override
   public JsonRpcLoggerImpl get() {
      // Each provider is called once per get(), in declaration order, so provider side effects
      // follow that order.
      return newInstance((ObservabilityProvider)this.observabilityProvider.get(), (IdentityAuthLoginToggle)this.identityAuthLoginToggleProvider.get(), (Gson)this.gsonProvider.get(), (EnvironmentHandler)this.environmentHandlerProvider.get());
   }
}
