/*
 * Builds SpeedNegotiationController instances for Toothpick: createInstance takes the Context from
 * the given scope and passes it to the constructor. It then runs the member injector so the
 * injected fields are filled from that same scope. getTargetScope returns the scope unchanged, and
 * both annotation checks return false, so no scope or per-scope singleton is declared.
 */
package com.fenvevo.merchant.controllers;

import android.content.Context;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

/** Factory used by TP to create <code>SpeedNegotiationController</code>s. */
@SuppressWarnings("unchecked")
public final class SpeedNegotiationController$$Factory implements Factory<SpeedNegotiationController>
{
  /**
   * One injector is created with the factory and reused by every createInstance call.
   */
  private MemberInjector<SpeedNegotiationController> memberInjector =
      new SpeedNegotiationController$$MemberInjector();

  @Override
  public final boolean hasScopeAnnotation()
  {
    return false;
  }

  @Override
  public final boolean hasProvidesSingletonInScopeAnnotation()
  {
    return false;
  }

  @Override
  public final SpeedNegotiationController createInstance(final Scope scope)
  {
    Scope targetScope = getTargetScope(scope);
    Context param1 = targetScope.getInstance(Context.class);
    SpeedNegotiationController provideINSTANCE = new SpeedNegotiationController(param1);
    memberInjector.inject(provideINSTANCE, targetScope);
    return provideINSTANCE;
  }

  @Override
  public final Scope getTargetScope(final Scope scope)
  {
    return scope;
  }
}
