/*
 * Keeps a key, a timestamp and a StaticSessionData, and on dispatch hands all three to openSession
 * on the NativeSessionDeferrer that the supplier returns.
 */
package unnamed;

public final class CachedItemDispatcher implements ValueSupplierCallback
{
    public final String key;
    public final long timestamp;
    public final StaticSessionData payload;

    @Override
    public final void dispatch(ValueSupplier supplier)
    {
        ((NativeSessionDeferrer) supplier.get()).openSession(key, timestamp, payload);
    }

    public CachedItemDispatcher(String key, long timestamp, StaticSessionData payload)
    {
        this.key = key;
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
