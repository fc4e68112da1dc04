/*
 * Toothpick factory that builds a UserModel by looking up the rpcManager in the given scope and
 * passing it to the constructor. It reports no scope annotations, so each createInstance call
 * makes a new UserModel in whatever scope it is asked from.
 */
package com.fenvevo.merchant.Models;

import com.fenvevo.merchant.Network.rpcManager;

import toothpick.Scope;
import toothpick.Factory;

public final class UserModel$$Factory implements Factory<UserModel>
{
    @Override()
    public final boolean hasScopeAnnotation()
    {
        return false;
    }

    @Override()
    public final boolean hasProvidesSingletonInScopeAnnotation()
    {
        return false;
    }

    @Override()
    public final Scope getTargetScope(final Scope registryScurrentOpenScope)
    {
        return registryScurrentOpenScope;
    }

    @Override()
    public final UserModel createInstance(final Scope scope)
    {
        com.fenvevo.merchant.Network.rpcManager manager = getTargetScope(scope).getInstance(com.fenvevo.merchant.Network.rpcManager.class);
        com.fenvevo.merchant.Models.UserModel instance = new com.fenvevo.merchant.Models.UserModel(manager);
        return instance;
    }
}
