/*
 * Four states for a unit of work: idle, queuing, queued and running.
 */
package unnamed;

public enum WorkState {

    IDLE,
    QUEUING,
    QUEUED,
    RUNNING
}
