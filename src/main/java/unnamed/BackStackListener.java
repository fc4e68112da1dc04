package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import fr.fendato.android.nd2.ActWelcome;

/**
 * Follows the home screen's back stack: the home page (the first view of the tab frame, under the
 * screens put over it) shows only while no screen is stacked, and the menu is rebuilt for the
 * screen now on top.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final ActWelcome activity;
    public final LinearLayout tabContent;

    public BackStackListener(ActWelcome activity, LinearLayout tabContent) {
        this.activity = activity;
        this.tabContent = tabContent;
    }

    @Override
    public final void onBackStackChanged() {
        ViewGroup frame = this.tabContent.findViewById(android.R.id.tabcontent);
        if (frame != null && frame.getChildCount() > 0) {
            boolean home = this.activity.fragmentManager.getBackStackEntryCount() == 0;
            frame.getChildAt(0).setVisibility(home ? View.VISIBLE : View.GONE);
        }
        this.activity.invalidateOptionsMenu();
    }
}
