/*
 * Builds an immutable sorted set in natural order from the elements added so far. It sorts the
 * filled part of the array, drops duplicates in place, and wraps the result. It marks the array as
 * shared because the set may keep using it.
 */
package unnamed;

import java.util.Arrays;

public final class SortedSetBuilder extends ArrayBuilder {
    public final NaturalOrdering comparator;

    public SortedSetBuilder() {
        super(4);
        NaturalOrdering naturalOrdering = NaturalOrdering.NATURAL;
        this.comparator = naturalOrdering;
    }

    public final SortedArraySet build() {
        Object[] contents = this.contents;
        int size = this.size;
        NaturalOrdering comparator = this.comparator;
        SortedArraySet set;
        if (size == 0) {
            // With nothing added, natural ordering reuses the shared EMPTY set; any other
            // comparator gets a new empty set.
            set = NaturalOrdering.NATURAL != comparator ? new SortedArraySet(ArrayImmutableList.EMPTY, comparator) : SortedArraySet.EMPTY;
        } else {
            ElementChecks.checkNotNull(size, contents);
            // sort, then keep only the first of each run of equal elements
            Arrays.sort(contents, 0, size, comparator);
            // For example, 3, 1, 3, 2 sorts to 1, 2, 3, 3 and leaves unique at 3, with the last
            // slot cleared below.
            int unique = 1;
            for (int i = 1; i < size; i++) {
                Object element = contents[i];
                if (comparator.compare(element, contents[unique - 1]) != 0) {
                    contents[unique] = element;
                    unique++;
                }
            }
            // Clears the slots past the unique elements so the array holds no stray references.
            Arrays.fill(contents, unique, size, null);
            // The array is trimmed only when under half of it is used, e.g. 3 unique elements in
            // an 8-slot array are copied into 3 slots.
            Object[] elements = unique < contents.length / 2 ? Arrays.copyOf(contents, unique) : contents;
            set = new SortedArraySet(ImmutableListFactory.fromArray(unique, elements), comparator);
        }
        this.size = set.elements.size();
        // The set may now be backed by contents, which shared records.
        this.shared = true;
        return set;
    }
}
