/*
 * Wraps an androidx.fragment.app.p instance so that refreshFragment calls N on its d field.
 */
package unnamed;

public final class FragmentBridge {
    public final androidx.fragment.app.p activity;

    public FragmentBridge(androidx.fragment.app.p activity) {
        this.activity = activity;
    }

    public final void refreshFragment() {
        activity.d.N();
    }
}
