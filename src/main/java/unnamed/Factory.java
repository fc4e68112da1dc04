/*
 * Output that can create further Output instances from an execution context, an integer and an
 * overflow policy.
 */
package unnamed;

public interface Factory extends Output {
    Output create(ExecutionContext context, int i, OverflowPolicy bufferOverflow);
}
