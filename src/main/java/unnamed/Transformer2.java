package unnamed;

/**
 * A single-method contract mapping a RequestData2 to a result object.
 */
public interface Transformer2 {
    Object transform(RequestData2 request);
}
