/*
 * Array-backed Set that keeps elements in values and each element's hash code (0 for null) at the
 * same index in hashes, with the live entries in the first size slots. Lookups go through
 * ViewUtils2.findIndex, which returns a slot index when found or the complement of an insertion
 * point when not; add, remove and contains all rely on it. Inserts and removals shift the tail of
 * both arrays in step. Mutators throw ConcurrentModificationException when size changes under them
 * while they resize or copy.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;

public final class CompactHashSet implements Collection, Set, MutableSet, SetMarker {
   public int size;
   /**
    * Starts as a shared empty array, so the first add must allocate before writing.
    */
   public int[] hashes = IconLoader.EMPTY_INTS;
   public Object[] values = IconLoader.EMPTY_OBJECTS;

   public CompactHashSet(int capacity) {
      if (capacity > 0) {
         this.hashes = new int[capacity];
         this.values = new Object[capacity];
      }
   }

   @Override
   public final boolean add(Object element) {
      int oldSize = this.size;
      int index;
      int hash;
      if (element == null) {
         index = ViewUtils2.findIndex(this, null, 0);
         hash = 0;
      } else {
         hash = element.hashCode();
         index = ViewUtils2.findIndex(this, element, hash);
      }

      if (index >= 0) {
         return false;
      }

      // A negative result encodes the insertion point as its bitwise complement.
      int insertAt = ~index;
      // Growth happens only when the arrays are full: fewer than 4 entries grow to 4, 4 to 7
      // entries grow to 8, and 8 or more grow by half, so 8 becomes 12 and 12 becomes 18.
      int[] oldHashes = this.hashes;
      if (oldSize >= oldHashes.length) {
         int newCapacity = 8;
         if (oldSize >= 8) {
            newCapacity = (oldSize >> 1) + oldSize;
         } else if (oldSize < 4) {
            newCapacity = 4;
         }

         Object[] oldValues = this.values;
         int[] newHashes = new int[newCapacity];
         this.hashes = newHashes;
         this.values = new Object[newCapacity];
         // If size moved while the new arrays were allocated, the copy below would be stale, so
         // the add aborts.
         if (oldSize != this.size) {
            throw new ConcurrentModificationException();
         }

         if (newHashes.length != 0) {
            ArrayUtils.copyInts(0, 0, oldHashes.length, oldHashes, newHashes);
            ArrayUtils.copyObjectsTo(oldValues, 0, this.values, oldValues.length, 6);
         }
      }

      // Inserting before the end slides entries insertAt to oldSize-1 one slot right in both
      // arrays to open a gap; inserting at 1 in [a, b, c] gives [a, _, b, c].
      if (insertAt < oldSize) {
         int[] currentHashes = this.hashes;
         int next = insertAt + 1;
         ArrayUtils.copyInts(next, insertAt, oldSize, currentHashes, currentHashes);
         Object[] currentValues = this.values;
         ArrayUtils.copyObjects(currentValues, next, currentValues, insertAt, oldSize);
      }

      int currentSize = this.size;
      // The write happens only if size is unchanged and the slot lies inside the array; otherwise
      // the add fails instead of overwriting.
      if (oldSize == currentSize) {
         int[] currentHashes = this.hashes;
         if (insertAt < currentHashes.length) {
            currentHashes[insertAt] = hash;
            this.values[insertAt] = element;
            this.size = currentSize + 1;
            return true;
         }
      }

      throw new ConcurrentModificationException();
   }

   @Override
   public final boolean addAll(Collection collection) {
      // Capacity is raised once to current size plus the incoming count, so distinct new elements
      // need no further growth; duplicates leave that room unused. The result is true if any
      // single add inserted an element.
      int required = collection.size() + this.size;
      int oldSize = this.size;
      int[] oldHashes = this.hashes;
      boolean changed = false;
      if (oldHashes.length < required) {
         Object[] oldValues = this.values;
         int[] newHashes = this.hashes = new int[required];
         this.values = new Object[required];
         if (oldSize > 0) {
            ArrayUtils.copyInts(0, 0, oldSize, oldHashes, newHashes);
            ArrayUtils.copyObjectsTo(oldValues, 0, this.values, this.size, 6);
         }
      }

      if (this.size != oldSize) {
         throw new ConcurrentModificationException();
      }

      for (Object element : collection) {
         changed |= this.add(element);
      }

      return changed;
   }

   @Override
   public final void clear() {
      // An already empty set keeps its arrays, so presized capacity survives clear while empty.
      if (this.size != 0) {
         this.hashes = IconLoader.EMPTY_INTS;
         this.values = IconLoader.EMPTY_OBJECTS;
         this.size = 0;
      }

      if (this.size != 0) {
         throw new ConcurrentModificationException();
      }
   }

   @Override
   public final Object[] toArray() {
      return ArrayUtils.copyRange(this.values, 0, this.size);
   }

   @Override
   public final boolean contains(Object element) {
      return (element == null
            ? ViewUtils2.findIndex(this, null, 0)
            : ViewUtils2.findIndex(this, element, element.hashCode()))
         >= 0;
   }

   @Override
   public final boolean containsAll(Collection collection) {
      for (Object element : collection) {
         if (!this.contains(element)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Equal to any Set of the same size that contains every element here; a NullPointerException or
    * ClassCastException from the other set's contains counts as not equal.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (other instanceof Set) {
         if (this.size != ((Set) other).size()) {
            return false;
         }
         try {
            int count = this.size;

            for (int i = 0; i < count; i++) {
               Object element = this.values[i];
               if (!((Set) other).contains(element)) {
                  return false;
               }
            }

            return true;
         } catch (NullPointerException | ClassCastException e) {
            return false;
         }
      }
      return false;
   }

   /**
    * Sums the stored hashes, null counting as 0, which matches the Set rule of summing element
    * hash codes as long as those codes do not change while stored.
    */
   @Override
   public final int hashCode() {
      int[] currentHashes = this.hashes;
      int count = this.size;
      int result = 0;

      for (int i = 0; i < count; i++) {
         result += currentHashes[i];
      }

      return result;
   }

   @Override
   public final boolean isEmpty() {
      return this.size <= 0;
   }

   @Override
   public final Iterator iterator() {
      return new CompactSetIterator(this);
   }

   @Override
   public final boolean remove(Object element) {
      int index;
      if (element == null) {
         index = ViewUtils2.findIndex(this, null, 0);
      } else {
         index = ViewUtils2.findIndex(this, element, element.hashCode());
      }

      if (index >= 0) {
         this.removeAt(index);
         return true;
      }
      return false;
   }

   /**
    * Index must lie in 0 to size-1, or the first array read throws. Removing the only element
    * falls back to clear, which swaps in the shared empty arrays.
    */
   public final Object removeAt(int index) {
      int oldSize = this.size;
      Object[] oldValues = this.values;
      Object removed = oldValues[index];
      if (oldSize <= 1) {
         this.clear();
         return removed;
      }

      int newSize = oldSize - 1;
      int[] oldHashes = this.hashes;
      int newCapacity = 8;
      // Shrink the backing arrays when they are mostly empty.
      if (oldHashes.length > 8 && oldSize < oldHashes.length / 3) {
         // The new capacity is 8 unless more than 8 entries existed before removal, then 1.5 times
         // that count: capacity 30 holding 9 entries shrinks to 13.
         if (oldSize > 8) {
            newCapacity = oldSize + (oldSize >> 1);
         }

         int[] newHashes = this.hashes = new int[newCapacity];
         this.values = new Object[newCapacity];
         // Copies the entries before index, then those after it, closing the gap while moving into
         // the smaller arrays.
         if (index > 0) {
            ArrayUtils.copyInts(0, 0, index, oldHashes, newHashes);
            ArrayUtils.copyObjectsTo(oldValues, 0, this.values, index, 6);
         }

         if (index < newSize) {
            int[] currentHashes = this.hashes;
            int next = index + 1;
            ArrayUtils.copyInts(index, next, oldSize, oldHashes, currentHashes);
            ArrayUtils.copyObjects(oldValues, index, this.values, next, oldSize);
         }
      } else {
         // Without shrinking, the tail slides one slot left in place, and the freed last values
         // slot is nulled so the removed element is no longer referenced.
         if (index < newSize) {
            int next = index + 1;
            ArrayUtils.copyInts(index, next, oldSize, oldHashes, oldHashes);
            Object[] currentValues = this.values;
            ArrayUtils.copyObjects(currentValues, index, currentValues, next, oldSize);
         }

         this.values[newSize] = null;
      }

      if (oldSize != this.size) {
         throw new ConcurrentModificationException();
      }

      this.size = newSize;
      return removed;
   }

   @Override
   public final boolean removeAll(Collection collection) {
      boolean changed = false;

      for (Object element : collection) {
         changed |= this.remove(element);
      }

      return changed;
   }

   /**
    * Walks from the last index down so removeAt shifting later entries left never skips an element
    * still to be checked.
    */
   @Override
   public final boolean retainAll(Collection collection) {
      int i = this.size - 1;

      boolean changed;
      for (changed = false; -1 < i; i--) {
         if (!CollectionUtils.contains((Iterable) collection, this.values[i])) {
            this.removeAt(i);
            changed = true;
         }
      }

      return changed;
   }

   @Override
   public final int size() {
      return this.size;
   }

   /**
    * A too-short array is replaced by a new one of the same component type and exactly size long;
    * a longer one gets null right after the copied elements, as the Collection contract asks.
    */
   @Override
   public final Object[] toArray(Object[] array) {
      int currentSize = this.size;
      if (array.length < currentSize) {
         array = (Object[]) Array.newInstance(array.getClass().getComponentType(), currentSize);
      } else if (array.length > currentSize) {
         array[currentSize] = null;
      }

      ArrayUtils.copyObjects(this.values, 0, array, 0, this.size);
      return array;
   }

   /**
    * Prints elements as {a, b}; a set holding itself prints (this Set) there instead of recursing
    * forever.
    */
   @Override
   public final String toString() {
      if (this.isEmpty()) {
         return "{}";
      } else {
         int capacity = this.size * 14;
         StringBuilder builder = new StringBuilder(capacity);
         builder.append('{');
         int count = this.size;

         for (int i = 0; i < count; i++) {
            if (i > 0) {
               builder.append(", ");
            }

            Object element = this.values[i];
            if (element != this) {
               builder.append(element);
            } else {
               builder.append("(this Set)");
            }
         }

         builder.append('}');
         return builder.toString();
      }
   }
}
