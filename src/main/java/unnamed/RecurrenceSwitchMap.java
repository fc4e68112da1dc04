/*
 * Lookup tables from enum ordinals to case numbers, used to switch over RecurrenceFrequencyModel
 * and ClosureType. Frequencies map to 1 to 4 and closure types to 1 to 3. Any constant not listed
 * keeps slot 0.
 */
package unnamed;

public abstract class RecurrenceSwitchMap {
   public static final int[] $SwitchMap$unnamed$RecurrenceFrequencyModel = new int[RecurrenceFrequencyModel.values().length];
   public static final int[] $SwitchMap$unnamed$ClosureType;

   static {
      // Each assignment has its own try. A constant missing at run time then leaves only its slot
      // at 0, instead of stopping the class from initializing.
      try {
         $SwitchMap$unnamed$RecurrenceFrequencyModel[RecurrenceFrequencyModel.ANNUALLY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$RecurrenceFrequencyModel[RecurrenceFrequencyModel.MONTHLY.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$RecurrenceFrequencyModel[RecurrenceFrequencyModel.DAILY.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$RecurrenceFrequencyModel[RecurrenceFrequencyModel.SESSION.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      // This table is sized from ClosureType at this point, after the frequency table has been
      // filled. Whatever ordinal MONTHLY_CLOSURE has, its slot holds 2.
      $SwitchMap$unnamed$ClosureType = new int[ClosureType.values().length];
      try {
         $SwitchMap$unnamed$ClosureType[ClosureType.ANNUALLY_CLOSURE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$ClosureType[ClosureType.MONTHLY_CLOSURE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$ClosureType[ClosureType.DAILY_CLOSURE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}
