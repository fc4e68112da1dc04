/*
 * Sets the six injectable fields of a PinPlusBtToggleFragment from providers that are stored at
 * construction and read only when injectMembers runs. injectMembers passes the first three values
 * (preferences manager, troubleshooting presenter, observability adapter) to static methods of
 * BtTroubleshootingFragment_MembersInjector. It writes the last three (Bluetooth helper,
 * state-change helper, configuration model) through this class's own static setters. Each
 * provider's get() is called once per injection, so the providers' own scoping decides whether
 * fragments share an object or get a fresh one.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PinPlusBtToggleFragment_MembersInjector implements MembersInjector<PinPlusBtToggleFragment> {
  private final Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider;

  private final Provider<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider;

  private final Provider<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider;

  private final Provider<BluetoothHelper> mBluetoothHelperProvider;

  private final Provider<BluetoothStateChangeHelper> mBluetoothStateChangeHelperProvider;

  private final Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is resolved until
   * injectMembers runs.
   */
  public PinPlusBtToggleFragment_MembersInjector(
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider,
      Provider<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider,
      Provider<BluetoothHelper> mBluetoothHelperProvider,
      Provider<BluetoothStateChangeHelper> mBluetoothStateChangeHelperProvider,
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider) {
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mBtTroubleshootingPresenterProvider = mBtTroubleshootingPresenterProvider;
    this.mObservabilityAdapterProvider = mObservabilityAdapterProvider;
    this.mBluetoothHelperProvider = mBluetoothHelperProvider;
    this.mBluetoothStateChangeHelperProvider = mBluetoothStateChangeHelperProvider;
    this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
  }

  /**
   * Static factory that does exactly what the constructor does, taking the providers in the same
   * order.
   */
  public static MembersInjector<PinPlusBtToggleFragment> create(
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider,
      Provider<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider,
      Provider<BluetoothHelper> mBluetoothHelperProvider,
      Provider<BluetoothStateChangeHelper> mBluetoothStateChangeHelperProvider,
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider) {
    return new PinPlusBtToggleFragment_MembersInjector(mReaderPreferencesManagerProvider, mBtTroubleshootingPresenterProvider, mObservabilityAdapterProvider, mBluetoothHelperProvider, mBluetoothStateChangeHelperProvider, mReaderConfigurationModelProvider);
  }

  /**
   * Assigns the field directly, so mBluetoothHelper on the fragment must not be private, since it
   * is reached from this class in the same package. It can also be called alone to set just this
   * one field.
   */
  public static void injectMBluetoothHelper(PinPlusBtToggleFragment instance,
      BluetoothHelper mBluetoothHelper) {
    instance.mBluetoothHelper = mBluetoothHelper;
  }

  /**
   * Same direct assignment for mBluetoothStateChangeHelper. The value is stored as given, with no
   * check, so a null argument leaves the field null.
   */
  public static void injectMBluetoothStateChangeHelper(PinPlusBtToggleFragment instance,
      BluetoothStateChangeHelper mBluetoothStateChangeHelper) {
    instance.mBluetoothStateChangeHelper = mBluetoothStateChangeHelper;
  }

  /**
   * Same direct assignment for mReaderConfigurationModel, and it has the same visibility
   * requirement as the other setters.
   */
  public static void injectMReaderConfigurationModel(PinPlusBtToggleFragment instance,
      ReaderConfigurationModel mReaderConfigurationModel) {
    instance.mReaderConfigurationModel = mReaderConfigurationModel;
  }

  @Override
  public void injectMembers(PinPlusBtToggleFragment instance) {
    // The three values handled by BtTroubleshootingFragment_MembersInjector are set first and this
    // class's own three after them. If any get() throws, fields already written stay set and the
    // later ones stay unassigned.
    BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, mBtTroubleshootingPresenterProvider.get());
    BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, mObservabilityAdapterProvider.get());
    injectMBluetoothHelper(instance, mBluetoothHelperProvider.get());
    injectMBluetoothStateChangeHelper(instance, mBluetoothStateChangeHelperProvider.get());
    injectMReaderConfigurationModel(instance, mReaderConfigurationModelProvider.get());
  }
}
