/*
 * Runs an article search for an order inside a dialog, keeping its results in the parent editor's
 * articleTable3. The constructor reads preferences for the advanced panel and the page limit,
 * builds the list adapter over that table, and fills a spinner with the article-search filters
 * whose selection listener drives the search. The same table is shared by every method:
 * refreshEmptyState toggles the list and empty text by its record count, Enter takes its single
 * record, and detaching clears it.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.fendato.android.nd2.Act_StoreOrder;

public final class ArticleSearchDialog extends Dialog implements ListStateRefresher {
   public boolean searchEnabled = true;
   public String query;
   public final ArticleListAdapter adapter;
   public final ListViewProgressLoad listView;
   public final SearchView searchView;
   public final TextView emptyView;
   public final OrderEditor parentFragment;
   public ResumeHandler orderCallback;
   public boolean dismissOnSelect = true;

   public ArticleSearchDialog(Context context, OrderEditor parentFragment, SearchFilters filters, Filter button, String searchText) {
      super(context);
      // The window can be null here; when present its background is made transparent and the decor
      // view starts hidden.
      if (getWindow() != null) {
         getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         getWindow().getDecorView().setVisibility(View.INVISIBLE);
      }

      // It must be requested before setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(2131624035);
      this.setCanceledOnTouchOutside(true);
      this.parentFragment = parentFragment;
      ImageButton fabClose = (ImageButton) this.findViewById(2131427605);
      View emptyView = this.findViewById(2131429341);
      LinearLayout subPanel = (LinearLayout) this.findViewById(2131429387);
      CheckBox showAllCheck = (CheckBox) this.findViewById(2131428732);
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      // With advanced search off (the default) only the sub panel is hidden; when on,
      // searchEnabled drops to false and only then does the show-all box get its listener.
      if (!preferences.getBoolean(context.getString(R.string.key_advanced_search), false)) {
         subPanel.setVisibility(View.GONE);
      } else {
         this.searchEnabled = false;
         subPanel.setVisibility(View.VISIBLE);
         showAllCheck.setOnCheckedChangeListener(new ShowAllCheckListener(this));
      }

      this.searchView = (SearchView) this.findViewById(2131427606);
      // The limit comes from a string preference defaulting to "1000"; "-1" means no paging, so
      // the adapter's paging flag is false and pageSize is 0, while "500" gives true and 500.
      String limitValue = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getString(this.getContext().getResources().getString(2132021134), "1000");
      int queryLimit = Integer.parseInt(limitValue);
      String tagType = "TAG_BUTINFOS";
      // The dialog passes itself first as the adapter's ListStateRefresher, and the adapter reads
      // the parent's articleTable3 directly.
      this.adapter = new ArticleListAdapter(this, context, parentFragment.articleTable3, new String[]{tagType, "ROW_CLICK"}, this.searchView, queryLimit != -1, context);
      SearchView searchView = this.searchView;
      this.adapter.searchRowListener = new SearchRowClickListener(this, context);
      this.adapter.pageSize = queryLimit != -1 ? queryLimit : 0;
      this.adapter.parameters = SessionManager.getInstance(this.getContext()).settings;
      this.adapter.listener = new ListenerAdapter2(1, this, context);
      // The search's submit puts the one article left on the ticket through this pair (SearchQueryListener).
      this.adapter.filter = new DeleteEventsTask(this, context);
      this.listView = (ListViewProgressLoad) this.findViewById(2131427607);
      this.listView.initParams(this.adapter, 80, new SearchLoadListener(3, this, context));
      this.emptyView = (TextView) this.findViewById(2131427608);
      ((ImageButton) this.findViewById(2131427604)).setOnClickListener(new FabClickListener(this, 4));
      // Filters must be loaded for the article-search type before filterTable feeds the spinner's
      // row styler.
      filters.loadFilterByType(OperationAction.SEARCH_ARTICLE);
      BaseRowStyler rowStyler = new BaseRowStyler(context, 2131624346, filters.filterTable);
      Spinner spinner = (Spinner) this.findViewById(R.id.OutputFormat_Text);
      spinner.setAdapter(rowStyler);
      // The emptyView given to the listener and used for focus below is the local view found
      // above, not the emptyView field.
      spinner.setOnItemSelectedListener(new FilterSelectionListener(this, context, emptyView, searchText, filters, showAllCheck));
      // Only when a filter button or non-empty text is supplied is the spinner selected here: the
      // button's FILID row, or row 0 when only text is given; the keyboard is then hidden and
      // focus moves to the local empty view.
      if (button != null || searchText != null && !searchText.isEmpty()) {
         int position = 0;
         if (button != null) {
            position = filters.filterTable.findPosition(new String[]{"FILID"}, new String[]{String.valueOf(button.id)});
         }

         spinner.setSelection(position, true);
         ViewUtils2.hideKeyboard(context, searchView);
         emptyView.setFocusableInTouchMode(true);
         emptyView.requestFocus();
      }

      fabClose.setOnClickListener(new OnClickDispatcher(spinner, 5));
   }

   @Override
   public void refreshEmptyState() {
      // The state comes from the parent's table, not the adapter, so it holds whichever records
      // the last search left there.
      boolean empty = this.parentFragment.articleTable3.records.isEmpty();
      View showWhenEmpty = this.emptyView;
      View hideWhenEmpty = this.listView;
      if (empty) {
         hideWhenEmpty.setVisibility(View.GONE);
         showWhenEmpty.setVisibility(View.VISIBLE);
      } else {
         hideWhenEmpty.setVisibility(View.VISIBLE);
         showWhenEmpty.setVisibility(View.GONE);
      }

   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Clearing after super empties the shared table, so the parent and any later dialog start
      // without these results.
      this.parentFragment.articleTable3.clear();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch (keyCode) {
         case KeyEvent.KEYCODE_ENTER:
         // This case falls through to default, so the method returns true for every key.
         OrderEditor fragment = this.parentFragment;
         // Enter acts only when exactly one article matches. A zero price is refused when that is
         // forbidden, unless the article is a free article (ARTFREEARTICLE); the dialog is dismissed either way.
         if (fragment.articleTable3.records.size() == 1) {
            fragment.articleTable3.moveToFirst();
            // The single record is read after moveToFirst, so the id comes from that row.
            int articleId = fragment.articleTable3.getField("ARTNOARTICLE").asInt();
            boolean isFavorite = fragment.isFreeArticle(articleId);
            // Example: with banArtNotTarif set, a computed price of exactly 0.0 for an article
            // isFreeArticle rejects shows the message; a price of 2.5 goes on to selection.
            if (SessionManager.getInstance(this.getContext()).settings.banArtNotTarif
                    && fragment.computeUnitPrice(articleId, false, true, SessionManager.getInstance(this.getContext()).hasSpecialPrinting) == 0.0
                    && !isFavorite) {
               DialogUtils.showResourceMessage(this.getContext(), R.string.No_Price_Never_Negative, R.string.Negative_Price_Forbidden);
            } else {
               // Without an orderCallback nothing is forwarded, yet the dialog still closes at the
               // dismiss below.
               if (this.orderCallback != null) {
                  ((Act_StoreOrder)this.orderCallback.delegate).onLineSelected(articleId);
               }
            }

            this.dismiss();
         }
         default:
            return true;
      }
   }
}
