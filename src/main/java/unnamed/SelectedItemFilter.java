package unnamed;

import java.util.function.Predicate;

/** The checked entries of a ListDialog (CriteriaListener counts them). */
public final class SelectedItemFilter implements Predicate<Object> {
    @Override
    public final boolean test(Object entry) {
        return ((FileEntry) entry).enabled;
    }
}
