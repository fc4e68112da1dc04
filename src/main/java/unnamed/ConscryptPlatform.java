/*
 * Adapts TLS sockets to Conscrypt when the library is present. A static block checks once whether
 * the Conscrypt classes load and whether their version is supported. The socket methods act only
 * on Conscrypt sockets: they turn on session tickets, set the application protocol names, and read
 * back the negotiated protocol.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptPlatform implements TlsSocketAdapter {
    public static final ConscryptFactory PROVIDER;
    public static final boolean CONSCRYPT_AVAILABLE;

    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        return Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public final boolean isAvailable() {
        return CONSCRYPT_AVAILABLE;
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        // Returns null for any socket that is not a Conscrypt socket.
        return this.isSupported(sslSocket) ? Conscrypt.getApplicationProtocol(sslSocket) : null;
    }

    @Override
    public final void configureTls(SSLSocket sslSocket, String hostName, List list) {
        if (this.isSupported(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true);
            PlatformCompanion companion = PlatformCompanion.INSTANCE;
            // The protocol list is converted by ProtocolNames.fromProtocols and passed to
            // Conscrypt as a String array.
            Conscrypt.setApplicationProtocols(sslSocket, (String[]) ProtocolNames.fromProtocols(list).toArray(new String[0]));
        }
    }

    static {
        PROVIDER = new ConscryptFactory();
        boolean isAvailable = false;

        try {
            // The version class is loaded without initialising it, only to test that it exists. A
            // missing class lands in a catch block and leaves the flag false.
            Class.forName("org.conscrypt.Conscrypt$Version", false, ConscryptVersionCheck.class.getClassLoader());

            if (Conscrypt.isAvailable() && ConscryptVersionCheck.isSupportedVersion()) {
                isAvailable = true;
            }
        } catch (NoClassDefFoundError ignore) {
        } catch (ClassNotFoundException ignore) {
        }

        CONSCRYPT_AVAILABLE = isAvailable;
    }
}
