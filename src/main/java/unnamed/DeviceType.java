/*
 * Lists the four device kinds the code distinguishes, including having no monitor.
 */
package unnamed;

public enum DeviceType {
    NO_MONITOR,
    MOBIL_STORE,
    OXHOO,
    EPSON;

}
