/*
 * Three retention levels, in ordinal order RUNTIME, BINARY, then SOURCE.
 */
package unnamed;

public enum Retention2 {
   RUNTIME,
   BINARY,
   SOURCE
}
