/*
 * Suspend lambda of arity two that reacts to a USB cable detach: it logs the event, calls b() on
 * the transport, then calls onTransportDisconnected on the transport's field b. create makes a
 * copy bound to a new continuation, and invoke builds that copy and runs its body at once with
 * Unit.
 */
package unnamed;

import com.fenvevo.reader.core.pinplus.transport.UsbCableTransport;

public final class CableDetachHandler extends SuspendLambda implements SuspendFunction {
    public final UsbCableTransport transport;

    public CableDetachHandler(UsbCableTransport transport, Continuation2 complete) {
        super(2, complete);
        this.transport = transport;
    }


    @Override
    public final Continuation2 create(Object object, Continuation2 completion) {
        CableDetachHandler handler = new CableDetachHandler(this.transport, completion);
        return handler;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The first argument is cast to Provider3 and the second to Continuation2, so other
        // argument types fail with a ClassCastException.
        return ((CableDetachHandler) this.create((Provider3) object, (Continuation2) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // The resume value goes through throwOnFailure before any side effect runs.
        StringUtils3.throwOnFailure($result);
        CommonUtils2.logError("onCableDetached()");
        // b() runs on the transport before the listener on transport.b is told of the disconnect.
        this.transport.b();
        this.transport.b.onTransportDisconnected();
        return Unit.INSTANCE;
    }
}
