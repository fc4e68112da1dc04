/*
 * Base for suspend lambdas that reports a fixed arity. While no completion is attached, it renders
 * itself through LambdaReflection.factory instead of the inherited toString.
 */
package unnamed;

public abstract class SuspendLambda extends BaseContinuation implements ArityFunction {
    private final int arity;

    public SuspendLambda(int arity, Continuation2 continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        if (getCompletion() == null) {
            return LambdaReflection.factory.renderLambdaToString(this);
        }
        return super.toString();
    }
}
