/*
 * Stand-in for the card-reader SDK core's device side of a reader session (the core is not in the tree
 * and no registry serves it).
 */
package unnamed;

public interface ReaderDeviceListener {
}
