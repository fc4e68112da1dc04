/*
 * Fragment provider over a fixed list whose elements are cast to FragmentEntryImpl and matched by
 * their fqName field. Every lookup scans the whole list linearly using StringUtils3.areEqual.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ItemFilter implements PackageFragmentProvider {
    public final ArrayList items;

    public ItemFilter(ArrayList items) {
        this.items = items;
    }

    @Override
    public final boolean isEmptyFor(FqName fqName) {
        if (items.isEmpty()) {
            return true;
        }
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            // An element that is not a FragmentEntryImpl throws ClassCastException. The first
            // match ends the scan and reports non-empty.
            if (StringUtils3.areEqual(((FragmentEntryImpl) ((FragmentEntry) iterator.next())).fqName, fqName)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void collectFragments(FqName fqName, ArrayList result) {
        for (Object next : this.items) {
            if (StringUtils3.areEqual(((FragmentEntryImpl) ((FragmentEntry) next)).fqName, fqName)) {
                // Matches are appended to the caller's list, which is not cleared first, so
                // anything already in it stays.
                result.add(next);
            }
        }
    }

    @Override
    public final Collection getSubPackages(FqName fqName, Callback3 callback3) {
        // Maps each entry through FragmentNameMapper, keeps names that FqNameMatcher accepts for
        // fqName, and collects them into a list. callback3 is not used.
        return (Collection) SequenceCollector.toList(new FilteringSequence(new MappingSequence(new IterableHolder(this.items), FragmentNameMapper.INSTANCE), true, new FqNameMatcher(fqName, 2)));
    }
}
