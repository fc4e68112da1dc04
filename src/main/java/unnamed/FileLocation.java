package unnamed;

/**
 * Where a grid configuration file lies: in the app's assets (the default, read only) or in its
 * internal storage (saved by the user, may be edited and deleted).
 */
public enum FileLocation {
    ASSET,
    INTERNAL
}
