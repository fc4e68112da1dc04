/*
 * Builds JsonRpcHttpClient instances for the Toothpick injector. It fetches an OkHttpClient from
 * the given scope and passes it to the constructor, then lets the member injector fill the
 * injected fields before returning the instance. The scope is used as given, and both annotation
 * flags report false, so this factory asks for no scope binding or singleton.
 */
package com.fenvevo.merchant.jsonRpcUtilities;

import okhttp3.OkHttpClient;

import toothpick.Scope;
import toothpick.Factory;
import toothpick.MemberInjector;

/**
 * Factory for {@link JsonRpcHttpClient} that uses an {@link JsonRpcHttpClient$$MemberInjector} to perform member injections
 */
public final class JsonRpcHttpClient$$Factory implements Factory<JsonRpcHttpClient> {

    private MemberInjector<JsonRpcHttpClient> memberInjector = new JsonRpcHttpClient$$MemberInjector();

    @Override
    public final JsonRpcHttpClient createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);

        OkHttpClient client = targetScope.getInstance(OkHttpClient.class);
        JsonRpcHttpClient instance = new JsonRpcHttpClient(client);
        memberInjector.inject(instance, targetScope);
        return instance;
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
