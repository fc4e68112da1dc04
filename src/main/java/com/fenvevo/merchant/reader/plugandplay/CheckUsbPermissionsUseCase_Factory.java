package com.fenvevo.merchant.reader.plugandplay;

import android.content.Context;

import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;

import unnamed.Provider2;

public final class CheckUsbPermissionsUseCase_Factory implements Provider2 {
  private final Provider2 contextProvider;

  private final Provider2 soloUsbIdentifierProvider;

  /**
   * The argument order must match get(). The first provider feeds the Context and the second the
   * SoloUsbIdentifier.
   */
  public CheckUsbPermissionsUseCase_Factory(Provider2 contextProvider,
      Provider2 soloUsbIdentifierProvider) {
    this.contextProvider = contextProvider;
    this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
  }

  public static CheckUsbPermissionsUseCase_Factory create(Provider2 contextProvider,
      Provider2 soloUsbIdentifierProvider) {
    return new CheckUsbPermissionsUseCase_Factory(contextProvider, soloUsbIdentifierProvider);
  }

  public static CheckUsbPermissionsUseCase newInstance(Context context,
      SoloUsbIdentifier soloUsbIdentifier) {
    return new CheckUsbPermissionsUseCase(context, soloUsbIdentifier);
  }

  /**
   * Both providers are re-read on every call, so each use case gets whatever they return at that
   * moment.
   */
  @Override
  public CheckUsbPermissionsUseCase get() {
    return newInstance((Context) contextProvider.get(), (SoloUsbIdentifier) soloUsbIdentifierProvider.get());
  }
}
