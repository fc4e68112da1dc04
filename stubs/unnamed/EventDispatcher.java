/*
 * Stand-in for the Honeywell Bluetooth scanner SDK's parser of the data a scanner sends (its library is
 * not served by any registry; R8 left it under this name). No scanner behind it: it only holds the
 * connection its parsed data is for.
 */
package unnamed;

public final class EventDispatcher {

    public final Handler handler = new Handler();

    /** Where parsed data goes. */
    public static final class Handler {
        public Object owner;
    }
}
