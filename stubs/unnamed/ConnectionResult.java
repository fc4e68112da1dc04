/*
 * Stand-in for the Honeywell Bluetooth scanner SDK's result of a connect or disconnect call (its library
 * is not served by any registry; R8 left it under this name).
 */
package unnamed;

public enum ConnectionResult {
    Success
}
