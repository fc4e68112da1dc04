/*
 * Enumerates three kinds: two flexible variants, lower and upper, and an inflexible one.
 */
package unnamed;

public enum FlexibilityKind
{
    FLEXIBLE_LOWER, 
    FLEXIBLE_UPPER, 
    INFLEXIBLE;
}
