/*
 * Creates ReceiptFragment objects for Toothpick: createInstance calls the no-argument constructor
 * and then fills the @Inject fields through ReceiptFragment$$MemberInjector. It uses the caller's
 * scope unchanged, since getTargetScope returns it and both scope flags are false.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class ReceiptFragment$$Factory implements Factory<ReceiptFragment> {
  private MemberInjector<ReceiptFragment> memberInjector = new ReceiptFragment$$MemberInjector();

  @Override public ReceiptFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ReceiptFragment receiptFragment = new ReceiptFragment();
    memberInjector.inject(receiptFragment, targetScope);
    return receiptFragment;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }
}
