/*
 * Creates CheckoutAPIDrivenPageActivity instances for the Toothpick dependency injection library.
 * createInstance calls the no-argument constructor, then passes the new activity to the member
 * injector so its fields are filled from the given scope.
 */
package com.fenvevo.merchant.ui.Activities;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class CheckoutAPIDrivenPageActivity$$Factory implements Factory<CheckoutAPIDrivenPageActivity> {
  private MemberInjector<CheckoutAPIDrivenPageActivity> memberInjector;

  public CheckoutAPIDrivenPageActivity$$Factory() {
    memberInjector = new CheckoutAPIDrivenPageActivity$$MemberInjector();
  }

  @Override
  public final CheckoutAPIDrivenPageActivity createInstance(Scope scope) {
    // getTargetScope returns its argument unchanged, so injection always uses the caller's scope.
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
