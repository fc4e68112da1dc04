package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import fr.fendato.android.nd2.R;

/**
 * A searchable list of items with its item count (CsvImporter's CountListener role): the search
 * text filters the list, and each change starts ItemListTask, which counts the matches and shows
 * the number of items ("n objets").
 */
public class ItemListScreen extends Fragment {
    public final ArrayList<Object> items = new ArrayList<>();
    public ItemSearchAdapter adapter;
    public SearchView searchView;
    public TextView countView;
    /** True between onResume and onPause: the count is only written on a shown screen. */
    public boolean visible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hac_item_list, container, false);
        searchView = (SearchView) view.findViewById(R.id.hac_item_search);
        countView = (TextView) view.findViewById(R.id.hac_item_count);
        adapter = new ItemSearchAdapter(requireContext(), items);
        ((ListView) view.findViewById(R.id.hac_item_list)).setAdapter(adapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                adapter.getFilter().filter(text);
                new ItemListTask(ItemListScreen.this, requireActivity()).execute();
                return true;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        new ItemListTask(this, requireActivity()).execute();
    }

    @Override
    public void onPause() {
        visible = false;
        super.onPause();
    }
}
