package unnamed;

/**
 * Transformation function.
 */
public interface Transformer3 {

    /**
     * Transforms the given expression.
     *
     * @param inner the expression to transform
     * @param ctx   the context
     * @return the transformed expression
     */
    Expression transform(Expression inner, Context2 ctx);
}
