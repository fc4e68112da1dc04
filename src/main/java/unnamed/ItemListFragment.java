package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Fragment that loads its list data asynchronously once its view exists.
 */
public class ItemListFragment extends BaseFragment {
    public DatabaseHelper disposable;
    public ListView headerList;
    public ListView footerList;
    public ContextualViewBinder listAdapter;
    public ItemViewModel viewModel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131624136, container, false);
    }

    @Override
    public final void onDestroy() {
        DatabaseHelper disposable = this.disposable;
        // Releases the database helper before the fragment finishes destroying itself.
        DisposableUtils.closeAll(disposable);
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts after the view is created, so the task can reach the inflated lists.
        new LoadDataTask(this, this.host).execute("");
    }

    @Override
    public final boolean keepsState() {
        // Reports that this fragment does not keep state.
        return false;
    }
}
