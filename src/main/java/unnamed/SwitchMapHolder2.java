/*
 * Maps OptionType ordinals to switch labels: PRIMARY maps to 1 and every other ordinal stays 0.
 */
package unnamed;

public abstract class SwitchMapHolder2 {
   public static final int[] $SwitchMap$unnamed$OptionType = new int[OptionType.values().length];

   static {
      try {
         $SwitchMap$unnamed$OptionType[OptionType.PRIMARY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
   }
}
