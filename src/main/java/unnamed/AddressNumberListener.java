package unnamed;

/**
 * Told the number of the delivery address picked in an address list.
 */
public interface AddressNumberListener {
    void logNoAddress(int addressNo);
}
