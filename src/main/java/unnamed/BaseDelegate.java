/*
 * Abstract base for Delegate implementations, adding no members of its own.
 */
package unnamed;

public abstract class BaseDelegate implements Delegate {
}
