/*
 * Ordered stages of a decode job, from INITIALIZE to FINISHED.
 */
package unnamed;

public enum DecodeStage {
    INITIALIZE,
    RESOURCE_CACHE,
    DATA_CACHE,
    SOURCE,
    ENCODE,
    FINISHED
}
