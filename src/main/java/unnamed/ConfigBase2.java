package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: keeps the host activity, its resources and the session from the
 * attach, and the fragment's view once created; asks the host for its options menu and lets each
 * fragment show or hide the menu items, and say whether the back key may leave it. It listens to
 * the clicks of the fragment's buttons (onClick, which the fragments with buttons override).
 */
public abstract class ConfigBase2 extends Fragment implements View.OnClickListener {
    public AppCompatActivity activity;
    public Resources resources;
    public SessionManager session;
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) context;
        this.resources = context.getResources();
        this.session = SessionManager.getInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(usesOptionsMenu());
    }

    /** Whether the fragment adds items to the host's options menu. */
    public boolean usesOptionsMenu() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            updateMenuItem(menu, menu.getItem(i));
        }
    }

    /** Whether the back key may leave the fragment (false while something is being edited). */
    public boolean canLeave() {
        return true;
    }

    /** Builds the options menu again, so updateMenuItem shows the fragment's new state. */
    public void refresh() {
        activity.invalidateOptionsMenu();
    }

    /** Shows, hides or titles one item of the options menu before it is shown. */
    public void updateMenuItem(Menu menu, MenuItem item) {
    }

    /** A click on one of the fragment's buttons. */
    @Override
    public void onClick(View view) {
    }
}
