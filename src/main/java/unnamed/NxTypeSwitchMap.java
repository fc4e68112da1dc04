/*
 * Turns PriceFilter ordinals into fixed case numbers, so a switch keeps working even if the enum's
 * declaration order changes.
 */
package unnamed;

// Ordinal lookup table for switches over PriceFilter.
public abstract class NxTypeSwitchMap {
   /**
    * Ordinals that get no entry keep 0, the default case; catching NoSuchFieldError skips a
    * missing constant without stopping class initialization.
    */
   public static final int[] $SwitchMap$unnamed$PriceFilter = new int[PriceFilter.values().length];

   static {
      try {
         $SwitchMap$unnamed$PriceFilter[PriceFilter.Paying.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$PriceFilter[PriceFilter.FreeArticle.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$PriceFilter[PriceFilter.Free.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$PriceFilter[PriceFilter.All.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
   }
}
