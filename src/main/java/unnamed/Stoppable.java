/*
 * Contract for objects that can be stopped and release their resources.
 */
package unnamed;

public interface Stoppable {

  void stop();

  void release();
}
