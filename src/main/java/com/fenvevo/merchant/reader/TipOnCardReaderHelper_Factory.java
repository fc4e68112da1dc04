package com.fenvevo.merchant.reader;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import unnamed.Provider2;

/**
 * Each get() resolves both providers and constructs a new TipOnCardReaderHelper.
 */
public final class TipOnCardReaderHelper_Factory implements Provider2 {
  private final Provider2 readerPreferencesManagerProvider;

  private final Provider2 identityModelProvider;

  public TipOnCardReaderHelper_Factory(
      Provider2 readerPreferencesManagerProvider,
      Provider2 identityModelProvider) {
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public TipOnCardReaderHelper get() {
    // Preferences manager comes first, then identity model, matching the constructor's parameter
    // order.
    return newInstance((ReaderPreferencesManager) readerPreferencesManagerProvider.get(),
        (IdentityModel) identityModelProvider.get());
  }

  public static TipOnCardReaderHelper_Factory create(
      Provider2 readerPreferencesManagerProvider,
      Provider2 identityModelProvider) {
    return new TipOnCardReaderHelper_Factory(readerPreferencesManagerProvider, identityModelProvider);
  }

  public static TipOnCardReaderHelper newInstance(
      ReaderPreferencesManager readerPreferencesManager, IdentityModel identityModel) {
    return new TipOnCardReaderHelper(readerPreferencesManager, identityModel);
  }
}
