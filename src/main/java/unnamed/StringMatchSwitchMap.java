/*
 * Maps each ValueKind ordinal to a case number from 1 to 13, in the order BYTE, CHAR, SHORT, INT,
 * LONG, FLOAT, DOUBLE, BOOLEAN, STRING, CLASS, ENUM, ANNOTATION, ARRAY. Ordinals of any other
 * constant stay 0 and match no case. Each assignment has its own NoSuchFieldError catch, so a
 * constant missing at run time leaves only its own slot unmapped instead of failing class
 * initialization.
 */
package unnamed;

// Ordinal lookup table for switches over ValueKind.
public abstract class StringMatchSwitchMap {
   public static final int[] $SwitchMap$unnamed$ValueKind;

   static {
      // The table is sized from values() when the class loads, so it covers every ordinal present
      // at run time.
      int[] table = new int[ValueKind.values().length];
      try {
         table[ValueKind.BYTE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.CHAR.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.SHORT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.INT.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.LONG.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.FLOAT.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.DOUBLE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.BOOLEAN.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.STRING.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.CLASS.ordinal()] = 10;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.ENUM.ordinal()] = 11;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.ANNOTATION.ordinal()] = 12;
      } catch (NoSuchFieldError e) {}
      try {
         table[ValueKind.ARRAY.ordinal()] = 13;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$unnamed$ValueKind = table;
   }
}
