/*
 * Defers a connection callback: invoke() passes the connection and the event in the holder's value
 * to the connection's listener, then returns pc6.a.
 */
package unnamed;

public final class CallbackInvoker implements o13 {
    public final Connection host;
    public final ValueHolder holder;

    public CallbackInvoker(Connection connection, ValueHolder valueHolder) {
        this.host = connection;
        this.holder = valueHolder;
    }

    @Override // unnamed.o13
    public final Object invoke() {
        Connection connection = this.host;
        connection.listener.onConnectionEvent(connection, (ConnectionEvent) this.holder.value);
        return pc6.a;
    }
}
