/*
 * List helpers that return the shared EMPTY list or a singleton for zero or one element, and build
 * or wrap lists otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ListUtilsKt extends BaseFormatter {
    public static int lastIndex(List list) {
        list.getClass();
        // An empty list gives -1.
        return list.size() - 1;
    }

    public static List listOf(Object... objArr) {
        objArr.getClass();
        // Arrays.asList wraps the array without copying, so later writes to the array show through
        // the list.
        return objArr.length > 0 ? Arrays.asList(objArr) : EmptyCollections.EMPTY;
    }

    public static List singletonOrEmpty(Object obj) {
        return obj != null ? BaseFormatter.singletonList(obj) : EmptyCollections.EMPTY;
    }

    public static ArrayList arrayListOf(Object... objArr) {
        // Always returns a new mutable ArrayList, even when there are no arguments.
        return objArr.length == 0 ? new ArrayList() : new ArrayList(new ArrayView(objArr, true));
    }

    public static final List optimizeReadOnlyList(List list) {
        int size = list.size();
        if (size != 0) {
            // A list of two or more elements is returned as is, not copied.
            return size != 1 ? list : BaseFormatter.singletonList(list.get(0));
        }
        return EmptyCollections.EMPTY;
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
