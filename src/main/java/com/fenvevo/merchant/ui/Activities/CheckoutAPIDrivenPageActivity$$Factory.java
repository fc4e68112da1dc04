package com.fenvevo.merchant.ui.Activities;

import toothpick.Scope;
import toothpick.a_2;
import toothpick.e_2;

public final class CheckoutAPIDrivenPageActivity$$Factory implements a_2<CheckoutAPIDrivenPageActivity> {
  private e_2<CheckoutAPIDrivenPageActivity> memberInjector;

  public CheckoutAPIDrivenPageActivity$$Factory() {
    memberInjector = new CheckoutAPIDrivenPageActivity$$MemberInjector();
  }

  @Override
  public final CheckoutAPIDrivenPageActivity createInstance(Scope scope) {
    // Returns the same scope unchanged, because the class declares no scope annotation.
    scope = getTargetScope(scope);
    CheckoutAPIDrivenPageActivity target = new CheckoutAPIDrivenPageActivity();
    memberInjector.inject(target, scope);
    return target;
  }

  @Override
  public final Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public final boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public final boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }
}
