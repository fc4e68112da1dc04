/*
 * Sorted map that keeps up to 16 entries in an ordered list searched by binary search, with the
 * remaining larger keys in a TreeMap overflow. put and remove keep every list key below every
 * overflow key. An insert past the sixteenth slot goes straight to overflow, a full list evicts
 * its last entry there, and removing from the list refills it with the smallest overflow key. Keys
 * must be Comparable, and each mutating method calls checkMutable first.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap extends AbstractMap {
   public static final int NO_FLAGS;
   /**
    * Kept sorted by key with at most 16 entries. It starts as the immutable empty list and is
    * swapped for an ArrayList on the first insert.
    */
   public List entryList;
   public Map overflow;
   public boolean immutable;
   public volatile EntrySetView entrySetView;
   /**
    * Reverse view of overflow, replaced together with it in overflowMap.
    */
   public Map descendingOverflow;

   static {
      NO_FLAGS = 0;
   }

   /**
    * Starts with the shared immutable empty collections, so nothing is allocated until the first
    * put.
    */
   public static SmallSortedMap emptyMap() {
      SmallSortedMap map = new SmallSortedMap();
      map.entryList = Collections.EMPTY_LIST;
      Map empty = Collections.EMPTY_MAP;
      map.descendingOverflow = empty;
      map.overflow = empty;
      return map;
   }

   /**
    * Returns the list index of key, or -(insertionPoint + 1) when the key is absent. The last
    * entry is checked first, so keys arriving in ascending order skip the binary search. Example:
    * for keys [2, 5, 9] and key 7, 7 < 9; mid 1 (key 5) moves low to 2; mid 2 (key 9) moves high
    * to 1; the result is -(2 + 1) = -3.
    */
   public final int findIndex(Comparable key) {
      int size = this.entryList.size();
      int high = size - 1;
      if (high >= 0) {
         int cmp = key.compareTo(((SortedEntry)this.entryList.get(high)).key);
         if (cmp > 0) {
            return -(size + 1);
         }

         if (cmp == 0) {
            return high;
         }
      }

      int low = 0;

      while(low <= high) {
         int mid = (low + high) / 2;
         int cmp = key.compareTo(((SortedEntry)this.entryList.get(mid)).key);
         if (cmp < 0) {
            high = mid - 1;
         } else {
            if (cmp <= 0) {
               return mid;
            }

            low = mid + 1;
         }
      }

      return -(low + 1);
   }

   public final void checkMutable() {
      if (this.immutable) {
         ErrorReporter.unsupported();
      }
   }

   @Override
   public final void clear() {
      this.checkMutable();
      // Each collection is cleared only when it is non-empty, so the shared empty collections from
      // emptyMap are never called on.
      if (!this.entryList.isEmpty()) {
         this.entryList.clear();
      }

      if (!this.overflow.isEmpty()) {
         this.overflow.clear();
      }

   }

   @Override
   public final boolean containsKey(Object key) {
      Comparable comparable = (Comparable)key;
      return this.findIndex(comparable) >= 0 || this.overflow.containsKey(comparable);
   }

   public final Map.Entry entryAt(int index) {
      return (Map.Entry)this.entryList.get(index);
   }

   public final Set overflowEntrySet() {
      return (Set)(this.overflow.isEmpty() ? Collections.EMPTY_SET : this.overflow.entrySet());
   }

   @Override
   public final Set entrySet() {
      if (this.entrySetView == null) {
         this.entrySetView = new EntrySetView(this);
      }

      return this.entrySetView;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SmallSortedMap)) {
         // Other kinds of Map fall back to AbstractMap's entry-by-entry comparison.
         return super.equals(other);
      } else {
         SmallSortedMap otherMap = (SmallSortedMap)other;
         int size = this.size();
         if (size == otherMap.size()) {
            int arraySize = this.entryList.size();
            if (arraySize != otherMap.entryList.size()) {
               // When the list sizes differ, the entries are split differently between list and
               // overflow, so positions cannot be compared and the whole entry sets are compared
               // instead.
               return this.entrySet().equals(otherMap.entrySet());
            } else {
               int i = 0;

               // Both lists are sorted, so equal maps with equal list sizes hold equal entries at
               // the same positions.
               while(i < arraySize) {
                  if (!this.entryAt(i).equals(otherMap.entryAt(i))) {
                     return false;
                  }

                  ++i;
               }

               // Overflow needs comparing only when there are entries beyond the list.
               return arraySize == size ? true : this.overflow.equals(otherMap.overflow);
            }
         } else {
            return false;
         }
      }
   }

   public final SortedMap overflowMap() {
      this.checkMutable();
      // The immutable empty overflow is replaced by a TreeMap on first use, and an existing
      // TreeMap is kept.
      if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
         TreeMap treeMap = new TreeMap();
         this.overflow = treeMap;
         this.descendingOverflow = treeMap.descendingMap();
      }

      return (SortedMap)this.overflow;
   }

   @Override
   public final Object get(Object key) {
      Comparable comparable = (Comparable)key;
      int index = this.findIndex(comparable);
      if (index >= 0) {
         return ((SortedEntry)this.entryList.get(index)).value;
      } else {
         // A key that is not in the list can only be in overflow.
         return this.overflow.get(comparable);
      }
   }

   public final Object putEntry(Comparable key, Object value) {
      this.checkMutable();
      int index = this.findIndex(key);
      if (index >= 0) {
         return ((SortedEntry)this.entryList.get(index)).setValue(value);
      } else {
         this.checkMutable();
         // the array part holds at most 16 entries, the rest goes to the overflow map
         if (this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
            this.entryList = new ArrayList(16);
         }

         // Example: insertion point 16, meaning the key is above all 16 list keys, goes straight
         // to overflow. Point 3 in a full list first evicts the entry at index 15.
         int insertIndex = -(index + 1);
         if (insertIndex >= 16) {
            return this.overflowMap().put(key, value);
         } else {
            if (this.entryList.size() == 16) {
               // Evicting the largest list key keeps the list at 16 entries and below every
               // overflow key.
               SortedEntry last = (SortedEntry)this.entryList.remove(15);
               this.overflowMap().put(last.key, last.value);
            }

            this.entryList.add(insertIndex, new SortedEntry(this, key, value));
            return null;
         }
      }
   }

   /**
    * Sums the entry hashes. A Map's hashCode is the sum of its entry hashes, so adding
    * overflow.hashCode() gives the sum over all entries.
    */
   @Override
   public final int hashCode() {
      int size = this.entryList.size();
      int hash = 0;

      for(int i = 0; i < size; ++i) {
         hash += ((SortedEntry)this.entryList.get(i)).hashCode();
      }

      if (this.overflow.size() > 0) {
         return this.overflow.hashCode() + hash;
      } else {
         return hash;
      }
   }

   public final Object removeArrayEntry(int index) {
      this.checkMutable();
      Object removed = ((SortedEntry)this.entryList.remove(index)).value;
      if (!this.overflow.isEmpty()) {
         // The TreeMap iterator yields the smallest overflow key first, so appending it at the end
         // keeps the list sorted and full.
         Iterator iterator = this.overflowMap().entrySet().iterator();
         Map.Entry entry = (Map.Entry)iterator.next();
         this.entryList.add(new SortedEntry(this, (Comparable)entry.getKey(), entry.getValue()));
         iterator.remove();
      }

      return removed;
   }

   @Override
   public final Object put(Object key, Object value) {
      return this.putEntry((Comparable)key, value);
   }

   @Override
   public final Object remove(Object key) {
      this.checkMutable();
      Comparable comparable = (Comparable)key;
      int index = this.findIndex(comparable);
      if (index >= 0) {
         return this.removeArrayEntry(index);
      } else {
         // The overflow lookup is skipped when overflow is empty.
         return this.overflow.isEmpty() ? null : this.overflow.remove(comparable);
      }
   }

   @Override
   public final int size() {
      return this.entryList.size() + this.overflow.size();
   }
}
