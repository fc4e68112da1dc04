/*
 * Writes objects into an OutputStream in protobuf wire format. encodeObject picks an encoding from
 * the value's runtime type. Strings and byte arrays become length-delimited fields, doubles and
 * floats become fixed-width fields, and integers and booleans become varints chosen by the field's
 * @Protobuf intEncoding. Collections become repeated fields, and other objects become nested
 * messages through registered or fallback encoders. Nested messages are encoded twice, once into a
 * byte counter to learn their length and once for real, by temporarily swapping out. The shared
 * fieldContext and the swappable out mean an instance can serve only one encoding at a time.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProtobufDataEncoder implements ObjectEncoderContext {
    /**
     * Reused for every value-encoder call; encodeObject overwrites its fields right before each
     * use.
     */
    public final FieldEncoderContext fieldContext = new FieldEncoderContext(this);
    /**
     * Keyed by exact runtime class. Entries are cast to ObjectEncoder and written as nested
     * messages, and this map is checked before objectEncoders.
     */
    public final HashMap valueEncoders;
    /**
     * Keyed by exact runtime class. Entries are cast to ValueEncoder and encode straight through
     * fieldContext rather than as a nested message.
     */
    public final HashMap objectEncoders;
    /**
     * Writes, as a nested message, any object that matches no other branch.
     */
    public final ObjectEncoder fallbackEncoder;

    public static final Charset utf8Charset =  Charset.forName("UTF-8");
    public static final FieldDescriptor keyField;
    public static final FieldDescriptor valueField;
    public static final NoopEncoder noopEncoder;

    /**
     * Replaced by a counting stream while encodeNestedObject measures a message, then restored.
     */
    public OutputStream out;

    public ProtobufDataEncoder(
            ByteArrayOutputStream byteArrayOutputStream,
            HashMap valueEncoders,
            HashMap objectEncoders,
            ObjectEncoder fallbackEncoder) {
        this.out = byteArrayOutputStream;
        this.valueEncoders = valueEncoders;
        this.objectEncoders = objectEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, Object object) throws IOException {
        this.encodeObject(field, object, true);
        return this;
    }

    /**
     * skipDefault drops empty strings, empty byte arrays and zero numbers, while null is always
     * dropped. Branch order matters: Double and Float are tested before the generic Number branch,
     * which would otherwise truncate them through longValue.
     */
    public final void encodeObject(FieldDescriptor field, Object obj, boolean skipDefault) throws IOException {
        if (obj == null) {
            return;
        }
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (skipDefault && charSequence.length() == 0) {
                return;
            }
            // The key is tag << 3 | wire type, so tag 3 with "hi" writes 0x1A, 0x02, then the two
            // UTF-8 bytes. The length is the UTF-8 byte count, not the char count.
            writeVarint32((getTag(field) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(utf8Charset);
            writeVarint32(bytes.length);
            out.write(bytes);
        } else if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                // Elements are written one by one under the same tag with skipDefault off, so a
                // zero or empty element still appears and list positions are kept.
                this.encodeObject(field, iterator.next(), false);
            }
        } else if (obj instanceof Map) {
            Map map = (Map) obj;
            Iterator iterator2 = map.entrySet().iterator();
            while (iterator2.hasNext()) {
                // Each entry is written as its own length-delimited message under this field's
                // tag, encoded by noopEncoder.
                this.encodeNestedObject(noopEncoder, field, iterator2.next(), false);
            }
        } else if (obj instanceof Double) {
            encodeDouble(field, (Double) obj, skipDefault);
        } else if (obj instanceof Float) {
            float fValue = ((Float) obj).floatValue();
            if (!skipDefault || fValue != 0.0f) {
                writeVarint32((getTag(field) << 3) | 5);
                out.write(
                        ByteBuffer.allocate(4)
                                .order(ByteOrder.LITTLE_ENDIAN)
                                .putFloat(fValue)
                                .array());
            }
        } else {
            if (obj instanceof Number) {
                // Integer, Long, Short, Byte and any other Number reach here and go through
                // encodeLong.
                encodeLong(field, ((Number) obj).longValue(), skipDefault);
                return;
            }
            if (obj instanceof Boolean) {
                // Booleans become 1 or 0 through encodeInt, and false is dropped when skipDefault
                // is set.
                encodeInt(field, ((Boolean) obj).booleanValue() ? 1 : 0, skipDefault);
                return;
            }
            if (obj instanceof byte[]) {
                byte[] bArr = (byte[]) obj;
                if (!skipDefault || bArr.length != 0) {
                    writeVarint32((getTag(field) << 3) | 2);
                    writeVarint32(bArr.length);
                    out.write(bArr);
                }
            } else {
                ObjectEncoder objectEncoder = (ObjectEncoder) this.valueEncoders.get(obj.getClass());
                if (objectEncoder != null) {
                    this.encodeNestedObject(objectEncoder, field, obj, skipDefault);
                    return;
                }
                Encoder objectEncoder2 = (ValueEncoder) this.objectEncoders.get(obj.getClass());
                if (objectEncoder2 != null) {
                    FieldEncoderContext fieldEncoderContext = this.fieldContext;
                    // Before each value encoder runs against the shared context, required takes
                    // the value of skipDefault and direct is cleared.
                    fieldEncoderContext.required = skipDefault;
                    fieldEncoderContext.field = field;
                    fieldEncoderContext.direct = false;
                    objectEncoder2.encode(obj, fieldEncoderContext);
                } else if (obj instanceof NumberedEnum) {
                    // Enums always pass true, so a number or ordinal of 0 is dropped whatever
                    // skipDefault says.
                    encodeInt(field, ((NumberedEnum) obj).getNumber(), true);
                } else {
                    if (obj instanceof Enum) {
                        encodeInt(field, ((Enum) obj).ordinal(), true);
                        return;
                    }
                    this.encodeNestedObject(this.fallbackEncoder, field, obj, skipDefault);
                }
            }
        }
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int i) throws IOException {
        this.encodeInt(fieldDescriptor, i, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long j) throws IOException {
        this.encodeLong(fieldDescriptor, j, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, boolean z) throws IOException {
        this.encodeInt(fieldDescriptor, z ? 1 : 0, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, double d) throws IOException {
        this.encodeDouble(fieldDescriptor, d, true);
        return this;
    }

    public final void encodeInt(FieldDescriptor field, int value, boolean required) throws IOException {
        if (!required || value != 0) {
            Protobuf protobuf = (Protobuf) field.annotations.get(Protobuf.class);
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }
            switch (protobuf.intEncoding()) {
                case DEFAULT:
                    writeVarint32(protobuf.tag() << 3);
                    writeVarint32(value);
                    break;
                // Zigzag maps 0, -1, 1, -2 to 0, 1, 2, 3, so small negative numbers stay short.
                case SIGNED:
                    writeVarint32(protobuf.tag() << 3);
                    // zigzag encoding
                    writeVarint32((value << 1) ^ (value >> 31));
                    break;
                case FIXED:
                    // Wire type 5 is four little-endian bytes, so 1 is written as 01 00 00 00.
                    writeVarint32((protobuf.tag() << 3) | 5);
                    out.write(
                            ByteBuffer.allocate(4)
                                    .order(ByteOrder.LITTLE_ENDIAN)
                                    .putInt(value)
                                    .array())
                    ;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same rules as encodeInt, but for 64-bit values. DEFAULT uses writeVarint64, so -1 takes ten
     * bytes.
     */
    public final void encodeLong(FieldDescriptor field, long value, boolean skipDefault) throws IOException {
        if (!skipDefault || value != 0) {
            Protobuf protobuf = (Protobuf) field.annotations.get(Protobuf.class);
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }
            switch (protobuf.intEncoding()) {
                case DEFAULT:
                    writeVarint32(protobuf.tag() << 3);
                    writeVarint64(value);
                    break;
                // Zigzag for longs turns -1 into 1 and 1 into 2.
                case SIGNED:
                    writeVarint32(protobuf.tag() << 3);
                    // zigzag encoding
                    writeVarint64((value >> 63) ^ (value << 1));
                    break;
                case FIXED:
                    writeVarint32((protobuf.tag() << 3) | 1);
                    out.write(
                            ByteBuffer.allocate(8)
                                    .order(ByteOrder.LITTLE_ENDIAN)
                                    .putLong(value)
                                    .array());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * -0.0 compares equal to 0.0, so it is also dropped when skipDefault is set, while NaN is
     * always written.
     */
    public final void encodeDouble(FieldDescriptor field, double value, boolean skipDefault) throws IOException {
        if (!skipDefault || value != 0.0d) {
            writeVarint32((getTag(field) << 3) | 1);
            out.write(
                    ByteBuffer.allocate(8)
                            .order(ByteOrder.LITTLE_ENDIAN)
                            .putDouble(value)
                            .array());
        }
    }

    public static int getTag(FieldDescriptor field) {
        Protobuf protobuf = (Protobuf) field.annotations.get(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return protobuf.tag();
    }

    // Encodes once into a counting stream to learn the length, then writes the length-prefixed message
    public final void encodeNestedObject(
            ObjectEncoder objectEncoder,
            FieldDescriptor field,
            Object object,
            boolean skipDefault
    ) throws IOException {
        // objectEncoder runs twice, so it must write identical bytes each time or the length
        // prefix will not match the body. If the first pass throws, out is still restored and the
        // counter is closed before the exception propagates.
        CountingOutputStream stream = new CountingOutputStream();
        stream.byteCount = 0L;
        long byteCount;
        try {
            OutputStream stream2 = this.out;
            this.out = stream;
            try {
                objectEncoder.encode(object, this);
            } finally {
                this.out = stream2;
            }
            byteCount = stream.byteCount;
        } catch (Throwable th) {
            try {
                stream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        stream.close();
        // With skipDefault set, a message that encodes to zero bytes is dropped entirely, tag
        // included.
        if (skipDefault && byteCount == 0L) {
            return;
        }
        writeVarint32((getTag(field) << 3) | 2);
        writeVarint64(byteCount);
        // The second pass writes the real bytes to the restored out.
        objectEncoder.encode(object, this);
    }

    // Base-128 varint, low 7 bits first
    public final void writeVarint32(int i) throws IOException {
        // The unsigned shift makes a negative int end after five bytes. For example, 300 is
        // written as 0xAC 0x02.
        while ((i & ~0x7f) != 0) {
            out.write((i & 0x7f) | 0x80);
            i >>>= 7;
        }
        out.write(i & 0x7f);
    }

    public final void writeVarint64(long j) throws IOException {
        // The int cast only feeds the low seven bits into each byte, so no high bits are lost by
        // it.
        while ((~0x7fL & j) != 0L) {
            out.write((((int) j) & 0x7f) | 0x80);
            j >>>= 7;
        }
        out.write(((int) j) & 0x7f);
    }

    static {
        // Builds the two static descriptors, each with an unmodifiable annotation map holding only
        // its @Protobuf spec.
        ProtobufConfig keyConfig = ProtobufConfig.builder();
        keyConfig.tag = 1;
        ProtobufSpec build = keyConfig.build();
        HashMap hashMap = new HashMap();
        hashMap.put(Protobuf.class, build);
        keyField = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap(hashMap)));
        ProtobufConfig valueConfig = ProtobufConfig.builder();
        valueConfig.tag = 2;
        ProtobufSpec build2 = valueConfig.build();
        HashMap hashMap2 = new HashMap();
        hashMap2.put(Protobuf.class, build2);
        valueField = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap(hashMap2)));
        noopEncoder = new NoopEncoder();
    }
}
