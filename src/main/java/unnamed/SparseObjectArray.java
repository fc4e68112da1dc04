/*
 * Maps int keys to objects in two parallel arrays, searched with IconLoader.binarySearch over the
 * first size entries. A slot holding FileUtils.deletedMarker counts as absent in get, and put
 * reuses it when the new key belongs there. While the garbage flag is set,
 * FileUtils.compactSparseArray runs before any positional read, any size query or any put into
 * full arrays.
 */
package unnamed;

import java.util.Arrays;

public final class SparseObjectArray implements Cloneable {
   public boolean garbage;
   public int size;
   public int[] keys;
   public Object[] values;

   public SparseObjectArray() {
      // Worked through: the loop tries (1 << i) - 12 for i = 4, 5 and 6, giving 4, 20 and then 52,
      // the first value of at least 40, so 52 / 4 makes both arrays 13 slots long.
      int idealIntArraySize = 4;

      // Rounds the initial capacity up to an allocation-friendly size.
      while(true) {
         if (idealIntArraySize >= 32) {
            idealIntArraySize = 4 * 10;
            break;
         }

         int candidate = (1 << idealIntArraySize) - 12;
         if (4 * 10 <= candidate) {
            idealIntArraySize = candidate;
            break;
         }

         ++idealIntArraySize;
      }

      idealIntArraySize = idealIntArraySize / 4;
      this.keys = new int[idealIntArraySize];
      this.values = new Object[idealIntArraySize];
   }

   public final boolean containsValue(BundleHolder value) {
      if (this.garbage) {
         FileUtils.compactSparseArray(this);
      }

      Object[] values = this.values;
      int n = this.size;

      int i;
      // Values are compared by identity, not equals, so an equal but distinct object is not found.
      for(i = 0; i < n && values[i] != value; ++i) {
      }

      if (i >= n) {
         i = -1;
      }

      return i >= 0;
   }

   public final int keyAt(int index) {
      if (this.garbage) {
         FileUtils.compactSparseArray(this);
      }

      // An index between size and the array length returns whatever that unused slot holds, and an
      // index past the array length throws ArrayIndexOutOfBoundsException.
      return this.keys[index];
   }

   public final int size() {
      if (this.garbage) {
         FileUtils.compactSparseArray(this);
      }

      return this.size;
   }

   public final Object valueAt(int index) {
      if (this.garbage) {
         FileUtils.compactSparseArray(this);
      }

      return this.values[index];
   }

   @Override
   public final String toString() {
      String result;
      if (this.size() <= 0) {
         result = "{}";
      } else {
         StringBuilder buffer = new StringBuilder(this.size * 28);
         buffer.append('{');
         int i = 0;

         for(int count = this.size; i < count; ++i) {
            if (i > 0) {
               buffer.append(", ");
            }

            buffer.append(this.keyAt(i));
            buffer.append('=');
            Object value = this.valueAt(i);
            // A value that is this array itself prints as "(this Map)", which keeps toString from
            // calling itself without end.
            if (value != this) {
               buffer.append(value);
            } else {
               buffer.append("(this Map)");
            }
         }

         buffer.append('}');
         result = buffer.toString();
      }

      return result;
   }

   public final Object get(int key) {
      int[] keys = this.keys;
      // get does not compact first; a slot holding the deleted marker is reported as null, just
      // like a missing key.
      int index = IconLoader.binarySearch(this.size, key, keys);
      if (index >= 0) {
         Object value = this.values[index];
         if (value != FileUtils.deletedMarker) {
            return value;
         }
      }

      return null;
   }

   @Override
   public final Object clone() throws CloneNotSupportedException {
      SparseObjectArray copy = (SparseObjectArray)super.clone();
      // The key and value arrays are cloned so the copy can change without touching this one, but
      // the stored values themselves are shared.
      copy.keys = (int[])this.keys.clone();
      copy.values = (Object[])this.values.clone();
      return copy;
   }

   public final void put(int key, Object value) {
      int[] keys = this.keys;
      int index = IconLoader.binarySearch(this.size, key, keys);
      if (index >= 0) {
         this.values[index] = value;
      } else {
         // The code treats a negative search result as the complement of the insertion point, so
         // ~index gives where the key belongs.
         index = ~index;
         // Reusing a marked slot at the insertion point keeps the keys in order without shifting
         // anything.
         if (index < this.size && this.values[index] == FileUtils.deletedMarker) {
            this.keys[index] = key;
            this.values[index] = value;
         } else {
            if (this.garbage && this.size >= this.keys.length) {
               FileUtils.compactSparseArray(this);
               // Compaction moves entries, so the insertion point is searched again.
               index = ~IconLoader.binarySearch(this.size, key, this.keys);
            }

            if (this.size >= this.keys.length) {
               // Growth example: a full 13-slot array gives (13 + 1) * 4 = 56, the loop settles on
               // (1 << 7) - 12 = 116, and 116 / 4 makes 29 slots.
               int capacity = (this.size + 1) * 4;
               int i = 4;

               while(true) {
                  if (i >= 32) {
                     break;
                  }

                  int candidate = (1 << i) - 12;
                  if (capacity <= candidate) {
                     capacity = candidate;
                     break;
                  }

                  ++i;
               }

               capacity = capacity / 4;
               this.keys = (int[]) Arrays.copyOf(this.keys, capacity);
               this.values = (Object[]) Arrays.copyOf(this.values, capacity);
            }

            int currentSize = this.size;
            if (currentSize - index != 0) {
               int[] keyArray = this.keys;
               int next = index + 1;
               ArrayUtils.copyInts(next, index, currentSize, keyArray, keyArray);
               Object[] valueArray = this.values;
               ArrayUtils.copyObjects(valueArray, next, valueArray, index, this.size);
            }

            this.keys[index] = key;
            this.values[index] = value;
            ++this.size;
         }
      }
   }
}
