package unnamed;

/** One row of ROUND: the rounding that applies up to limit (SessionManager.roundLimits). */
public final class RoundingRule {
    public double limit;
    public String rounding;
}
