/*
 * Three variance kinds, with entries built once from values() and cached.
 */
package unnamed;

public enum Variance2 {
    INVARIANT,
    IN,
    OUT;

    private static final EnumEntries<Variance2> $ENTRIES = BaseFormatter.createEntries(values());

    public static EnumEntries<Variance2> getEntries() {
        return $ENTRIES;
    }
}
