/*
 * Stand-in for the Honeywell Bluetooth scanner SDK's menu command framing (its library is not served by any
 * registry; R8 left it under this name): a menu command goes to the scanner behind the SYN M CR prefix and
 * ends with the '.' that applies it.
 */
package unnamed;

public final class ScannerCommand {

    public static String frame(String command) {
        return "\u0016M\r" + command + ".";
    }
}
