/*
 * Abstract record of an item's data, sizes, timestamps, flags and related objects, whose identity
 * for equals rests on its name alone.
 */
package unnamed;

import java.util.List;

public abstract class NamedItem2 extends Result {
    public byte[] data;
    public int size;
    public int count;
    public long sizeBytes;
    public long createdAt = 0;
    public long updatedAt = 0;
    public long lastAccess = 0;
    public EncryptionMethod state = EncryptionMethod.NONE;
    public String name;
    public PayloadType payload;
    public CompressionMethod owner;
    public Folder folder;
    public int kind;
    public boolean visible;
    public boolean selected;
    public boolean modified;
    public boolean enabled;
    public List tags;

    /**
     * Two items with equal names are equal whatever their other fields hold. The receiver's name
     * must be non-null, or this call throws.
     */
    @Override
    public boolean equals(final Object obj) {
        return obj != null &&
                obj instanceof NamedItem2 &&
                this.name.equals(((NamedItem2)obj).name);
    }
}
