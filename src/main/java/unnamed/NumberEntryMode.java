/*
 * Enum with exactly two constants, INSERT and UPDATE.
 */
package unnamed;

public enum NumberEntryMode {
    INSERT,
    UPDATE
}
