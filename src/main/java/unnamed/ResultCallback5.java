/*
 * Single-method callback that receives an Event as its result.
 */
package unnamed;

public interface ResultCallback5 {
    void onResult(Event event);
}
