/*
 * Maps FunctionKind ordinals to switch case numbers 1 and 2. Missing constants are skipped, and
 * any other ordinal maps to 0.
 */
package unnamed;

public abstract class FunctionKindMapping {
   public static final int[] $SwitchMap$unnamed$FunctionKind;

   static {
      int[] map = new int[FunctionKind.values().length];
      try {
         map[FunctionKind.Function.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[FunctionKind.SuspendFunction.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$unnamed$FunctionKind = map;
   }
}
