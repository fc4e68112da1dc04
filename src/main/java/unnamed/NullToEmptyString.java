package unnamed;

/**
 * Turns any value into its toString text, using an empty string when the value is null or its
 * toString returns null.
 */
public final class NullToEmptyString implements Callback3 {
    @Override
    public final Object invoke(Object obj) {
        String str = null;

        if (obj != null) {
            str = obj.toString();
        }
        if (str == null) {
            str = "";
        }
        return str;
    }
}
