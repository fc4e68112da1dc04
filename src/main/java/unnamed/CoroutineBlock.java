/*
 * Wraps a one-argument callback as a two-argument block. invoke makes a fresh copy bound to the
 * given scope value and continuation, then runs invokeSuspend on it. invokeSuspend rethrows any
 * failure carried in the resume value, otherwise passes the stored argument to the callback and
 * returns the unit value. The block never suspends.
 */
package unnamed;

public final class CoroutineBlock extends SuspendBlockBase implements BinaryCallback {
    public Object argument;
    public final Callback3 callback;

    public CoroutineBlock(Callback3 callback3, Continuation2 continuation) {
        super(2, continuation);
        this.callback = callback3;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        CoroutineBlock coroutineBlock = new CoroutineBlock(this.callback, continuation);
        coroutineBlock.argument = obj;
        return coroutineBlock;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineBlock coroutineBlock = (CoroutineBlock) create((ScopeValue) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutineBlock.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineState2 state = CoroutineState2.COROUTINE_SUSPENDED;
        StringUtils3.throwOnFailure(obj);
        this.callback.invoke((ScopeValue) this.argument);
        return UnitValue.INSTANCE;
    }
}
