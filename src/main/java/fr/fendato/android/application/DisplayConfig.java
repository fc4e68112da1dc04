package fr.fendato.android.application;

/**
 * Where a network customer display listens, and whether each message opens its own connection
 * (else one connection is shared while a screen uses the display).
 */
public class DisplayConfig {

    private final String address;
    private final int port;
    private final boolean connectionPerMessage;

    public DisplayConfig(String address, int port, boolean connectionPerMessage) {
        this.address = address;
        this.port = port;
        this.connectionPerMessage = connectionPerMessage;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public boolean isConnectionPerMessage() {
        return connectionPerMessage;
    }
}
