/*
 * Stand-in for the SMC runtime's error (minified package e): the current state does not take the transition.
 */
package e;

public class UnhandledTransitionException extends RuntimeException {
    public UnhandledTransitionException(String message) {
        super(message);
    }
}
