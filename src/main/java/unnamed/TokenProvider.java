package unnamed;

/**
 * Stand-in for the card-reader SDK's identity library token source (not in the tree, no registry
 * serves it): the type the SDK's receipt service and RPC manager are handed.
 */
public interface TokenProvider {
    /** Hands the current token to the callback when it has one. */
    void getToken(TokenCallback callback);
}
