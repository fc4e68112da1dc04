/*
 * Injects the two fields of a BtTroubleshootingActivity: the troubleshooting presenter and an
 * event bus wrapper. injectMembers pulls one value from each stored provider and passes it to the
 * matching public static method, which assigns the activity field directly.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BtTroubleshootingActivity_MembersInjector implements MembersInjector<BtTroubleshootingActivity> {
  private final Provider<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider;

  private final Provider<EventBusWrapper> mEventBusWrapperProvider;

  public BtTroubleshootingActivity_MembersInjector(
      Provider<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider,
      Provider<EventBusWrapper> mEventBusWrapperProvider) {
    this.mBtTroubleshootingPresenterProvider = mBtTroubleshootingPresenterProvider;
    this.mEventBusWrapperProvider = mEventBusWrapperProvider;
  }

  public static MembersInjector<BtTroubleshootingActivity> create(
      Provider<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider,
      Provider<EventBusWrapper> mEventBusWrapperProvider) {
    return new BtTroubleshootingActivity_MembersInjector(mBtTroubleshootingPresenterProvider, mEventBusWrapperProvider);
  }

  /**
   * The field is assigned as given, with no null check, and a later call replaces the earlier
   * value.
   */
  public static void injectMBtTroubleshootingPresenter(BtTroubleshootingActivity instance,
      BtTroubleshootingContract.Presenter mBtTroubleshootingPresenter) {
    instance.mBtTroubleshootingPresenter = mBtTroubleshootingPresenter;
  }

  public static void injectMEventBusWrapper(BtTroubleshootingActivity instance,
      EventBusWrapper mEventBusWrapper) {
    instance.mEventBusWrapper = mEventBusWrapper;
  }

  /**
   * The presenter is set before the event bus wrapper. If the event bus provider throws, the
   * activity already holds the new presenter but keeps its previous wrapper.
   */
  @Override
  public void injectMembers(BtTroubleshootingActivity instance) {
    injectMBtTroubleshootingPresenter(instance, mBtTroubleshootingPresenterProvider.get());
    injectMEventBusWrapper(instance, mEventBusWrapperProvider.get());
  }
}
