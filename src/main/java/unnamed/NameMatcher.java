/*
 * Predicate that is true for a NamedItem whose name equals the given name exactly; a null item
 * name throws, and a null given name never matches.
 */
package unnamed;

import java.util.function.Predicate;

public final class NameMatcher implements Predicate {
    public final String name;

    public NameMatcher(String name) {
        this.name = name;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return ((NamedItem) obj).name.equals(this.name);
    }
}
