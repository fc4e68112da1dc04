/*
 * Fragment that shows a progress list with an optional search action and a barcode reader hookup.
 * Once the view exists, it registers its DepositCallback with the session manager's barcode reader
 * and starts a background load. Preparing the search menu item starts a new load. isStarted
 * follows onStart and onStop, and a DatabaseSession, if one was set, is closed in onDestroy.
 */
package unnamed;

import fr.fendato.android.nd2.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

import java.io.IOException;

public class DepositFragment extends BaseFragment {
    public DatabaseSession session;
    public ListAdapterHelper adapterHelper;
    public ListViewProgressLoad listView;
    public TextView primaryText;
    public TextView secondaryText;
    public boolean isStarted;
    public ImageView leftImage;
    public SearchView searchView;
    /**
     * Created with the fragment, so the same handler instance is passed to the barcode reader each
     * time the view is created.
     */
    public final DepositCallback callbackHandler = new DepositCallback(this);

    @Override
    public final boolean usesOptionsMenu() {
        return true;
    }

    @Override
    public final void updateMenuItem(Menu menu, MenuItem item) {
        // Only this menu item id is handled, and only when the activity is not restricted. The
        // search view is then taken from the item's action view before a new load starts.
        if (!this.activity.isRestricted() && item.getItemId() == 2131427365) {
            if (!this.activity.isRestricted()) {
                item.setVisible(true);
                this.searchView = (SearchView) item.getActionView();
                new TypedBackgroundTask(this, this.activity, ProgressMode.PROGRESS_ON).execute("");
                return;
            }
            item.setVisible(false);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        if (!this.activity.isRestricted()) {
            // The options menu is inflated only when the activity is not restricted.
            menuInflater.inflate(2131755010, menu);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2131624123, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        try {
            if (false) {
                throw (IOException) null;
            }
            DatabaseSession databaseSession = this.session;
            if (databaseSession != null) {
                // The session is closed only when one was assigned. An IOException from closing is
                // swallowed, and in that case isStarted is left unchanged.
                databaseSession.close();
            }
            this.isStarted = false;
        } catch (IOException ignored) {
        }
        // super.onDestroy runs even when closing the session fails.
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.isStarted = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.isStarted = false;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // searchView is set from the layout here and from the menu item in updateMenuItem;
        // whichever runs later wins.
        this.searchView = (SearchView) this.rootView.findViewById(R.id.search_view);
        this.leftImage = (ImageView) this.rootView.findViewById(R.id.image_left);
        // The callback is registered with the session's barcode reader before the first load starts.
        SessionManager.getInstance(this.activity).readBarcode(this, this.callbackHandler);
        new TypedBackgroundTask(this, this.activity, ProgressMode.PROGRESS_ON).execute("");
        this.activity.getSupportActionBar().setHomeAsUpIndicator(2131100847);
        this.activity.getSupportActionBar().setElevation(0.0f);
    }
}
