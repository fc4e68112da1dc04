/*
 * Prunes set-valued preferences down to today's date and records how many survive. For each entry
 * whose value is a Set, a set containing today's formatted date is replaced by an unmodifiable
 * one-element set of that date, and any other set entry is removed. Afterwards DateKeys.KEY holds
 * the count of kept entries as a long, or is removed when the count is zero. The callback always
 * returns null.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ExpiredEntryCallback implements Callback3{

    @Override
    public final Object invoke(Object obj){
        ScopeValue scopeValue= (ScopeValue) obj;

        NameKey key= DateKeys.KEY;



        long count= 0;
        // Only entries whose value is a Set are touched; other values are left alone.
        for(Map.Entry entry : scopeValue.asMap().entrySet()) {
            if(entry.getValue() instanceof Set) {
                NameKey preferenceKey= (NameKey) entry.getKey();
                Set<String> set= (Set<String>) entry.getValue();
                // The date string is recomputed from the current time on each pass, so every entry
                // is compared against the same format that DateKeys produces.
                String dateStr= DateKeys.format(System.currentTimeMillis());

                if(set.contains(dateStr)) {
                    Set set1= new HashSet(1);
                    Object stringD= dateStr;

                    Objects.requireNonNull(stringD);
                    if (set1.add(stringD)){
                        // For example, an entry holding three dates including today's is rewritten
                        // to hold only today's date, and the count goes up by one.
                        scopeValue.putPreference(preferenceKey, Collections.unmodifiableSet(set1));
                        count++;
                    }else {
                        Preconditions.throwIllegalArgumentWithMessage(stringD, "duplicate element: ");
                        return null;
                    }

                } else {
                    scopeValue.warnIfMutated();
                    scopeValue.entries.remove(preferenceKey);

                }
            }
        }

        if(count == 0) {
            scopeValue.warnIfMutated();
            scopeValue.entries.remove(key);

        } else {

            // For example, with two matching entries and one stale one, the stale entry is removed
            // and KEY is set to 2.
            scopeValue.putPreference(key,count);


        }

        return null;
    }
}
