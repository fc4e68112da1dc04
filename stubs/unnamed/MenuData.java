/*
 * Stand-in for the Honeywell Bluetooth scanner SDK's menu reply from a scanner (its library is not served
 * by any registry; R8 left it under this name): the raw bytes of the reply.
 */
package unnamed;

public class MenuData extends ByteChunk {

    public MenuData(int size) {
        super(size);
    }
}
