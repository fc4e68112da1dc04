/*
 * Contract for a view that exposes its state array, reacts to a new state set and refreshes
 * itself.
 */
package unnamed;

public interface StatefulView {
    void refreshState();
    
    int[] getState();
    
    boolean onStateChange(int[] stateSet);
}
