/*
 * Lookup table from CoroutineStartMode ordinals to fixed case numbers 1 to 4, so a switch can
 * branch on stable numbers even if the enum's declaration order changes.
 */
package unnamed;

public abstract class CoroutineStartModeMap {
   /**
    * Sized to the enum as loaded at run time; any entry never assigned keeps the default 0, which
    * none of the numbers 1 to 4 match.
    */
   public static final int[] $SwitchMap$unnamed$CoroutineStartMode = new int[CoroutineStartMode.values().length];

   static {
      // Constants missing at runtime are simply left unmapped.
      try {
         $SwitchMap$unnamed$CoroutineStartMode[CoroutineStartMode.DEFAULT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$CoroutineStartMode[CoroutineStartMode.ATOMIC.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$CoroutineStartMode[CoroutineStartMode.UNDISPATCHED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$CoroutineStartMode[CoroutineStartMode.LAZY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
   }
}
