/*
 * Proxy selector that never uses a proxy. For any non-null URI, select returns a list holding only
 * Proxy.NO_PROXY. A null URI goes to ThrowHelper.throwIllegalArgument, and connection failures are
 * ignored.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    @Override
    public final void connectFailed(URI uri, SocketAddress address, IOException e) {
    }

    @Override
    public final List select(URI uri) {
        if (uri != null) {
            return BaseFormatter.listOf(Proxy.NO_PROXY);
        } else {
            ThrowHelper.throwIllegalArgument("uri must not be null");
            return null;
        }
    }
}
