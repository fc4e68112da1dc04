package com.fenvevo.merchant.reader.util;

import com.fenvevo.merchant.reader.helpers.EndpointResolver;

import unnamed.HttpClient;
import unnamed.Provider2;

/**
 * Supplies NetworkUtils from an endpoint resolver and an HTTP client provider, creating a fresh
 * instance on every get call.
 */
public final class NetworkUtils_Factory implements Provider2 {
  private final Provider2 endpointResolverProvider;

  private final Provider2 okHttpClientProvider;

  public NetworkUtils_Factory(Provider2 endpointResolverProvider,
      Provider2 okHttpClientProvider) {
    this.endpointResolverProvider = endpointResolverProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NetworkUtils get() {
    // The second provider must yield an HttpClient; any other type fails here with a
    // ClassCastException.
    return newInstance((EndpointResolver) endpointResolverProvider.get(), (HttpClient) okHttpClientProvider.get());
  }

  public static NetworkUtils_Factory create(Provider2 endpointResolverProvider,
      Provider2 okHttpClientProvider) {
    return new NetworkUtils_Factory(endpointResolverProvider, okHttpClientProvider);
  }

  /**
   * Builds NetworkUtils directly from resolved dependencies.
   */
  public static NetworkUtils newInstance(EndpointResolver endpointResolver,
      HttpClient okHttpClient) {
    return new NetworkUtils(endpointResolver, okHttpClient);
  }
}
