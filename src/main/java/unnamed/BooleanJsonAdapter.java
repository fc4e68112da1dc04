/*
 * JSON adapter for Boolean values: reading returns the reader's next boolean, and writing casts
 * the value to Boolean, so a non-Boolean throws ClassCastException.
 */
package unnamed;

public final class BooleanJsonAdapter extends JsonValueAdapter {
   public BooleanJsonAdapter() {
   }

   @Override
   public final Object fromJson(JsonValueReader reader) {
      return reader.nextBoolean();
   }

   @Override
   public final void toJson(JsonValueWriter writer, Object value) {
      writer.writeBoolean((Boolean)value);
   }

   @Override
   public final String toString() {
      return "JsonAdapter(Boolean)";
   }
}
