package unnamed;

/**
 * A click's target for SaveClickListener kind 7: the object the click is about and the callback told of
 * it (none: the click does nothing).
 */
public final class CallbackHolder2 {
    public final Object source;
    public Callback7 callback;

    public CallbackHolder2(Object source, Callback7 callback) {
        this.source = source;
        this.callback = callback;
    }
}
