package unnamed;

/**
 * Stand-in for the card-reader SDK's remote-experiment tracker type (its vendor library is not in
 * the tree): what the SDK's login screens are injected with.
 */
public interface OptimizelyAnalytics {
    /** Ties the following events to this user. */
    void setUserID(String userId);
}
