/*
 * Immutable header of two ints and two longs that round-trips through a file as fixed binary
 * fields. Writing replaces the file with major, minor, timestamp and size in DataOutputStream's
 * big-endian layout, 24 bytes in all. Reading expects exactly that order. Equality and hashing
 * cover the same four values.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileHeader {
    public final int major;
    public final int minor;
    public final long timestamp;
    public final long size;

    /**
     * The argument order differs from both the field order and the file order: timestamp, major,
     * size, minor.
     */
    public FileHeader(long timestamp, int major, long size, int minor) {
        super();
        this.major = major;
        this.minor = minor;
        this.timestamp = timestamp;
        this.size = size;
    }

    public static FileHeader read(File file) throws IOException {
        // Fields are read in the order they were written. A file shorter than 24 bytes throws
        // EOFException, and try-with-resources closes the stream on every path.
        try (DataInputStream stream = new DataInputStream(new FileInputStream(file))) {
            int major = stream.readInt();
            int minor = stream.readInt();
            long timestamp = stream.readLong();
            long size = stream.readLong();
            return new FileHeader(timestamp, major, size, minor);
        }
    }

    public final void write(File file) throws IOException {
        // The old file is deleted before writing, and the boolean result of the delete is ignored.
        file.delete();
        try (DataOutputStream stream = new DataOutputStream(new FileOutputStream(file))) {
            stream.writeInt(this.major);
            stream.writeInt(this.minor);
            stream.writeLong(this.timestamp);
            stream.writeLong(this.size);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other != null) {
                if (!(other instanceof FileHeader)) {
                    return false;
                }

                FileHeader header = (FileHeader) other;
                // Two headers are equal only when all four values match, which keeps equals
                // consistent with the hash below.
                if (this.minor == header.minor && this.timestamp == header.timestamp && this.major == header.major && this.size == header.size) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.minor, this.timestamp, this.major, this.size);
    }
}
