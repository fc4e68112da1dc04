/*
 * Suspend lambda whose body only checks for failure: invoke builds a fresh instance with create,
 * runs invokeSuspend with Unit and returns Unit, unless the incoming result holds a failure, which
 * throwOnFailure rethrows.
 */
package unnamed;

public final class SuspendLambda2 extends SuspendLambda implements SuspendFunction {
    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new SuspendLambda2(2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SuspendLambda2) create(p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState2 suspended = CoroutineState2.COROUTINE_SUSPENDED;
        KotlinHelpers.throwOnFailure(result);
        return Unit.INSTANCE;
    }

    public SuspendLambda2(int arity, Continuation2 completion) {
        super(arity, completion);
    }
}
