package unnamed;

/**
 * The companion object of the header bar's layout mode enum, as Kotlin compiles one; callers use
 * the enum's own members.
 */
public final class LayoutModeCompanion {
}
