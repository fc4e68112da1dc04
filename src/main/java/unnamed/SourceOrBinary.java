/*
 * Enum with exactly two constants, SOURCE and BINARY, and no other state.
 */
package unnamed;

public enum SourceOrBinary {
   SOURCE,
   BINARY;
}
