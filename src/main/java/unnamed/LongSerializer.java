/*
 * Reads and writes Long values through ValueReader and ValueWriter, and describes them as kind
 * LONG under the name kotlin.Long.
 */
package unnamed;

public final class LongSerializer implements ValueSerializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final KindDescriptor DESCRIPTOR;

    static {
        DESCRIPTOR = new KindDescriptor("kotlin.Long", ValueKind.LONG);
    }

    @Override
    public final Object deserialize(ValueReader reader) {
        return reader.readLong();
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(ValueWriter writer, Object obj) {
        // Accepts any Number and writes its long value, so Integer 5 is written as 5L; an argument
        // that is not a Number throws ClassCastException.
        writer.writeLong(((Number) obj).longValue());
    }
}
