/*
 * Creates CheckUsbPermissionsUseCase objects from an Android Context provider and a
 * SoloUsbIdentifier provider. create() only wraps the constructor, and get() resolves both
 * providers and passes the results to newInstance(), which callers can also use directly with
 * objects they already hold.
 */
package com.fenvevo.merchant.reader.plugandplay;

import android.content.Context;

import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CheckUsbPermissionsUseCase_Factory implements Factory {
  private final Provider contextProvider;

  private final Provider soloUsbIdentifierProvider;

  public CheckUsbPermissionsUseCase_Factory(Provider contextProvider,
      Provider soloUsbIdentifierProvider) {
    this.contextProvider = contextProvider;
    this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
  }

  public static CheckUsbPermissionsUseCase_Factory create(Provider contextProvider,
      Provider soloUsbIdentifierProvider) {
    return new CheckUsbPermissionsUseCase_Factory(contextProvider, soloUsbIdentifierProvider);
  }

  public static CheckUsbPermissionsUseCase newInstance(Context context,
      SoloUsbIdentifier soloUsbIdentifier) {
    return new CheckUsbPermissionsUseCase(context, soloUsbIdentifier);
  }

  @Override
  public CheckUsbPermissionsUseCase get() {
    // Context is resolved before SoloUsbIdentifier because Java evaluates arguments left to right,
    // and the cast order has to match the use case's constructor.
    return newInstance((Context) contextProvider.get(), (SoloUsbIdentifier) soloUsbIdentifierProvider.get());
  }
}
