/*
 * Socket factory whose two creation hooks pass their int and string arguments unchanged to the
 * inherited openSocket and openTunnelSocket; the flag goes to the base class.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public final class ConnectSocketFactory extends SocketFactoryBase {
    public ConnectSocketFactory(boolean z) {
        super(z);
    }

    @Override
    public final Socket createSocket(int i, String str) throws IOException {
        return openSocket(i, str);
    }

    @Override
    public final Socket createTunnelSocket(int i, String str) throws IOException {
        return openTunnelSocket(i, str);
    }
}
