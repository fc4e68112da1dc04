/*
 * Abstract base with a single abstract run method and no state.
 */
package unnamed;

public abstract class Task2 {
    public abstract void run();
}
