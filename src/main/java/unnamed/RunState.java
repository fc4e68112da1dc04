/*
 * Three run states, declared in the order ready, started, stopped.
 */
package unnamed;

public enum RunState {
    STATE_READY,
    STATE_STARTED,
    STATE_STOPPED
}
