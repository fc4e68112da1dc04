/*
 * Makes ConsoleLogger.VERBOSE the default logger for code using this interface.
 */
package unnamed;

public interface Constants2 {
    public static final ConsoleLogger DEFAULT = ConsoleLogger.VERBOSE;
}
