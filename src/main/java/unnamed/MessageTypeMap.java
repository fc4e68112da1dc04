/*
 * Maps MessageType ordinals to case numbers, 1 for MESSAGE and 2 for ENUM, so switches use fixed
 * numbers; unassigned entries stay 0.
 */
package unnamed;

public abstract class MessageTypeMap {
   public static final int[] $SwitchMap$unnamed$MessageType = new int[MessageType.values().length];

   static {
      // Constants missing at runtime are simply left unmapped.
      try {
         $SwitchMap$unnamed$MessageType[MessageType.MESSAGE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$unnamed$MessageType[MessageType.ENUM.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
   }
}
