/*
 * Dialog fragment that lists rows of a table, with an optional search button. newInstance stores
 * title, entries, columnCount, message, table name and search flag on a new instance.
 * onViewCreated builds a TableHelper whose ClientDataSet gets one string column per entries key,
 * then initialises it and binds a SearchResultAdapter to the list. The helper is kept in
 * tableHelper and released in onDestroy.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchResultDialog extends BaseDialogFragment {
   public boolean showSearch;
   public String tableName;
   public SettingsListener listHelper;
   public String title;
   public HashMap entries;
   /**
    * When non-empty as the view is built, it is put into the SearchView and submitted; no method
    * here sets it.
    */
   public String query;
   public TableHelper tableHelper;
   public int columnCount;
   /**
    * Passed as the third argument of TableHelper.init; no method here sets it, so it stays null
    * unless a caller assigns it.
    */
   public String filter;
   public String message;

   public SearchResultDialog() {
   }

   /**
    * Fills the fields onViewCreated reads; they must be set before the dialog's view is created.
    */
   public static SearchResultDialog newInstance(Context context, String title, HashMap entries, int columnCount, String message, String tableName, boolean showSearch) {
      SearchResultDialog dialog = (SearchResultDialog)BaseDialogFragment.newInstance(context, SearchResultDialog.class, null);
      dialog.title = title;
      dialog.entries = entries;
      dialog.columnCount = columnCount;
      dialog.message = message;
      dialog.tableName = tableName;
      dialog.showSearch = showSearch;
      return dialog;
   }

   /**
    * Shortcut with a fixed columnCount value, a null table name and the search button shown.
    */
   public static SearchResultDialog newInstanceWithDefaults(Context context, String title, HashMap entries, String message) {
      return newInstance(context, title, entries, 2131624328, message, null, true);
   }

   @Override
   public final int[] getDialogSize() {
      return null;
   }

   /** Shown over the calling activity (BaseDialogFragment.showDialog). */
   public final void show(Context context) {
      showDialog(context);
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      // The transparent window background lets only the inflated layout's own background show.
      if(dialog.getWindow() != null) {
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }

      // The no-title feature must be set before the content is added.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCanceledOnTouchOutside(true);
      return dialog;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(2131624047, container, false);
   }

   @Override
   public final void onDestroy() {
      // tableHelper is assigned only in onViewCreated, so it is still null here if the view was
      // never created.
      DatabaseHelper.release(this.tableHelper);
      super.onDestroy();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      View searchButton = this.rootView.findViewById(2131427709);
      byte searchVisibility;
      if(this.showSearch) {
         searchVisibility = View.VISIBLE;
      } else {
         searchVisibility = View.GONE;
      }

      // The click listener is attached even when the button is GONE.
      searchButton.setVisibility(searchVisibility);
      searchButton.setOnClickListener(new SaveClickListener(this, 5));
      this.rootView.findViewById(2131427710).setOnClickListener(new ItemClickListener(this, 5));
      ((TextView)this.rootView.findViewById(2131427714)).setText(this.message);
      androidx.fragment.app.FragmentActivity hostActivity = this.activity;
      String dialogTitle = this.title;
      HashMap dialogEntries = this.entries;
      // The data set's tableName comes from the dialog title; the tableName field is used only as
      // the first argument of init.
      TableHelper helper = new TableHelper(hostActivity, 0);
      helper.title = dialogTitle;
      helper.entries = dialogEntries;
      helper.dataSet = new ClientDataSet(hostActivity);
      ClientDataSet dataSet = helper.dataSet;
      dataSet.tableName = dialogTitle;
      Iterator entryIterator = dialogEntries.entrySet().iterator();

      // The loop reads only the keys, in HashMap order, not insertion order. Each key becomes a
      // string column, and an empty map gives a data set with no columns.
      while(entryIterator.hasNext()) {
         Map.Entry entry = (Map.Entry)entryIterator.next();
         ArrayList fields = helper.dataSet.fields;
         String key = (String)entry.getKey();
         ColumnType columnType = ColumnType.dtfString;
         fields.add(new ColumnDef(key, columnType));
      }

      // Assigned before init, so onDestroy releases the helper even if init throws.
      this.tableHelper = helper;
      helper.init(this.tableName, null, this.filter);
      SearchResultAdapter adapter = new SearchResultAdapter(this, this.activity, this.columnCount, this.tableHelper.dataSet, new String[]{"ROW_CLICK"}, (SearchView)this.rootView.findViewById(2131427712));
      adapter.rowClickListener = new ArticleCache(this, 9);
      if(!StringUtils3.isNullOrEmpty(this.query)) {
         ((SearchView)this.rootView.findViewById(2131427712)).setQuery(this.query, true);
      }

      // Copies the session's highlight position once, at view creation.
      adapter.highlightPosition = SessionManager.getInstance(this.activity).highlightPosition;
      ((ListView)this.rootView.findViewById(2131427713)).setAdapter(adapter);
      // Focus goes to this view rather than the SearchView.
      View focusView = this.rootView.findViewById(2131429341);
      focusView.setFocusableInTouchMode(true);
      focusView.requestFocus();
   }
}
