/*
 * Toothpick factory that builds an EmvCardReaderController with its no-argument constructor and
 * then has EmvCardReaderController$$MemberInjector fill its injected fields from the same scope.
 * It reports no scope or singleton annotation, so every createInstance call returns a new,
 * separately injected controller.
 */
package com.fenvevo.merchant.controllers;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class EmvCardReaderController$$Factory implements Factory<EmvCardReaderController> {  
  private MemberInjector<EmvCardReaderController> memberInjector = new EmvCardReaderController$$MemberInjector();

  @Override
  public final EmvCardReaderController createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    EmvCardReaderController emvCardReaderController = new EmvCardReaderController();
    memberInjector.inject(emvCardReaderController, targetScope);
    return emvCardReaderController;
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
