package unnamed;

/**
 * Numbered session event kinds, 0 for unknown and 1 for session start. Their entries list is built
 * once from values().
 */
public enum SessionEventType implements NumberedEnum
{
   EVENT_TYPE_UNKNOWN(0),
   SESSION_START(1);
   
   private static final EnumEntries entries = BaseFormatter.entriesOf(values());
   private final int number;
   
   SessionEventType(int number) {
      this.number = number;
   }
   
   public static EnumEntries getEntries() {
      return entries;
   }
   
   @Override
   public int getNumber() {
      return this.number;
   }
}
