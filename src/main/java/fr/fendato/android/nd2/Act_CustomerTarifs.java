/*
 * Shows a product tariff list with two grids of search criteria and a refresh action. onCreate
 * starts CustomerTarifsLoader. None of the list, grid or filter fields is assigned in this class,
 * yet the menu and panel handlers use them. Resetting rebuilds the criteria rows in a fixed order
 * whose positions match the index ranges the two grids read, then binds the grids again. onDestroy
 * closes the session and the filter holder.
 */
package fr.fendato.android.nd2;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

import androidx.appcompat.app.ActionBar;
import unnamed.SessionManager;
import unnamed.ViewUtils2;
import unnamed.AppUtils;
import unnamed.ActionContext;
import unnamed.BaseActivity;
import unnamed.BaseController;
import unnamed.CustomerTarifsLoader;
import unnamed.ProgressMode;
import unnamed.DatabaseHelper;
import unnamed.FilterSpinnerAdapter;
import unnamed.SearchFilters;
import unnamed.ViewUtils;

public class Act_CustomerTarifs extends BaseActivity {
    public BaseController session;
    public SearchFilters criteriaFilter;
    public ListViewProgressLoad productList;
    public ActionContext productAdapter;
    public RecyclerView gridView;
    public RecyclerView criteriaPanel;

    /** The filters' grid (criteria rows 0-6) and the criteria panel (7-26), each on its copy of criteriaTable's rows. */
    public final void bindFilterGrids() {
        gridView.setAdapter(new FilterSpinnerAdapter(this, criteriaFilter, 0, 6, new String[]{"SEARCH", "REMOVE"}, false));
        criteriaPanel.setAdapter(new FilterSpinnerAdapter(this, criteriaFilter, 7, 26, new String[]{"SEARCH", "REMOVE"}, false));
    }

    /**
     * Rebuilds 27 criteria rows in this order: eight named columns (positions 0 to 7), then
     * ARTCRITERIA1 to ARTCRITERIA19 (positions 8 to 26). The order sets what each grid shows:
     * positions 0 to 6 go to the main grid, while ARTUNDERFAMILY at position 7 and all the
     * numbered criteria fall in the panel's range 7 to 26.
     */
    public final void resetFilters() {
        criteriaFilter.articleTable.clear();
        criteriaFilter.criteriaTable.clear();
        criteriaFilter.addEqualsCriteria("ARTNOARTICLE", false);
        criteriaFilter.addEqualsCriteria("ARTPRESENTATION", false);
        criteriaFilter.addEqualsCriteria("ARTSIZE", false);
        criteriaFilter.addEqualsCriteria("ARTSORT", false);
        criteriaFilter.addEqualsCriteria("ARTSPECIES", false);
        criteriaFilter.addEqualsCriteria("ARTVARIETY", false);
        criteriaFilter.addEqualsCriteria("ARTFAMILYCODE", false);
        criteriaFilter.addEqualsCriteria("ARTUNDERFAMILY", false);
        for (int i = 1; i <= 19; i++) {
            criteriaFilter.addEqualsCriteria("ARTCRITERIA" + i, false);
        }
    }

    /**
     * The button is looked up by id each time, and its top drawable is the only one changed.
     */
    public void onCoseLayoutArtCriteriaAux(View view) {
        TextView button = (Button) findViewById(2131428545);
        View list = this.criteriaPanel;
        // A visible list is hidden and a hidden one is shown with an
        // animation; the button icon is switched to match.
        if (list.getVisibility() == View.VISIBLE) {
            list.setVisibility(View.GONE);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 2131231143, 0, 0);
            return;
        }
        list.setVisibility(View.VISIBLE);
        button.setCompoundDrawablesWithIntrinsicBounds(0, 2131231144, 0, 0);
        ViewUtils2.revealView(this.criteriaPanel);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        setTheme(SessionManager.getInstance(this).themeResId);
        super.onCreate(bundle);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        new CustomerTarifsLoader(this, this, ProgressMode.PROGRESS_ON).execute();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131755015, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Both data holders are closed before super.onDestroy.
        DatabaseHelper.closeAll(session, criteriaFilter);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            AppUtils.closeActivity(this);
            return true;
        }
        // Refresh: the list is marked as not fully loaded and the article table emptied before
        // loadMoreArticles, so loading starts again from an empty table, and the adapter is then
        // told to redraw.
        if (itemId == 2131428076) {
            productList.requestFocus();
            productList.setIsAllLoaded(false);
            SearchFilters filter = this.criteriaFilter;
            filter.articleTable.clear();
            filter.loadMoreArticles();
            productAdapter.notifyDataSetChanged();
            return true;
        }
        if (itemId == 2131428075) {
            resetFilters();
            // The grids show copies of criteriaTable's rows: the new rows get new copies, as at the load.
            bindFilterGrids();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
