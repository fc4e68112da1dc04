package unnamed;

/**
 * Something that waits for a message or an error to end it (CustomerEncoursRef kind 3).
 */
public interface CompletionTarget {
    void complete();
}
