/*
 * ByteChunk subclass that only passes the requested size to its parent.
 */
package unnamed;

public final class IndexedBuffer extends ByteChunk {
    public IndexedBuffer(int size) {
        super(size);
    }
}
