/*
 * Toothpick factory for BtScanAnimationController: each createInstance call builds a new
 * controller with its no-argument constructor, reports no scope annotations, and uses the given
 * scope unchanged as its target scope.
 */
package com.fenvevo.merchant.ui.animations;

import toothpick.Scope;
import toothpick.Factory;

public final class BtScanAnimationController$$Factory implements Factory<BtScanAnimationController> {
  public final BtScanAnimationController createInstance(Scope targetScope) {
    BtScanAnimationController localBtScanAnimationController = new BtScanAnimationController();
    return localBtScanAnimationController;
  }
  
  public final Scope getTargetScope(Scope paramScope)
  {
    return paramScope;
  }
  
  public final boolean hasProvidesSingletonInScopeAnnotation()
  {
    return false;
  }
  
  public final boolean hasScopeAnnotation()
  {
    return false;
  }
}
