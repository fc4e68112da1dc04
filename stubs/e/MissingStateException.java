/*
 * Stand-in for the SMC runtime's error (minified package e): the state machine has no current state.
 */
package e;

public class MissingStateException extends RuntimeException {
    public MissingStateException() {
        super("State undefined");
    }
}
