/*
 * Factory that never reports a socket as a match but builds a fresh SocketAdapterImpl for any
 * socket passed in.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class TlsSocketPolicy implements SocketAdapterFactory {
    @Override
    public final boolean matchesSocket(SSLSocket sSLSocket) {
        boolean z = SocketAdapterImpl.supported;
        return false;
    }

    @Override
    public final SocketAdapter createAdapter(SSLSocket sSLSocket) {
        return new SocketAdapterImpl();
    }
}
