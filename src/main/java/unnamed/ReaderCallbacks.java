/*
 * Interface that joins ErrorInfo2 and ReaderEvents without adding members.
 */
package unnamed;

public interface ReaderCallbacks
        extends
        ErrorInfo2,
        ReaderEvents {
}
