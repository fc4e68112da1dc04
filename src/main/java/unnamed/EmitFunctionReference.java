/*
 * Wraps a call to SuspendSink.emit as a three-argument function object, with one shared instance,
 * emitReference, that is reused wherever that call must be passed as a value.
 */
package unnamed;

public final class EmitFunctionReference extends FunctionReferenceBase implements TriFunction {
    public static final EmitFunctionReference emitReference = new EmitFunctionReference(3, SuspendSink.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override
    public final Object apply(Object p1, Object p2, Object p3) {
        return ((SuspendSink) p1).emit(p2, (Continuation2) p3);
    }

    public EmitFunctionReference(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
