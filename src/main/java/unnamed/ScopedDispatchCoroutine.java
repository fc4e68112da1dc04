/*
 * Coroutine wrapper that keeps a per-thread record of a coroutine context and a saved
 * thread-context value. afterResume uses that record to put the thread back, then resumes the
 * wrapped continuation under the continuation's own context.
 */
package unnamed;

public final class ScopedDispatchCoroutine extends ScopedCoroutineBase
{
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal contextHolder = new ThreadLocal<>();
    
    /**
     * If the continuation's interceptor is not a CoroutineDispatcher2, the thread context is
     * updated and then restored at once, and the pair of context and returned value is saved in
     * contextHolder for the next afterResume.
     */
    public ScopedDispatchCoroutine(final Continuation2 continuation2, final CoroutineContext2 context) {
        // the marker is added only when the context does not carry it yet
        super(continuation2, context.get(ContextMarker.INSTANCE) == null ? context.plus(ContextMarker.INSTANCE) : context);
        if (!(continuation2.getContext().get(ContinuationInterceptor2.KEY) instanceof CoroutineDispatcher2)) {
            final Object n = NumberFormatter.updateThreadContext(context, null);
            NumberFormatter.restoreContext(context, n);
            this.saveThreadContext(context, n);
        }
    }
    
    public final boolean restoreThreadContext() {
        // Returns false only when a value was saved at some point and this thread's holder is
        // already empty; the holder is cleared either way.
        final boolean b2 = this.threadLocalIsSet && this.contextHolder.get() == null;
        this.contextHolder.remove();
        return !b2;
    }
    
    public final void saveThreadContext(final CoroutineContext2 context, final Object o) {
        this.threadLocalIsSet = true;
        this.contextHolder.set(new IndexPair(context, o));
    }
    
    @Override
    public final void afterResume(final Object o) {
        if (this.threadLocalIsSet) {
            final IndexPair indexPair = (IndexPair) this.contextHolder.get();
            if (indexPair != null) {
                NumberFormatter.restoreContext((CoroutineContext2) indexPair.first, indexPair.second);
            }
            this.contextHolder.remove();
        }
        final Object n = DialogUtils.recoverResult(o);
        final Continuation2 f = this.continuation;
        final CoroutineContext2 context = f.getContext();
        final Object p = NumberFormatter.updateThreadContext(context, null);
        ScopedDispatchCoroutine n2;
        if (p != NumberFormatter.NO_THREAD_ELEMENTS) {
            n2 = AppContextHolder.findUndispatchedCoroutine(f, context, p);
        }
        else {
            n2 = null;
        }
        // After resuming, the context is restored here unless an undispatched coroutine was found
        // whose restoreThreadContext returned false.
        try {
            this.continuation.resumeWith(n);
        }
        finally {
            final boolean b2 = n2 == null;
            if (b2) {
                NumberFormatter.restoreContext(context, p);
            }
            else if (n2.restoreThreadContext()) {
                NumberFormatter.restoreContext(context, p);
            }
        }
    }
}
