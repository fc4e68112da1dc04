/*
 * Two scopes, UNIT and PACKAGE, with ordinals 0 and 1 in declaration order.
 */
package unnamed;

public enum UnitScope {
    UNIT,
    PACKAGE
}
