/*
 * Bridges a callback-style HTTP call to a suspending caller. adapt builds the call, enqueues it
 * with a handler tied to a cancellable continuation, registers a cancellation handler holding the
 * call, and returns getResult's value.
 */
package unnamed;

public final class SuspendCallAdapter extends BaseCallAdapter {
    public final CallFactory callFactory;

    public SuspendCallAdapter(RetrofitConfig config, HttpClient client, ResponseConverter converter, CallFactory callFactory) {
        super(config, client, converter);
        this.callFactory = callFactory;
    }

    @Override
    public final Object adapt(RequestData requestData, Object[] args) {
        Object result;
        Call call = (Call) callFactory.newCall(requestData);
        // The continuation must be the last element of args, so args cannot be empty.
        Continuation2 continuation = (Continuation2) args[args.length - 1];
        try {
            CoroutineJob cancellableContinuation = new CoroutineJob(1, CoroutineUtils.intercepted(continuation));
            cancellableContinuation.initCancellability();
            cancellableContinuation.invokeOnCancellation(new CallHandler(call, 1));
            call.enqueue(new ResumeHandlerLibraryParts(cancellableContinuation, 10));
            result = cancellableContinuation.getResult();
            return result;
        } catch (Exception ex) {
            // Setup failures are handed to ExceptionUtils.handleException with the continuation,
            // and its return value becomes the result.
            result = ExceptionUtils.handleException(ex, continuation);
        }
        return result;
    }
}
