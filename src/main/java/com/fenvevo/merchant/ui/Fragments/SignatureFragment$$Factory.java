/*
 * Creates SignatureFragment instances for a Toothpick scope. createInstance builds the fragment
 * with its no-argument constructor, then has SignatureFragment$$MemberInjector fill its injected
 * fields from that same scope.
 */
package com.fenvevo.merchant.ui.Fragments;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

public final class SignatureFragment$$Factory implements Factory<SignatureFragment>
{
    private MemberInjector<SignatureFragment> memberInjector = new SignatureFragment$$MemberInjector();

    @Override public final SignatureFragment createInstance(Scope scope)
    {
        Scope targetScope = getTargetScope(scope);
        SignatureFragment fragment = new SignatureFragment();
        memberInjector.inject(fragment, targetScope);
        return fragment;
    }

    @Override public final Scope getTargetScope(Scope scope)
    {
        // Returns the caller's scope unchanged, so injection uses the scope that was passed in.
        // Both flags below report that there is no scope or singleton annotation.
        return scope;
    }

    @Override public final boolean hasProvidesSingletonInScopeAnnotation()
    {
        return false;
    }

    @Override public final boolean hasScopeAnnotation()
    {
        return false;
    }
}
