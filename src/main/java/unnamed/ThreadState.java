/*
 * Lists five thread states; entries is built once from values() and reused by getEntries.
 */
package unnamed;

public enum ThreadState
{
    CPU_ACQUIRED,
    BLOCKING,
    PARKING,
    DORMANT,
    TERMINATED;

    private static final EnumEntries entries = BaseFormatter.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
