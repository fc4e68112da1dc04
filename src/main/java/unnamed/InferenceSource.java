package unnamed;

/**
 * Three constants: for subtyping, for incorporation, and from an expression.
 */
public enum InferenceSource {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
