/*
 * JSON adapter that reads and writes a value as a long.
 */
package unnamed;

public final class LongJsonAdapter extends JsonTypeAdapter {
    @Override
    public final Object fromJson(JsonInput reader) {
        return reader.nextLong();
    }

    @Override
    public final void toJson(JsonOutput writer, Object l) {
        // A value that is not a Long fails the cast, and a null fails unboxing.
        writer.writeLong((Long) l);
    }

    @Override
    public final String toString() {
        return "JsonAdapter(Long)";
    }
}
