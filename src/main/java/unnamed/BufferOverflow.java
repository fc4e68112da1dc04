/*
 * Three overflow policies, with their constants cached once in a shared entries list.
 */
package unnamed;

public enum BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST;

    private static final EnumEntries $ENTRIES = BaseFormatter.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
