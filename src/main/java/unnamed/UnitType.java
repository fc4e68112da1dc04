/*
 * A NamedType for the name "Unit", shared as the UNIT constant built with
 * TypeCallbacks.unitCallback.
 */
package unnamed;

public final class UnitType extends NamedType {
   public static final UnitType UNIT = new UnitType("Unit", TypeCallbacks.unitCallback);

   public UnitType(String name, Callback3 callback) {
      super(name, callback);
   }
}
