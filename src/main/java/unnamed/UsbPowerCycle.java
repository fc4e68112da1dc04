package unnamed;

/**
 * The card-reader SDK's USB power-cycle step (implemented by its UsbPowerCycleManager): turns the
 * USB reader off and on again, and says whether it did.
 */
public interface UsbPowerCycle {
    boolean runUsbPowerCycle();
}
