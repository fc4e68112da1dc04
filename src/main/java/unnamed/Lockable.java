/*
 * Contract for objects that offer separate lock and unlock operations.
 */
package unnamed;

public interface Lockable {

    void lock();

    void unlock();
}
