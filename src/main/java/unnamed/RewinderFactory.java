/*
 * Creates a rewinder for the data class chosen by type: 0 handles ByteBuffer data, any other value
 * handles ParcelFileDescriptor data, and getDataClass reports the matching class.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.nio.ByteBuffer;

public final class RewinderFactory implements RewinderProvider {
    public final int type;

    public RewinderFactory(int type) {
        this.type = type;
    }

    @Override
    public final Rewinder createRewinder(Object obj) {
        switch (this.type) {
            case 0:
                // The object must be of the class getDataClass reports for the same type, or the
                // cast fails.
                return new BufferRewinder((ByteBuffer) obj);
            default:
                return new com.bumptech.glide.load.data.a((ParcelFileDescriptor) obj);
        }
    }

    @Override
    public final Class getDataClass() {
        switch (this.type) {
            case 0:
                return ByteBuffer.class;
            default:
                return ParcelFileDescriptor.class;
        }
    }
}
