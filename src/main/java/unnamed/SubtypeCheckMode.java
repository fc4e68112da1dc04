/*
 * Three constants with no fields or methods of their own.
 */
package unnamed;

public enum SubtypeCheckMode {

    CHECK_ONLY_LOWER,

    CHECK_SUBTYPE_AND_LOWER,

    SKIP_LOWER
}
