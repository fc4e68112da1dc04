package unnamed;

/**
 * What a TokenProvider of the SDK's identity library (stand-in) hands a token to.
 */
public interface TokenCallback {
}
