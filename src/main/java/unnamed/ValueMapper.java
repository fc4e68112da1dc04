package unnamed;

/**
 * Maps one value to another (ProxyCallback's Splio kind: the orders with their elements).
 */
public interface ValueMapper {
    Object apply(Object value);
}
