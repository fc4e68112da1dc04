/*
 * Base for callbacks that do their work in a single no-argument execute method.
 */
package unnamed;

public abstract class UpdateCallback {
    public abstract void execute();
}
