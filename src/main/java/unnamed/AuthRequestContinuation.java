/*
 * Holds the paused state of a call into AppAuthRequestProvider.a, namely the resume value and a
 * label. On resume it stores the value, sets the label's top bit and calls provider.a again with
 * itself.
 */
package unnamed;

import com.fenvevo.identity.auth.implementation.sso.provider.AppAuthRequestProvider;

public final class AuthRequestContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final AppAuthRequestProvider provider;

    public AuthRequestContinuation(AppAuthRequestProvider appAuthRequestProvider, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.provider = appAuthRequestProvider;
    }

    @Override // unnamed.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the sign bit and leaves the lower label bits as they were.
        this.label |= Integer.MIN_VALUE;
        this.provider.a(this);
        throw null;
    }
}
