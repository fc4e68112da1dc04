package com.fenvevo.merchant.reader.tracking;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import unnamed.Provider2;

/**
 * Builds a ReaderFirmwareUpdateTracking from three providers, resolving each one freshly on every
 * get.
 */
public final class ReaderFirmwareUpdateTracking_Factory implements Provider2 {
  private final Provider2 trackerProvider;

  private final Provider2 cardReaderHelperProvider;

  private final Provider2 readerPreferencesManagerProvider;

  public ReaderFirmwareUpdateTracking_Factory(Provider2 trackerProvider,
      Provider2 cardReaderHelperProvider,
      Provider2 readerPreferencesManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
  }

  @Override
  public ReaderFirmwareUpdateTracking get() {
    // Casts each provider result; a provider bound to another type throws ClassCastException here.
    return newInstance((Analytics) trackerProvider.get(), (CardReaderHelper) cardReaderHelperProvider.get(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
  }

  public static ReaderFirmwareUpdateTracking_Factory create(
      Provider2 trackerProvider,
      Provider2 cardReaderHelperProvider,
      Provider2 readerPreferencesManagerProvider) {
    return new ReaderFirmwareUpdateTracking_Factory(trackerProvider, cardReaderHelperProvider, readerPreferencesManagerProvider);
  }

  /**
   * Argument order follows the ReaderFirmwareUpdateTracking constructor: tracker, card reader
   * helper, preferences manager.
   */
  public static ReaderFirmwareUpdateTracking newInstance(Analytics tracker,
      CardReaderHelper cardReaderHelper, ReaderPreferencesManager readerPreferencesManager) {
    return new ReaderFirmwareUpdateTracking(tracker, cardReaderHelper, readerPreferencesManager);
  }
}
