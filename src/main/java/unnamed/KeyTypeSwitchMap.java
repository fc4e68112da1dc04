/*
 * Maps KeyInfo.KeyType ordinals to switch labels, RSA to 1 and EC to 2, so a switch stays right if
 * the enum's order changes. Unlisted constants map to 0, and a missing constant is skipped by its
 * catch.
 */
package unnamed;

public abstract class KeyTypeSwitchMap {
   public static final int[] $SwitchMap$unnamed$KeyInfo$KeyType = new int[KeyInfo.KeyType.values().length];

   static {
      try {
         $SwitchMap$unnamed$KeyInfo$KeyType[KeyInfo.KeyType.RSA.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$unnamed$KeyInfo$KeyType[KeyInfo.KeyType.EC.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }

   }
}
