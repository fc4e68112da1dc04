package unnamed;

/**
 * Library code that R8 had merged into IndexCellRenderer: kotlin-reflect's comparators of type
 * descriptors by name (kind 0) and of variances (kind 7). Nothing in the app builds the comparator
 * with those kinds; like the other library copies in this package it stays out of the build
 * (build/excluded-sources.txt).
 */
public final class IndexCellRendererLibraryParts {

    public static int compareByName(Object o1, Object o2) {
        TypeDescriptor vt1 = (TypeDescriptor) o1;
        TypeDescriptor vt2 = (TypeDescriptor) o2;
        String s1 = TypeUtils.descriptorOf(vt1).getName();
        String s2 = TypeUtils.descriptorOf(vt2).getName();
        return ZipUtils.compareStrings(s1, s2);
    }

    public static int compareVariances(Object o1, Object o2) {
        Integer result = VarianceUtils.compareValues((VarianceItem) o1, (VarianceItem) o2);
        // A null result from compareValues counts as equal.
        return result != null ? result : 0;
    }
}
