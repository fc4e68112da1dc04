/*
 * An AsyncDataProvider that hands each call to the provider given at construction: getData returns
 * the delegate's flow as is, and load returns whatever the delegate's load returns.
 */
package unnamed;

public final class DelegatingSource implements AsyncDataProvider {
    public final AsyncDataProvider delegate;

    public DelegatingSource(AsyncDataProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object load(SuspendFunction collector, BaseContinuation completion) {
        // Wraps the given function before handing it to the delegate
        ResultSuspendLambda wrapped = new ResultSuspendLambda(collector, null, 1);
        return this.delegate.load(wrapped, completion);
    }

    @Override
    public final DataFlow getData() {
        return this.delegate.getData();
    }
}
