/*
 * Holds only a static initializer that gets a logger for this class.
 */
package unnamed;

public final class ClassRegistrar {
    static {
        LoggerFactory.getLogger(ClassRegistrar.class);
    }
}
