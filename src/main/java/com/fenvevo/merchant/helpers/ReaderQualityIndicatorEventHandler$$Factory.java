/*
 * Toothpick factory for ReaderQualityIndicatorEventHandler: each createInstance call builds a new
 * handler, and returning the given scope with both annotation flags false means instances are
 * neither scoped nor singletons.
 */
package com.fenvevo.merchant.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class ReaderQualityIndicatorEventHandler$$Factory implements Factory<ReaderQualityIndicatorEventHandler> {
  @Override
  public ReaderQualityIndicatorEventHandler createInstance(Scope scope) {
    return new ReaderQualityIndicatorEventHandler();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
