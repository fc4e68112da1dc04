/*
 * Stand-in for the card-reader SDK core's link to a reader (the core is not in the tree and no registry
 * serves it): sends a frame, and is released when the session ends.
 */
package unnamed;

public interface ConnectionHandle {

    void send(byte[] frame);

    void release();
}
