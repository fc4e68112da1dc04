/*
 * Mutable holder for one packet's header bytes and its size.
 */
package unnamed;

public final class PacketHeader {
    public static final byte[] EMPTY_BYTES = new byte[]{0, 0, 0};
    public byte priority;
    public byte type;
    public byte status;
    public byte channel;
    public byte checksum;
    public int size;
}
