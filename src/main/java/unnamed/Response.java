/*
 * Two-value enum that tells read-only apart from mutable.
 */
package unnamed;

public enum Response {

    READ_ONLY, MUTABLE
}
