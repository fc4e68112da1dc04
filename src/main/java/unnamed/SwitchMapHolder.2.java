/*
 * Table that maps each JsonTokenType ordinal to a case number from 1 to 6 for switch statements;
 * any ordinal not assigned here stays 0. Each assignment is guarded by its own NoSuchFieldError
 * catch, so a constant missing at run time leaves its slot 0 and the rest of the table is still
 * filled.
 */
package unnamed;

/** Holder for the compiler generated switch map over {@link JsonTokenType}. */
public abstract class SwitchMapHolder {
  /**
   * Sized by the enum's value count, so every ordinal has a slot.
   */
  public static final int[] $SwitchMap$unnamed$JsonTokenType = new int[JsonTokenType.values().length];

  static {
    try {
      $SwitchMap$unnamed$JsonTokenType[JsonTokenType.BEGIN_ARRAY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JsonTokenType[JsonTokenType.BEGIN_OBJECT.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JsonTokenType[JsonTokenType.STRING.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JsonTokenType[JsonTokenType.NUMBER.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JsonTokenType[JsonTokenType.BOOLEAN.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JsonTokenType[JsonTokenType.NULL.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
  }
}
