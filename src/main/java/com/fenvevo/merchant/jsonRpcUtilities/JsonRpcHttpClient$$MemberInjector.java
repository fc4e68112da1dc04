package com.fenvevo.merchant.jsonRpcUtilities;

import com.fenvevo.merchant.tracking.EventTracker;

import toothpick.Scope;
import toothpick.e_2;

public final class JsonRpcHttpClient$$MemberInjector implements e_2<JsonRpcHttpClient> {

    @Override
    public final void inject(JsonRpcHttpClient target, Scope scope) {

        // Supplies the tracker field that doJSONRequest uses for timing.
        target.mTracker = scope.a(EventTracker.class);

    }
}
