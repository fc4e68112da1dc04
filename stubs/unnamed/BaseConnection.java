/*
 * Stand-in for the Honeywell Bluetooth scanner SDK's link to a scanner (its library is not served by any
 * registry; R8 left it under this name): only whether the link is up.
 */
package unnamed;

public class BaseConnection {
    public boolean connected;
}
