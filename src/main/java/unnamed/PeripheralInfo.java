package unnamed;

/**
 * A Bluetooth scanner found by the discovery receiver: its address and name, as the scanner
 * connections connect to it and save it.
 */
public final class PeripheralInfo {
    public final String address;
    public final String name;

    public PeripheralInfo(String address, String name) {
        this.address = address;
        this.name = name;
    }

    @Override
    public String toString() {
        return name + " (" + address + ")";
    }
}
