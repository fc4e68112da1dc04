/*
 * Sets the four injected fields of a CardReaderPresenter, namely the EMV card-reader controller,
 * reader library manager, event tracker and reader-quality event handler, by looking each type up
 * in the given Toothpick scope.
 */
package com.fenvevo.merchant.presenter;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class CardReaderPresenter$$MemberInjector implements MemberInjector<com.fenvevo.merchant.presenter.CardReaderPresenter> {
  @Override public void inject(com.fenvevo.merchant.presenter.CardReaderPresenter target, Scope scope) {
    target.mEmvCardReaderController = scope.getInstance(com.fenvevo.merchant.controllers.EmvCardReaderController.class);
    target.mReaderLibManager = scope.getInstance(com.fenvevo.merchant.cardreader.ReaderLibManager.class);
    target.mTracker = scope.getInstance(com.fenvevo.merchant.tracking.EventTracker.class);
    target.mReaderQualityIndicatorEventHandler = scope.getInstance(com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler.class);
  }
}
