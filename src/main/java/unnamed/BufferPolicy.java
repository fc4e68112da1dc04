/*
 * Declares five constants: MISSING, ERROR, BUFFER, DROP and LATEST.
 */
package unnamed;

public enum BufferPolicy {
    MISSING,
    ERROR,
    BUFFER,
    DROP,
    LATEST
}
