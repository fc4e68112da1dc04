package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import unnamed.a84;
import unnamed.d15;

/**
 * Fills a BtResetHomeFragment: three fields are inherited from BtTroubleshootingFragment and two
 * are its own.
 */
public final class BtResetHomeFragment_MembersInjector implements a84<BtResetHomeFragment> {
  private final d15<ReaderPreferencesManager> mReaderPreferencesManagerProvider;

  private final d15<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider;

  private final d15<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider;

  private final d15<ReaderConfigurationModel> mReaderConfigurationModelProvider;

  private final d15<ReaderOSUtils> mOSUtilsReaderProvider;

  public BtResetHomeFragment_MembersInjector(
      d15<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      d15<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider,
      d15<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider,
      d15<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      d15<ReaderOSUtils> mOSUtilsReaderProvider) {
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mBtTroubleshootingPresenterProvider = mBtTroubleshootingPresenterProvider;
    this.mObservabilityAdapterProvider = mObservabilityAdapterProvider;
    this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
    this.mOSUtilsReaderProvider = mOSUtilsReaderProvider;
  }

  /**
   * The first three providers feed the inherited fields; renaming or reordering them here must be
   * mirrored in BtTroubleshootingFragment_MembersInjector.
   */
  public static a84<BtResetHomeFragment> create(
      d15<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      d15<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider,
      d15<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider,
      d15<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      d15<ReaderOSUtils> mOSUtilsReaderProvider) {
    return new BtResetHomeFragment_MembersInjector(mReaderPreferencesManagerProvider, mBtTroubleshootingPresenterProvider, mObservabilityAdapterProvider, mReaderConfigurationModelProvider, mOSUtilsReaderProvider);
  }

  public static void injectMOSUtilsReader(BtResetHomeFragment instance,
      ReaderOSUtils mOSUtilsReader) {
    instance.mOSUtilsReader = mOSUtilsReader;
  }

  public static void injectMReaderConfigurationModel(BtResetHomeFragment instance,
      ReaderConfigurationModel mReaderConfigurationModel) {
    instance.mReaderConfigurationModel = mReaderConfigurationModel;
  }

  /**
   * Inherited fields go first through the parent injector's static methods, which take a
   * BtTroubleshootingFragment, so this only compiles while BtResetHomeFragment extends it.
   */
  @Override
  public void injectMembers(BtResetHomeFragment instance) {
    BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, mBtTroubleshootingPresenterProvider.get());
    BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, mObservabilityAdapterProvider.get());
    // Subclass fields are set after the inherited ones; each provider is queried once per call.
    injectMReaderConfigurationModel(instance, mReaderConfigurationModelProvider.get());
    injectMOSUtilsReader(instance, mOSUtilsReaderProvider.get());
  }
}
