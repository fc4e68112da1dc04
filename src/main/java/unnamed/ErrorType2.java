/*
 * Five error categories: I/O, decoding, denied network access, out of memory, and unknown.
 */
package unnamed;

public enum ErrorType2 {
    IO_ERROR,
    DECODING_ERROR,
    NETWORK_DENIED,
    OUT_OF_MEMORY,
    UNKNOWN
}
