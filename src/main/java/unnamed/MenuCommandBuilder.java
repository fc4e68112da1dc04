/*
 * Wraps a menu page string in fixed prefix and suffix bytes to form a command, and checks
 * responses for a two-character terminator. All steps are logged through ByteBuffer2 at level 2.
 */
package unnamed;

import android.util.Log;

public final class MenuCommandBuilder {
    public static final byte[] prefixBytes;
    public static final byte[] suffixBytes;
    public static final ByteBuffer2 logger;

    static {
        byte[] prefix = {22, 77, 13};
        prefixBytes = prefix;
        byte[] suffix = {46};
        suffixBytes = suffix;
        ByteBuffer2 instance = ByteBuffer2.getInstance();
        logger = instance;
        ByteBuffer2.enabled = true;
        ByteBuffer2.logLevel = 2;
    }

    public static String buildMenuCommand(String menuPage) {
        String command;
        // A page of 254 characters or more is refused: it is logged, and an empty command is
        // returned instead of an exception.
        if (menuPage.length() >= 254) {
            logger.getClass();
            ByteBuffer2.log(2, "Build Menu Command..... String menu size is " + menuPage + " greater than 254 characters!");
            Log.d("Gen7BTSDKDataMenuHander", menuPage + "greater than 254 characters!");
            command = "";
        } else {
            String prefix = new String(prefixBytes);
            String suffix = new String(suffixBytes);
            // new String(byte[]) decodes the bytes with the platform default charset.
            command = MessageFormatter.concatOf(prefix, menuPage, suffix).toString();
            logger.getClass();
            ByteBuffer2.log(2, "Build Menu Command..... " + prefix);
            ByteBuffer2.log(2, "Build Menu Command..... " + suffix);
            ByteBuffer2.log(2, "Build Menu Command..... " + menuPage);
            ByteBuffer2.log(2, "Build Menu Command..... " + command);
        }
        return command;
    }

    public static boolean isValidTerminator(String response) {
        // True only for strings of at least two characters whose next-to-last char has code 6, 21
        // or 5 and whose last char is '.', '!' or '@'. A shorter string returns false before any
        // charAt runs.
        return response.length() >= 2 && (response.charAt(response.length() + (-2)) == 6 || response.charAt(response.length() + (-2)) == 21 || response.charAt(response.length() + (-2)) == 5) && (response.charAt(response.length() + (-1)) == '.' || response.charAt(response.length() + (-1)) == '!' || response.charAt(response.length() + (-1)) == '@');
    }
}
