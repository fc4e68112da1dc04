package unnamed;

import com.fenvevo.analyticskit.Analytics;

/**
 * Stand-in for the card-reader SDK's remote-experiment tracker type (its vendor library is not in
 * the tree): what the SDK's login screens are injected with; they track through it as through their
 * other analytics (user id and properties).
 */
public interface OptimizelyAnalytics extends Analytics {
}
