/*
 * Immutable set of display flags and three linked ViewOptions references, all set by one
 * constructor whose bit mask picks which arguments are replaced by fixed defaults. DEFAULT is
 * layered on an all-defaults base.
 */
package unnamed;

public final class ViewOptions {
    public static final ViewOptions DEFAULT;
    public final boolean animated;
    public final boolean cancellable;
    public final boolean enabled;
    public final ViewOptions fallback;
    public final boolean fullscreen;
    public final boolean independent;
    public final boolean modal;
    public final ViewOptions parent;
    public final ViewOptions secondary;
    public final boolean visible;

    static {
        ViewOptions base = new ViewOptions(false, false, false, false, false, null, false, null, null, 1023);
        // Mask 988 sets bits 4, 8, 16, 64, 128, 256 and 512, so enabled and visible stay false,
        // animated becomes true, and parent, fallback and secondary all point to base.
        DEFAULT = new ViewOptions(false, false, false, false, false, base, false, null, null, 988);
    }

    // each bit set in defaultsMask replaces the matching argument with its default value
    public ViewOptions(boolean enabled, boolean visible, boolean cancellable, boolean modal,
            boolean fullscreen, ViewOptions parent, boolean animated, ViewOptions fallback,
            ViewOptions secondary, int defaultsMask) {
        this.enabled = (defaultsMask & 1) != 0 ? true : enabled;
        this.visible = (defaultsMask & 2) != 0 ? true : visible;
        this.cancellable = (defaultsMask & 4) != 0 ? false : cancellable;
        this.modal = (defaultsMask & 8) != 0 ? false : modal;
        this.fullscreen = (defaultsMask & 16) != 0 ? false : fullscreen;
        this.parent = (defaultsMask & 32) != 0 ? null : parent;
        this.animated = (defaultsMask & 64) != 0 ? true : animated;
        // Reads this.parent, already resolved above, so the assignment order matters.
        this.fallback = (defaultsMask & 128) != 0 ? this.parent : fallback;
        this.secondary = (defaultsMask & 256) != 0 ? this.parent : secondary;
        // Has no argument of its own: it is true only when bit 512 is clear, so both static
        // instances are false.
        this.independent = (defaultsMask & 512) == 0;
    }
}
