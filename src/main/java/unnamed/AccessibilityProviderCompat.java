package unnamed;

/**
 * Transfer listener of the log export (kind 16) and the user access import (kind 17): only the
 * second float, the transferred amount, is forwarded to the task as the fourth progress value.
 */
public final class AccessibilityProviderCompat implements GestureCallback, fr.ralrevex.android.fwk.graphique.ListViewProgressLoad.OnStopScrollingListener {
    public final Object target;
    public final int kind;

    public AccessibilityProviderCompat(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onScaleChanged(float f, float f2, int i) {
        switch (this.kind) {
            case 16:
                ExportLogsTask.postProgress((ExportLogsTask) this.target, new String[]{"", "", "", String.valueOf(f2)});
                return;
            default:
                ImportUserAccessTask.publishProgressFrom((ImportUserAccessTask) this.target, new String[]{"", "", "", String.valueOf(f2)});
        }
    }

    /**
     * Kind 11: the order detail's customer list stopped scrolling; its rows are bound again, as
     * CustomerEncoursHolder kind 9 does for the customer list.
     */
    @Override
    public void onStopScrolling() {
        if (this.kind == 11) {
            ((OrderDetailFragment) this.target).tagAdapter.notifyDataSetChanged();
        }
    }
}
