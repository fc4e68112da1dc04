package unnamed;

/**
 * Told when the view a CallbackHolder2 is bound to is clicked (SaveClickListener kind 7): the holder's
 * source and no data.
 */
public interface Callback7 {
    void onResult(Object source, Object data);
}
