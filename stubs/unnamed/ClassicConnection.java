/*
 * Stand-in for the Honeywell Bluetooth scanner SDK's classic Bluetooth link (its library is not served by
 * any registry; R8 left it under this name). No socket behind it: closing marks it down.
 */
package unnamed;

public class ClassicConnection extends BaseConnection {

    public void close() {
        connected = false;
    }
}
