/*
 * A thread that runs the given Runnable under the given name.
 */
package unnamed;

public final class NamedThread extends Thread {
    public NamedThread(Runnable runnable, String name) {
        super(runnable, name);
    }
}
