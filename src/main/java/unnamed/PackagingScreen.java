package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import fr.fendato.android.nd2.R;

/**
 * The deposit packagings (PACKAGING rows with PACDEPOSIT = 1: code and designation), loaded by
 * LoadTask (kind 2) into a list once the view exists.
 */
public class PackagingScreen extends BaseFragment {
    public UserAccessTable database;
    public View host;
    public ListView packageList;
    public SpinnerAdapter2 adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_packaging_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.host = view;
        new LoadTask(this, activity).execute();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DatabaseHelper.closeAll(this.database);
    }
}
