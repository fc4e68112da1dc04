/*
 * Continuation that resumes a suspended call to helper.a. invokeSuspend stores the result, sets
 * the sign bit of resultFlags and calls helper.a again with this continuation, then returns
 * UnitValue.INSTANCE.
 */
package unnamed;

import com.fenvevo.identity.auth.implementation.helper.migration.AppAuthMigrationHelper;

public final class TokenMigrationContinuation extends BaseContinuation {

    public final AppAuthMigrationHelper helper;

    public AppAuthMigrationHelper savedHelper;
    public Object result;
    public int resultFlags;

    public TokenMigrationContinuation(AppAuthMigrationHelper appAuthMigrationHelper, BaseContinuation continuation) {
        super(continuation);
        this.helper = appAuthMigrationHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the continuation as resumed
        this.resultFlags |= Integer.MIN_VALUE;
        this.helper.a(null, null, null, this);
        return UnitValue.INSTANCE;
    }
}
