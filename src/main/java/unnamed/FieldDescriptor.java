/*
 * Value type that pairs a name with a property map. Equality and hashing use both, so two
 * descriptors with the same name but different properties are unequal.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
   public final String name;
   public final Map properties;

   /**
    * Uses an empty map, so the result equals any other descriptor with this name and no
    * properties.
    */
   public static FieldDescriptor of(String name) {
      return new FieldDescriptor(name, Collections.emptyMap());
   }

   public boolean equals(Object o) {
      return this == o || o instanceof FieldDescriptor && this.name.equals(((FieldDescriptor)o).name) && this.properties.equals(((FieldDescriptor)o).properties);
   }

   public int hashCode() {
      return this.name.hashCode() * 31 + this.properties.hashCode();
   }

   public String toString() {
      // Only the map's values are printed, not its keys.
      return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
   }

   public FieldDescriptor(String name, Map properties) {
      this.name = name;
      this.properties = properties;
   }
}
