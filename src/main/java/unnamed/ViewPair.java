package unnamed;

/**
 * Two views handed together to a listener (e.g. the activity's decor view and a dialog's content).
 */
public final class ViewPair {
    public final int kind;
    public final boolean flag;
    public Object first;
    public Object second;

    public ViewPair(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
