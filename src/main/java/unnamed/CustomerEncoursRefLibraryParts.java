package unnamed;

import android.content.ClipData;
import android.content.res.AssetManager;
import android.view.ContentInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.HashMap;

import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Library code that R8 had merged into CustomerEncoursRef: androidx's ContentInfoCompat wrapper, Glide's
 * asset loader factory and cache-key digest of an int option, kotlin-reflect's metadata annotation
 * visitor. Nothing in the app calls it (the app uses the real libraries); like the other library copies
 * in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class CustomerEncoursRefLibraryParts implements Converter,
                                                            AssetFetcherFactory,
                                                            ClassVisitor,
                                                            ContentInfoWrapper,
                                                            DigestUpdater {

    public final Object value;
    public final int kind;

    /**
     * Kind 4 wraps a content info, and toString depends on that kind.
     */
    public CustomerEncoursRefLibraryParts(final ContentInfo info) {
        this.kind = 4;
        // rejects a null content info
        info.getClass();
        this.value = info;
    }

    /**
     * Kind 16 holds a 4-byte buffer, which is enough for one int for updateDigest. Any other kind
     * holds a map.
     */
    public CustomerEncoursRefLibraryParts(int i) {
        this.kind = i;
        switch (kind) {
            case 16:
                value = ByteBuffer.allocate(4);
                break;
            default:
                this.value = new HashMap();
                new HashMap();
                break;
        }
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) value).getClip();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) value;
    }

    @Override
    public ArrayVisitor visitArray(final Name name) {
        final String b = name.asString();
        // Only "d1" and "d2" get array visitors. Any other name returns null, so it is skipped.
        if ("d1".equals(b)) {
            return new Data1Visitor(this);
        }
        if ("d2".equals(b)) {
            return new Data2Visitor(this);
        }
        return null;
    }

    @Override
    public void visitEnum(final Name name, final ClassRef classRef, final Name name2) {
    }

    @Override
    public ClassVisitor visitNestedAnnotation(final ClassRef classRef, final Name name) {
        return null;
    }

    @Override
    public ResourceDecoder newCall(final LoaderRegistry registry) {
        return new AssetUriLoader((AssetManager) this.value, this);
    }

    @Override
    public void updateDigest(final byte[] array, final Object o, final MessageDigest messageDigest) {
        final Integer n = (Integer) o;
        // A null key adds nothing to the digest.
        if (n == null) {
            return;
        }
        messageDigest.update(array);
        final ByteBuffer byteBuffer = (ByteBuffer) this.value;
        // The buffer is shared, so rewind, write and read run under its lock. For 1, the bytes
        // added are 00 00 00 01 in big-endian order.
        synchronized (byteBuffer) {
            ((Buffer) byteBuffer).position(0);
            messageDigest.update(byteBuffer.putInt(n).array());
        }
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) value).getFlags();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) value).getSource();
    }

    @Override
    public CancellableRequest createTypeface(final AssetManager assetManager,
                                             final String path) {
        return new AssetFileRequest(
                assetManager, path);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 4:
                return "ContentInfoCompat{" + this.value + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public void visitEnd() {
    }

    /**
     * Reads the metadata fields k, mv, xs and xi. A value of the wrong type, or an empty xs,
     * leaves the field unchanged. Unknown names are ignored.
     */
    @Override
    public void visitValue(final Name name, final Object o) {
        final MetadataReader reader = (MetadataReader) this.value;
        final String b = name.asString();
        if ("k".equals(b)) {
            if (o instanceof Integer) {
                reader.kind = MetadataKind.getById((Integer) o);
            }
        }
        else if ("mv".equals(b)) {
            if (o instanceof int[]) {
                reader.version = (int[]) o;
            }
        }
        else if ("xs".equals(b)) {
            if (o instanceof String && !((String) o).isEmpty()) {
                reader.extraString = (String) o;
            }
        }
        else if ("xi".equals(b)) {
            if (o instanceof Integer) {
                reader.extraInt = (Integer) o;
            }
        }
        else {
            "pn".equals(b);
        }
    }

    @Override
    public void visitAnnotation(final Name name, final ArrayType arrayType) {
    }
}
