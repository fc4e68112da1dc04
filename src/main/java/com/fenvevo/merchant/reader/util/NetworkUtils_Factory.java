/*
 * Creates NetworkUtils objects for Dagger from an EndpointResolver provider and an OkHttpClient
 * provider. get resolves both on every call and passes them to newInstance, which invokes the
 * constructor.
 */
package com.fenvevo.merchant.reader.util;

import com.fenvevo.merchant.reader.helpers.EndpointResolver;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkUtils_Factory implements Factory {
  private final Provider endpointResolverProvider;

  private final Provider okHttpClientProvider;

  public NetworkUtils_Factory(Provider endpointResolverProvider,
      Provider okHttpClientProvider) {
    this.endpointResolverProvider = endpointResolverProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NetworkUtils get() {
    // The resolver is fetched before the client. A wrong type from either provider throws
    // ClassCastException before construction starts.
    return newInstance((EndpointResolver) endpointResolverProvider.get(), (OkHttpClient) okHttpClientProvider.get());
  }

  public static NetworkUtils_Factory create(Provider endpointResolverProvider,
      Provider okHttpClientProvider) {
    return new NetworkUtils_Factory(endpointResolverProvider, okHttpClientProvider);
  }

  public static NetworkUtils newInstance(EndpointResolver endpointResolver,
      OkHttpClient okHttpClient) {
    return new NetworkUtils(endpointResolver, okHttpClient);
  }
}
