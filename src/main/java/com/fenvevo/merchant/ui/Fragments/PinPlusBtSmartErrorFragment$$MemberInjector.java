/*
 * Injects PinPlusBtSmartErrorFragment in two steps: it first runs the PinPlusErrorFragment
 * injector, which sets the inherited user model, then sets the fragment's own event tracker from
 * the same scope.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class PinPlusBtSmartErrorFragment$$MemberInjector
  implements MemberInjector<PinPlusBtSmartErrorFragment>
{
  private MemberInjector superMemberInjector = new PinPlusErrorFragment$$MemberInjector();

  public final void inject(PinPlusBtSmartErrorFragment fragment, Scope scope)
  {
    this.superMemberInjector.inject(fragment, scope);
    fragment.mTracker = scope.getInstance(EventTracker.class);
  }
}
