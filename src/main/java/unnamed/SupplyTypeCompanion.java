package unnamed;

/**
 * The companion object of the transaction (supply) type enum, as Kotlin compiles one; Java callers
 * use the enum's own members.
 */
public final class SupplyTypeCompanion {
}
