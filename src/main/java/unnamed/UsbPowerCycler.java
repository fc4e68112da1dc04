/*
 * Single operation that runs a USB power cycle and returns a boolean result.
 */
package unnamed;

public interface UsbPowerCycler {
    boolean runUsbPowerCycle();
}
