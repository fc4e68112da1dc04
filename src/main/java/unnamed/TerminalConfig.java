package unnamed;

/**
 * One payment terminal as the app stores it (as JSON, in the preferences) and hands it to its
 * connection protocol: its address (a host, a Bluetooth address or a USB device id), its name,
 * how it is reached and which terminal family it is.
 */
public final class TerminalConfig {
    public final String address;
    public final String name;
    public final ConnectionType4 connectionType;
    public final PaymentParams tpeType;

    public TerminalConfig(String address, String name, ConnectionType4 connectionType, PaymentParams tpeType) {
        this.address = address;
        this.name = name;
        this.connectionType = connectionType;
        this.tpeType = tpeType;
    }

    @Override
    public String toString() {
        return name + " (" + connectionType + " " + address + ")";
    }
}
