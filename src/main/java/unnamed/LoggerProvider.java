/*
 * Supplies a Logger2 for a given setting string.
 */
package unnamed;

public interface LoggerProvider {
    Logger2 getLogger(String setting);
}
