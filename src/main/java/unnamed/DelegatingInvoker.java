/*
 * Call adapter that ignores the arguments and hands each request to the given CallFactory,
 * returning the call it creates.
 */
package unnamed;

public final class DelegatingInvoker extends BaseCallAdapter {
    public final CallFactory delegate;

    public DelegatingInvoker(RetrofitConfig config, HttpClient client, ResponseConverter converter, CallFactory delegate) {
        super(config, client, converter);
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(RequestData request, Object[] args) {
        return this.delegate.createCall(request);
    }
}
