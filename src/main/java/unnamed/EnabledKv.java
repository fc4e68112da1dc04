/*
 * A KeyValue whose isEnabled returns true whatever its key and value.
 */
package unnamed;

public final class EnabledKv extends KeyValue {

   @Override
   public final boolean isEnabled() {
      return true;
   }

   public EnabledKv(String key, String value) {
      super(key, value);
   }
}
