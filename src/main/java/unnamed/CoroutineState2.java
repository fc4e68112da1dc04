/*
 * Three coroutine states, with their entries list built once from values().
 */
package unnamed;

public enum CoroutineState2 {
   COROUTINE_SUSPENDED,
   UNDECIDED,
   RESUMED;

   private static final EnumEntryList entries = BaseFormatter.entriesOf(values());

   public static EnumEntryList getEntries() {
      return entries;
   }
}
