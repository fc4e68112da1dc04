/*
 * Stand-in for the Honeywell Bluetooth scanner SDK's parser of menu replies (its library is not served by
 * any registry; R8 left it under this name). It keeps the text of the last reply it was handed.
 */
package unnamed;

public final class MenuParser {

    /** The text of the last menu reply parsed. */
    public static String lastMenu;

    public static void parse(MenuData data) {
        lastMenu = new String(data.buffer);
    }
}
