/*
 * Reads and writes a Parcel as a run of sections, each starting with two ints: its byte length and
 * its tag. beginSection writes the header of a new section and back-fills the length of the
 * previous one, while findTag walks headers forward from position to reach a tag. createChild
 * opens a nested writer over the same Parcel with a deeper indent, sharing the key maps.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class LengthPrefixedParcelWriter extends ParcelWriterBase {
  /**
   * Maps each section id to the Parcel offset where its header starts, so its length can be
   * written in later.
   */
  public final SparseIntArray sectionPositions = new SparseIntArray();
  /**
   * Id of the section being written; -1 until beginSection is first called.
   */
  public int currentKey = -1;
  public int currentTag = -1;
  public final Parcel parcel;
  public final int startPosition;
  public final int endPosition;
  public int position;
  public final String indent;

  public LengthPrefixedParcelWriter(Parcel parcel, int startPosition, int endPosition, String indent, ButtonLayoutMap tableEntries, ButtonLayoutMap bitmapKeys, ButtonLayoutMap stringKeys) {
    super(tableEntries, bitmapKeys, stringKeys);
    this.parcel = parcel;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.position = startPosition;
    this.indent = indent;
  }

  public LengthPrefixedParcelWriter(Parcel parcel) {
    this(
        parcel,
        parcel.dataPosition(),
        parcel.dataSize(),
        "",
        new ButtonLayoutMap(0),
        new ButtonLayoutMap(0),
        new ButtonLayoutMap(0)
    );
  }

  @Override
  public LengthPrefixedParcelWriter createChild() {
    Parcel parcel = this.parcel;
    int startPosition = parcel.dataPosition();
    // A child ends where this writer's read position stands, or at this writer's own end if no
    // section has been skipped yet.
    int endPosition = this.position == this.startPosition ? this.endPosition : this.position;
    StringBuilder indentPrefix = new StringBuilder();
    indentPrefix.append(this.indent).append("  ");
    ButtonLayoutMap bitmapKeys = this.bitmapKeys;
    ButtonLayoutMap stringKeys = this.stringKeys;
    return new LengthPrefixedParcelWriter(
            parcel,
            startPosition,
            endPosition,
            indentPrefix.toString(),
            tableEntries,
            bitmapKeys,
            stringKeys
    );
  }

  @Override
  public boolean findTag(int tag) {
    // Each section starts with its size and its tag; skip sections until the tag is reached or passed.
    while (position < endPosition) {
      if (currentTag == tag) {
        return true;
      }
      // Tags are compared as decimal strings, so the order is lexicographic: while at tag 9, a
      // search for 10 stops at once because "9" sorts after "10".
      String currentTagString = String.valueOf(currentTag);
      String tagString = String.valueOf(tag);

      if (currentTagString.compareTo(tagString) > 0) {
        return false;
      }
      Parcel parcel = this.parcel;
      parcel.setDataPosition(position);
      int sectionSize = parcel.readInt();
      currentTag = parcel.readInt();
      // The stored length counts from the header start, so adding it lands on the next section's
      // header.
      position += sectionSize;
    }
    return currentTag == tag;
  }

  @Override
  public void beginSection(int sectionId) {
    Parcel parcel = this.parcel;
    if (currentKey >= 0) {
      // Close the previous section by writing its length at its start.
      int startPosition = sectionPositions.get(currentKey);
      int dataPosition = parcel.dataPosition();
      parcel.setDataPosition(startPosition);
      // The length covers the bytes from the previous header to the current position, header
      // included. Example: header at 100, now at 140, writes 40.
      parcel.writeInt(dataPosition - startPosition);
      parcel.setDataPosition(dataPosition);
    }
    currentKey = sectionId;
    sectionPositions.put(sectionId, parcel.dataPosition());
    // Placeholder length 0, overwritten when the next section begins.
    parcel.writeInt(0);
    parcel.writeInt(sectionId);
  }
}
