/*
 * Sets JsonRpcHttpClient's event tracker from the scope; the factory runs this right after
 * construction, before any request is made.
 */
package com.fenvevo.merchant.jsonRpcUtilities;

import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.MemberInjector;

public final class JsonRpcHttpClient$$MemberInjector implements MemberInjector<JsonRpcHttpClient> {

    @Override
    public final void inject(JsonRpcHttpClient target, Scope scope) {

        target.mTracker = scope.getInstance(EventTracker.class);

    }
}
