/*
 * Builds a PinPlusFirmwareUpdateController for the Toothpick injection library. It takes the
 * ReaderLibManager from the given scope for the constructor, then passes the new object to the
 * member injector so its injected fields are filled from the same scope.
 */
package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.cardreader.ReaderLibManager;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class PinPlusFirmwareUpdateController$$Factory implements Factory<PinPlusFirmwareUpdateController> {
  private MemberInjector<PinPlusFirmwareUpdateController> memberInjector = new PinPlusFirmwareUpdateController$$MemberInjector();

  @Override public final PinPlusFirmwareUpdateController createInstance(Scope scope) {
    scope = getTargetScope(scope);
    ReaderLibManager readerLibManager = scope.getInstance(ReaderLibManager.class);
    PinPlusFirmwareUpdateController pinPlusFirmwareUpdateController = new PinPlusFirmwareUpdateController(readerLibManager);
    memberInjector.inject(pinPlusFirmwareUpdateController, scope);
    return pinPlusFirmwareUpdateController;
  }

  /**
   * Returns the caller's scope unchanged, and both annotation checks answer false, so no
   * scope-bound or singleton instance is indicated.
   */
  @Override public final Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public final boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public final boolean hasScopeAnnotation() {
    return false;
  }

}
