/*
 * Toothpick factory that builds a DatecsFirmwareUpdateController by fetching a ReaderLibManager
 * from the given scope and passing it to the constructor. It resolves in the scope it is handed
 * and reports no scope or singleton annotation, so each call yields a new controller.
 */
package com.fenvevo.merchant.controllers;

import com.fenvevo.merchant.cardreader.ReaderLibManager;

import toothpick.Scope;
import toothpick.Factory;

public final class DatecsFirmwareUpdateController$$Factory implements Factory<DatecsFirmwareUpdateController> {
  @Override
  public final DatecsFirmwareUpdateController createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ReaderLibManager readerLibManager = targetScope.getInstance(ReaderLibManager.class);
    DatecsFirmwareUpdateController datecsFirmwareUpdateController = new DatecsFirmwareUpdateController(readerLibManager);
    return datecsFirmwareUpdateController;
  }

  @Override
  public final Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public final boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public final boolean hasScopeAnnotation() {
    return false;
  }
}
