/*
 * Holds one SharedDefault instance, created when the class is initialised.
 */
package unnamed;

public abstract class Defaults4 {
    public static final SharedDefault DEFAULT = new SharedDefault();
}
