/*
 * Array map that computes its hash code on the first hashCode call and reuses it. Every overridden
 * mutator resets the cache to 0 before delegating, which forces a recomputation on the next call.
 */
package unnamed;

public final class HashCachedArrayMap extends ButtonLayoutMap {
   public int cachedHashCode;

   @Override
   public final void clear() {
      this.cachedHashCode = 0;
      super.clear();
   }

   @Override
   public final void putAll(ButtonLayoutMap other) {
      this.cachedHashCode = 0;
      super.putAll(other);
   }

   @Override
   public final int hashCode() {
      // Zero doubles as "not cached", so a map whose real hash is 0 recomputes it on every call.
      if (this.cachedHashCode == 0) {
         this.cachedHashCode = super.hashCode();
      }

      return this.cachedHashCode;
   }

   @Override
   public final Object removeAt(int index) {
      this.cachedHashCode = 0;
      return super.removeAt(index);
   }

   @Override
   public final Object setValueAt(int index, Object value) {
      this.cachedHashCode = 0;
      return super.setValueAt(index, value);
   }

   @Override
   public final Object put(Object key, Object value) {
      this.cachedHashCode = 0;
      return super.put(key, value);
   }

   public HashCachedArrayMap(int capacity) {
      super(capacity);
   }
}
