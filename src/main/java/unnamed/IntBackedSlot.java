/*
 * ByteChunk subclass that passes its size straight to the superclass constructor.
 */
package unnamed;

public final class IntBackedSlot extends ByteChunk {

  public IntBackedSlot(int size) {
    super(size);
  }
}
