package unnamed;

/**
 * Carries what a finished step hands on: its source (the store session dialog whose closure ran,
 * or the integrity check task) and its type (the closure type, or the check step's title).
 */
public final class ClosureCallback {
    public final Object source;
    public final Object type;

    public ClosureCallback(Object source, Object type) {
        this.source = source;
        this.type = type;
    }
}
