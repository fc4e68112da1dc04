/*
 * Adapts a service call by creating a call through the CallFactory and awaiting it with the
 * continuation taken from the last argument.
 */
package unnamed;

public final class CoroutineCallAdapter extends BaseCallAdapter {
    public final CallFactory callAdapter;
    public final boolean suspending;

    public CoroutineCallAdapter(RetrofitConfig config, HttpClient client, ResponseConverter converter, CallFactory callAdapter, boolean suspending) {
        super(config, client, converter);
        this.callAdapter = callAdapter;
        this.suspending = suspending;
    }

    @Override
    public Object adapt(ServiceCall call, Object[] args) {
        AdaptedCall requestCall = (AdaptedCall)this.callAdapter.newCall(call);
        // The continuation must be the last element of args, so an empty array throws
        // ArrayIndexOutOfBoundsException.
        Continuation2 continuation = (Continuation2)args[args.length - 1];
        try {
            if (this.suspending) {
                return StringUtils2.awaitLastValue(requestCall, continuation);
            }
            return StringUtils2.awaitFirstValue(requestCall, continuation);
        } catch (VirtualMachineError | ThreadDeath | LinkageError e) {
            throw e;
        } catch (Throwable e) {
            return StringUtils2.suspendAndThrow(e, continuation);
        }
    }
}
