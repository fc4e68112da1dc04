/*
 * Injects the three fields of a BtTroubleshootingFragment: preferences manager, troubleshooting
 * presenter and observability adapter. Its public static inject methods are also called by
 * BtResetHomeFragment_MembersInjector, which passes a subclass instance, so renaming them or
 * changing their signatures breaks that injector too. injectMembers fetches each provider's value
 * once and hands it to those methods.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BtTroubleshootingFragment_MembersInjector implements MembersInjector<BtTroubleshootingFragment> {
  private final Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider;

  private final Provider<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider;

  private final Provider<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers.
   */
  public BtTroubleshootingFragment_MembersInjector(
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider,
      Provider<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider) {
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mBtTroubleshootingPresenterProvider = mBtTroubleshootingPresenterProvider;
    this.mObservabilityAdapterProvider = mObservabilityAdapterProvider;
  }

  public static MembersInjector<BtTroubleshootingFragment> create(
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider,
      Provider<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider) {
    return new BtTroubleshootingFragment_MembersInjector(mReaderPreferencesManagerProvider, mBtTroubleshootingPresenterProvider, mObservabilityAdapterProvider);
  }

  /**
   * The parameter type is the base fragment, so any subclass instance can be passed. The field is
   * written directly with no null check.
   */
  public static void injectMBtTroubleshootingPresenter(BtTroubleshootingFragment instance,
      BtTroubleshootingContract.Presenter mBtTroubleshootingPresenter) {
    instance.mBtTroubleshootingPresenter = mBtTroubleshootingPresenter;
  }

  public static void injectMObservabilityAdapter(BtTroubleshootingFragment instance,
      ReaderObservabilityAdapterApi mObservabilityAdapter) {
    instance.mObservabilityAdapter = mObservabilityAdapter;
  }

  public static void injectMReaderPreferencesManager(BtTroubleshootingFragment instance,
      ReaderPreferencesManager mReaderPreferencesManager) {
    instance.mReaderPreferencesManager = mReaderPreferencesManager;
  }

  /**
   * The order is preferences manager, presenter, then observability adapter, with one get per
   * provider per call. A throwing provider leaves the fields after it unchanged.
   */
  @Override
  public void injectMembers(BtTroubleshootingFragment instance) {
    injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    injectMBtTroubleshootingPresenter(instance, mBtTroubleshootingPresenterProvider.get());
    injectMObservabilityAdapter(instance, mObservabilityAdapterProvider.get());
  }
}
