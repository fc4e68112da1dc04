/*
 * Holds one shared Defaults instance, created when the class loads.
 */
package unnamed;

public abstract class Defaults3 {
    public static final Defaults defaultInstance = new Defaults();
}
