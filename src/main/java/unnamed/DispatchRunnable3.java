package unnamed;

/**
 * One Runnable type serves several unrelated targets; kind selects the branch and fixes what
 * target must be cast to, so a mismatched pair fails with ClassCastException in run().
 */
public final class DispatchRunnable3 implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // kind 0 (appcompat's panel-menu invalidation) is in DispatchRunnable3LibraryParts
            case 1:
                ((ScannerFragment) ((NonLetteredCallback) this.target).target).trigger();
                return;
            case 4:
                ((Runnable) this.target).run();
                return;
            // kinds 2, 3, 5 and 6 (zxing camera configure, RecyclerView child update, an animation
            // state reset, ViewPager end of scroll) are library code: DispatchRunnable3LibraryParts.
            default:
                return;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            // For kind 4 the wrapped Runnable's text is shown so logs identify the real task.
            case 4:
                return ((Runnable) this.target).toString();
            default:
                return super.toString();
        }
    }
}
