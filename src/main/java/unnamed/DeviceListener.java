/*
 * Stand-in for the card-reader SDK core's listener of the reader devices (the core is not in the tree and
 * no registry serves it): told when a reader's link is ready.
 */
package unnamed;

public interface DeviceListener {

    void onDeviceAttached(ReaderDevice device);
}
