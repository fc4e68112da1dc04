package com.fenvevo.merchant.reader.di.dagger.modules;

import android.content.Context;

import unnamed.CommonUtils2;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.Provider2;

/**
 * Factory that builds an image loader from a context and an HTTP client. It keeps providers, not
 * values, so both are resolved only when get() runs.
 */
public final class DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory implements Provider2 {
  private final Provider2 contextProvider;

  private final Provider2 okHttpClientProvider;

  public DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory(Provider2 contextProvider,
      Provider2 okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ImageLoader get() {
    // Each call asks both providers again. Whether the same client comes back depends on how those
    // providers are scoped.
    return provideImageLoader((Context) contextProvider.get(), (HttpClient) okHttpClientProvider.get());
  }

  public static DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory create(
      Provider2 contextProvider, Provider2 okHttpClientProvider) {
    return new DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory(contextProvider, okHttpClientProvider);
  }

  /**
   * Static form for callers that already hold the dependencies. It applies the same non-null check
   * as get().
   */
  public static ImageLoader provideImageLoader(Context context, HttpClient httpClient) {
    ImageLoader imageLoader = DaggerSDKSingletonModule.Companion.provideImageLoader(context, httpClient);
    CommonUtils2.checkProvidesNotNull(imageLoader);
    return imageLoader;
  }
}
