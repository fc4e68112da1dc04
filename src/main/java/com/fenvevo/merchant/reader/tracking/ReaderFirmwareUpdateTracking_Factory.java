/*
 * Builds ReaderFirmwareUpdateTracking objects for Dagger from three providers: tracker, card
 * reader helper and reader preferences manager. Each get reads all three providers, casts each
 * value and passes them to newInstance, which builds a new tracking object per call. create
 * returns a new factory every time.
 */
package com.fenvevo.merchant.reader.tracking;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderFirmwareUpdateTracking_Factory implements Factory {
  private final Provider trackerProvider;

  private final Provider cardReaderHelperProvider;

  private final Provider readerPreferencesManagerProvider;

  public ReaderFirmwareUpdateTracking_Factory(Provider trackerProvider,
      Provider cardReaderHelperProvider,
      Provider readerPreferencesManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
  }

  @Override
  public ReaderFirmwareUpdateTracking get() {
    // The Provider fields are raw, so a provider that returns an object of the wrong type throws a
    // ClassCastException here.
    return newInstance((Analytics) trackerProvider.get(), (CardReaderHelper) cardReaderHelperProvider.get(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
  }

  public static ReaderFirmwareUpdateTracking_Factory create(
      Provider trackerProvider,
      Provider cardReaderHelperProvider,
      Provider readerPreferencesManagerProvider) {
    return new ReaderFirmwareUpdateTracking_Factory(trackerProvider, cardReaderHelperProvider, readerPreferencesManagerProvider);
  }

  public static ReaderFirmwareUpdateTracking newInstance(Analytics tracker,
      CardReaderHelper cardReaderHelper, ReaderPreferencesManager readerPreferencesManager) {
    return new ReaderFirmwareUpdateTracking(tracker, cardReaderHelper, readerPreferencesManager);
  }
}
