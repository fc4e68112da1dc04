/*
 * Lists customers that match a search query, a filter and an optional extra condition, and either
 * opens them or returns the chosen one to the calling activity. onCreate reads the mode, request
 * code and conditions from the arguments. onViewCreated starts barcode reading and the first
 * CustomerListTask. Later filter clicks and returns from child screens reload through refreshList.
 * refreshList clears the loader's customer table, reloads it with the query and the condition from
 * buildWhereClause, then updates the empty view and the adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

import java.util.HashSet;
import java.util.Set;

public class SearchFragment extends BaseFragment implements View.OnClickListener {
   public final ScannerCallback scannerCallback = new ScannerCallback(this);
   public CustomerSearchAdapter adapter;
   public CustomerListLoader loader;
   /**
    * The initial empty filter matches none of the filter strings, so buildWhereClause adds no type
    * condition until a filter button is tapped, unless the session's ERP type forces one.
    */
   public String filterType = "";
   public ListViewProgressLoad listView;
   public SharedCustomerDialog filterDialog;
   public TextView emptyView;
   public TextView footerText;
   public SearchMode mode;
   /**
    * A nonzero value makes onActivityResult hand a picked or changed customer back to the calling
    * activity instead of refreshing the list.
    */
   public int requestCode;
   public String extraCondition;
   public boolean includeAll;
   public SearchView searchView;
   public ImageView icon;
   public boolean initialized = false;
   public boolean attached;
   /** Set when the search text was put there by the barcode reader (ScannerCallback). */
   public boolean fromScanner;
   public HashSet selected;
   /** Set once the list's adapter is bound (CustomerListTask). */
   public boolean loaded;
   /** Set to open the customer a load finds alone, once the list is bound. */
   public boolean pendingAutoOpen;

   /**
    * Puts the customer table on its first record and returns that record's CUSNOCUSTOMER value as
    * an OK result, under the same extra key that onActivityResult reads the customer id from, then
    * finishes the activity.
    */
   public static void returnNoCustomer(SearchFragment fragment) {
      fragment.loader.customerTable.moveFirst();
      fragment.activity.setResult(Activity.RESULT_OK, new Intent().putExtra(fragment.getString(2132017477), fragment.loader.customerTable.getField("CUSNOCUSTOMER").asInt()));
      fragment.activity.finish();
   }

   @Override
   public final boolean usesOptionsMenu() {
      return true;
   }

   @Override
   public final void onClick(View view) {
      int id = view.getId();
      if (id == 2131427398) {
         // The selected set goes to a ProgressTask, and the task's completion goes to a
         // DispatchCallback on this fragment.
         ProgressTask task = new ProgressTask(this.activity, this.selected);
         task.callback = new DispatchCallback(this, 8);
         task.show();
      } else if (id == 2131429797) {
         // Tapping the filter that is already active does nothing, so the same list is not
         // reloaded.
         if (!this.filterType.equals(this.getString(2132018609))) {
            this.filterType = this.getString(2132018609);
            this.refreshList(this.selected);
         }
      } else if (id == 2131429798) {
         if (!this.filterType.equals(this.getString(2132018610))) {
            this.filterType = this.getString(2132018610);
            this.refreshList(this.selected);
         }
      } else if (id == 2131429799 && !this.filterType.equals(this.getString(2132018611))) {
         this.filterType = this.getString(2132018611);
         this.refreshList(this.selected);
      }

   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only request codes 1000 and 1001 are handled, and only with Activity.RESULT_OK (-1) and a
      // data intent.
      if (requestCode == 1000 || requestCode == 1001) {
         if (resultCode == -1 && data != null) {
            int customerId = data.getIntExtra(this.getString(2132017477), 0);
            boolean changed = data.getBooleanExtra(this.getString(2132017518), false);
            // Code 1000 always acts; code 1001 acts only when the child reported a change through
            // the boolean extra.
            if (requestCode == 1000 || changed) {
               if (this.requestCode != 0) {
                  Intent resultIntent = new Intent();
                  resultIntent.putExtra(this.getString(2132017477), customerId);
                  resultIntent.putExtra(this.getString(2132017518), changed);
                  this.activity.setResult(Activity.RESULT_OK, resultIntent);
                  this.activity.finish();
               } else {
                  // Without a request code of its own, the fragment stays open and reloads the
                  // list to show the change.
                  this.refreshList(this.selected);
               }
            }
         }
      }

   }

   public final void refreshList(Set selected) {
      CharSequence query;
      // A missing search view or query loads the list with an empty query.
      if (this.searchView != null && this.searchView.getQuery() != null) {
         query = this.searchView.getQuery();
      } else {
         query = "";
      }

      CustomerListLoader loader = this.loader;
      if (loader != null) {
         String whereClause = this.buildWhereClause();
         loader.customerTable.clear();
         loader.loadCustomers(query, whereClause, selected);
         ListViewProgressLoad listView = this.listView;
         if (listView != null) {
            listView.setIsAllLoaded(false);
         }

         if (this.emptyView != null && this.listView != null) {
            int count = this.loader.customerTable.records.size();
            // The empty view shows only when the load left zero rows.
            this.emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            this.listView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
         }
      }

      BaseListAdapter adapter = this.adapter;
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }

   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.attached = true;
   }

   @Override
   public final void updateMenuItem(Menu menu, MenuItem item) {
      if (item.getItemId() == 2131428456) {
         // The menu item shows only when the default shared preference under that key is true; it
         // is hidden when the key is absent.
         item.setVisible(PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean(this.getString(2132020725), false));
      }

   }

   @Override
   public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(2131755014, menu);
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == 2131428456) {
         this.showFilterDialog(this.activity);
      }

      // The filter dialog opens for that item, yet the superclass still decides the return value.
      return super.onOptionsItemSelected(item);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Normal is the default when there are no arguments; with arguments, mode is replaced by the
      // serialized value stored under its key.
      this.mode = SearchMode.Normal;
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.mode = (SearchMode)arguments.getSerializable(this.getString(2132017484));
         this.requestCode = arguments.getInt(this.getString(2132017462));
         this.extraCondition = arguments.getString(this.getString(2132017525));
         this.includeAll = arguments.getBoolean(this.getString(2132017460), false);
      }

   }

   @Override
   public final void onDestroy() {
      DatabaseHelper.closeAll(this.loader);
      super.onDestroy();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (this.activity.getSupportActionBar() != null) {
         this.activity.getSupportActionBar().setElevation(0.0F);
      }

      this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(2131623974, container, false);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      searchView = (SearchView)view.findViewById(2131427859);
      icon = (ImageView)view.findViewById(2131428421);
      // Registers scannerCallback for barcode reads before the first list load starts.
      session.readBarcode(this, scannerCallback);
      new CustomerListTask(this, this.activity, ProgressMode.PROGRESS_ON).execute();
   }

   public final String buildWhereClause() {
      String clause;
      // The session's ERP type is checked first. When it matches, the clause is always " CUSTYPE =
      // 0 " whatever the filter is.
      if (this.session.erpType == ErpSystem.Amphora) {
         clause = " CUSTYPE = 0 ";
      } else if (this.filterType.equals(this.activity.getString(2132018609))) {
         clause = "";
      } else if (this.filterType.equals(this.activity.getString(2132018611))) {
         clause = " CUSTYPE = 1 ";
      } else if (this.filterType.equals(this.activity.getString(2132018610))) {
         clause = " CUSTYPE = 0 ";
      } else {
         clause = "";
      }

      if (!StringUtils3.isNullOrEmpty(this.extraCondition)) {
         // For example, clause " CUSTYPE = 1 " and extraCondition "X" give " CUSTYPE = 1  AND X",
         // while an empty clause gives " X".
         return new StringBuilder().append(StringUtils3.isNullOrEmpty(clause) ? " " : clause.concat(" AND ")).append(this.extraCondition).toString();
      }

      return clause;
   }

   @Override
   public final void onPause() {
      super.onPause();
      // attached is set on attach and on start and cleared on pause, so it reads false from a
      // pause until the next onStart.
      this.attached = false;
   }

   @Override
   public final void onStart() {
      super.onStart();
      this.attached = true;
   }

   public final void showFilterDialog(Context context) {
      // Each call makes a new dialog over the same loader and keeps it in filterDialog; its result
      // list is emptied before it shows.
      SharedCustomerDialog dialog = new SharedCustomerDialog(context, this.loader);
      filterDialog = dialog;
      dialog.listener = new ResultListener9(this);
      dialog.dataHolder.fileList.clear();
      dialog.resultAdapter.notifyDataSetChanged();
      filterDialog.show();
   }

   /** The customer type the chosen filter button shows, as buildWhereClause narrows it. */
   public final CustomerType getMode() {
      if (this.session.erpType == ErpSystem.Amphora || this.filterType.equals(this.activity.getString(2132018610))) {
         return CustomerType.CUSTOMER;
      }
      // Any other filter string, including the empty initial one, maps to ALL.
      return this.filterType.equals(this.activity.getString(2132018611)) ? CustomerType.PROSPECT : CustomerType.ALL;
   }

   /** Opens the only customer the list holds, as a tap on its row does. */
   public final void autoOpen(Context context) {
      // The flag is cleared first, so a pending request is used up even when the list does not
      // hold exactly one customer.
      this.pendingAutoOpen = false;
      if (this.loader.customerTable.records.size() == 1) {
         // moveFirst puts the table on its only record before the adapter's openCustomer is
         // called.
         this.loader.customerTable.moveFirst();
         CustomerSearchAdapter.openCustomer(this.adapter, this.listView);
      }
   }

   public enum SearchMode {
      Normal,
      ForResult
   }
}
