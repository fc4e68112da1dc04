/*
 * Builds an ImageLoader by passing a Context and an OkHttpClient to the companion of
 * DaggerSDKSingletonModule. The two Provider fields are read only when get() runs, so each get()
 * fetches current values from them and calls the companion again. This factory keeps no result of
 * its own, and create() makes a new factory on every call.
 */
package com.fenvevo.merchant.reader.di.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory implements Factory {
  private final Provider contextProvider;

  private final Provider okHttpClientProvider;

  public DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory(Provider contextProvider,
      Provider okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader((Context) contextProvider.get(), (OkHttpClient) okHttpClientProvider.get());
  }

  public static DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory create(
      Provider contextProvider, Provider okHttpClientProvider) {
    return new DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory(contextProvider, okHttpClientProvider);
  }

  /**
   * This method can be called directly with ready values. A null ImageLoader from the companion is
   * rejected with NullPointerException rather than returned.
   */
  public static ImageLoader provideImageLoader(Context context, OkHttpClient httpClient) {
    ImageLoader imageLoader = DaggerSDKSingletonModule.Companion.provideImageLoader(context, httpClient);
    Preconditions.checkNotNullFromProvides(imageLoader);
    return imageLoader;
  }
}
