/*
 * Dagger factory that builds a new TipOnCardReaderHelper on each get() call. It reads a
 * ReaderPreferencesManager and an IdentityModel from its two providers. The static newInstance
 * lets a caller that already holds both objects construct the helper directly, and create() builds
 * a new factory on each call.
 */
package com.fenvevo.merchant.reader;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TipOnCardReaderHelper_Factory implements Factory {
  /**
   * Raw providers whose values are cast in get(). A value of the wrong type fails there with
   * ClassCastException.
   */
  private final Provider readerPreferencesManagerProvider;

  private final Provider identityModelProvider;

  public TipOnCardReaderHelper_Factory(
      Provider readerPreferencesManagerProvider,
      Provider identityModelProvider) {
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public TipOnCardReaderHelper get() {
    // Both providers are read on every call, and the helper is not cached, so each get() returns a
    // separate TipOnCardReaderHelper.
    return newInstance((ReaderPreferencesManager) readerPreferencesManagerProvider.get(),
        (IdentityModel) identityModelProvider.get());
  }

  public static TipOnCardReaderHelper_Factory create(
      Provider readerPreferencesManagerProvider,
      Provider identityModelProvider) {
    return new TipOnCardReaderHelper_Factory(readerPreferencesManagerProvider, identityModelProvider);
  }

  public static TipOnCardReaderHelper newInstance(
      ReaderPreferencesManager readerPreferencesManager, IdentityModel identityModel) {
    return new TipOnCardReaderHelper(readerPreferencesManager, identityModel);
  }
}
