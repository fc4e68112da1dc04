package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The article list LoadDataTask fills (its mode 0): the search field, the article count and the
 * paged list of every article; the task loads the articles and builds the list once this view exists.
 */
public final class ArticleListFragment extends Fragment {
    public String code;
    public DatabaseSession loader;
    // The task touches the views only while this is true.
    public boolean attached;
    public View root;
    public TextView countText;
    public TextView totalText;
    public ListRefreshCallback listRefresh;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attached = true;
    }

    @Override
    public void onDetach() {
        this.attached = false;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.root = inflater.inflate(R.layout.frag_orders_article_list, container, false);
        new LoadDataTask(this, this.requireActivity(), ProgressMode.PROGRESS_ON).execute("");
        return this.root;
    }
}
