/*
 * A frame that returns its caller's frame, so a chain of frames can be walked upward.
 */
package unnamed;

public interface StackFrame {
    StackFrame getCallerFrame();
}
