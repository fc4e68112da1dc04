/*
 * Four visibility levels, with an entry list built once from values() and cached.
 */
package unnamed;

public enum Visibility2 {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    private static final EnumEntryList ENTRIES = BaseFormatter.enumEntries(values());

    public static EnumEntryList getEntries() {
        return ENTRIES;
    }
}
