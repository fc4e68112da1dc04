/*
 * Maps the MULTIFILE_CLASS_PART ordinal to 1 and FILE_FACADE to 2. Other kinds stay 0, and each
 * catch leaves a constant that is missing at run time unmapped.
 */
package unnamed;

// Ordinal lookup table for switches over MetadataKind.
public abstract class MetadataKindSwitchMap {
   public static final int[] $SwitchMap$unnamed$MetadataKind;

   static {
      int[] table = new int[MetadataKind.values().length];
      try {
         table[MetadataKind.MULTIFILE_CLASS_PART.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         table[MetadataKind.FILE_FACADE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$unnamed$MetadataKind = table;
   }
}
