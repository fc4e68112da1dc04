/*
 * Stateless formatter whose instances are all equal and share one hash code, and whose toString
 * names a seed-zero 128-bit Murmur3 hash.
 */
package unnamed;

import java.io.Serializable;

public final class Murmur3Hash128Function extends BaseFormatter implements Serializable {
   public static final int seed;

   static {
      seed = 0;
      // reading the field makes Hashing initialise
      int goodFastHashSeed = Hashing.GOOD_FAST_HASH_SEED;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof Murmur3Hash128Function;
   }

   @Override
   public final int hashCode() {
      // Hashing the class object keeps every instance's hash consistent with equals.
      return Murmur3Hash128Function.class.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(32);
      String name = "Hashing.murmur3_128(0)";
      builder.append(name);
      return builder.toString();
   }
}
