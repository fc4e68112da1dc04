package unnamed;

/**
 * Closure run on the till's sales; the order (daily, monthly, annual) is the one the closure
 * prompts and their texts follow.
 */
public enum ClosureType {
    DAILY_CLOSURE,
    MONTHLY_CLOSURE,
    ANNUALLY_CLOSURE
}
