/*
 * Builds PinPlusSetupActivity objects for Toothpick: createInstance constructs the activity with
 * its no-argument constructor, then runs the paired member injector against the unchanged scope to
 * fill its injected fields.
 */
package com.fenvevo.merchant.ui.Activities;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class PinPlusSetupActivity$$Factory implements Factory<PinPlusSetupActivity> {
  /**
   * Created once in the constructor and reused for every instance this factory builds.
   */
  private MemberInjector<PinPlusSetupActivity> memberInjector;
  public PinPlusSetupActivity$$Factory() {
    memberInjector = new PinPlusSetupActivity$$MemberInjector();
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public PinPlusSetupActivity createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PinPlusSetupActivity pinPlusSetupActivity = new PinPlusSetupActivity();
    memberInjector.inject(pinPlusSetupActivity, targetScope);
    return pinPlusSetupActivity;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
