/*
 * Loads the customer search for a SearchFragment off the main thread and then builds its screen,
 * filling the fragment's selected, loader, adapter and view fields. doInBackground returns an
 * empty string on success or an error message, and onPostExecute branches on that, calling
 * super.onPostExecute on each path. When the fragment is detached or its activity is ending, no
 * views are touched. A result request with exactly one customer returns at once, otherwise counts,
 * list, checkbox and buttons are set up. openNewCustomer is a static helper that checks rights and
 * the id range before opening the new-customer screen.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.fendato.android.nd2.Act_NewCustomer;

public final class CustomerListTask extends BackgroundTask {
   public final SearchFragment state;

    public CustomerListTask(SearchFragment fragment, FragmentActivity activity, ProgressMode mode) {
      super(activity, mode, R.string.msg_InitCustomerCenter);
      this.state = fragment;
   }
 
   public static void openNewCustomer(CustomerListTask task) {
      // The prospect right is checked when filterType equals the Customer_Prospect string, the
      // customer right otherwise; without access the method returns with no further action.
      if (!AccessManager.getInstance(task._myContext).hasAccess(
              task.state.filterType.equals(task.state.activity.getString(R.string.Customer_Prospect)) 
                      ? CustomerRight.Customer_NewProspect : CustomerRight.Customer_NewCustomer)) {
         return;
      }
      
      IdRange test = task.state.session.moduleAccess.customerParams;
      // Only both bounds at -1 count as no id range and show the message; a single -1 still opens
      // the screen.
      if (test.startCustomerId == -1 && test.endCustomerId == -1) {
         DialogUtils.showMessage(task._myContext, task.state.getString(R.string.No_Right_New_Customer));
      } else {
         Intent newAddrIntent = new Intent(task._myContext, Act_NewCustomer.class);
         // The fragment's requestCode travels under the search-string key, and the result comes
         // back with request code 1000.
         newAddrIntent.putExtra(task.state.getString(R.string.KeyExtraSearchString), task.state.requestCode);
         newAddrIntent.putExtra(task.state.getString(R.string.KeyExtraNewIsProspect), task.state.filterType.equals(task.state.activity.getString(R.string.Customer_Prospect)));
         task.state.startActivityForResult(newAddrIntent, 1000);
         StringUtils2.applyOpenTransition(task._myContext);
      }
   }
   
   @Override
   public String doInBackground(Object... params) {
      // The selected set is loaded before the loader, so it is set even when building the loader
      // fails.
      state.selected = StringUtils3.loadIdSet(_myContext);
      try {
         state.loader = new CustomerListLoader(_myContext);
         // The empty string is the success signal that onPostExecute tests with isEmpty.
         return "";
      } catch (Exception e) {
         return StringUtils2.getErrorMessage(e);
      }
   }
   
   @Override
   public void onPostExecute(String result) {
       // _myContext is cast to Activity, so this task expects an activity context.
       if (!state.attached || ((Activity) _myContext).isFinishing() || ((Activity) _myContext).isDestroyed()) {
         super.onPostExecute(result);
         return;
      }

      if (!result.isEmpty()) {
         DialogUtils.showTitledMessage(_myContext, "Error", result);
         super.onPostExecute(result);
      } else {
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
         // When this preference is on, the search view gets focus and the soft keyboard; when off,
         // focus goes to the empty view further down.
         boolean searchHasFocus = preferences.getBoolean(_myContext.getResources().getString(R.string.key_customerviewautotouch), false);
         if (state.activity.getSupportActionBar() != null) {
            state.activity.getSupportActionBar().setTitle(state.session.erpType != ErpSystem.Amphora ? R.string.DataChoice  : R.string.DataChoice_Amphora);
            state.activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(_myContext, 2131100847)));
         }

         if (searchHasFocus) {
            state.searchView.requestFocus();
            Activity activity = state.getActivity();
            if (activity != null && activity.getCurrentFocus() != null) {
               InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
               if (imm != null) {
                  imm.showSoftInput(activity.getCurrentFocus(), 0);
               }
            }
         }

         // The list is refreshed with the selected set before the one-record check reads the
         // loaded table.
         state.refreshList(state.selected);
         // Example: requestCode 5 with one record calls super, then returnNoCustomer, skipping all
         // view setup; with two records, or requestCode 0, the full setup runs.
         if (state.requestCode != 0 && state.loader.customerTable.records.size() == 1) {
            super.onPostExecute(result);
            SearchFragment.returnNoCustomer(state);
         } else {
            View subTypeArea = state.rootView.findViewById(R.id.SubTypeArea);
            // The three counts share extraCondition, so they match the current restriction; for
            // Amphora the area is hidden and nothing is counted.
            if (state.session.erpType != ErpSystem.Amphora) {
               subTypeArea.setVisibility(View.VISIBLE);
               TextView allCustomerSize = (TextView) state.rootView.findViewById(R.id.TextViewAll);
               TextView customerSize = (TextView) state.rootView.findViewById(R.id.TextViewCustomer);
               TextView prospectSize = (TextView) state.rootView.findViewById(R.id.TextViewProspect);
               int allCount = state.loader.countCustomers(CustomerType.ALL, state.extraCondition);
               int customerCount = state.loader.countCustomers(CustomerType.CUSTOMER, state.extraCondition);
               int prospectCount = state.loader.countCustomers(CustomerType.PROSPECT, state.extraCondition);
               allCustomerSize.setText("" + allCount);
               customerSize.setText("" + customerCount);
               prospectSize.setText("" + prospectCount);
            } else {
               subTypeArea.setVisibility(View.GONE);
            }

            state.listView = (ListViewProgressLoad) state.rootView.findViewById(R.id.List);
            state.emptyView = state.rootView.findViewById(2131429341);
            state.footerText = (TextView) state.rootView.findViewById(R.id.CustomerFoot);
            FloatingActionButton fab = (FloatingActionButton) state.rootView.findViewById(R.id.fab);
            CheckBox showAllCheck = (CheckBox) state.rootView.findViewById(R.id.check_ShowAll);
            // The box shows the choice its listener (TaskCheckListener) keeps; unchecked until one is kept.
            showAllCheck.setChecked(preferences.getBoolean(state.getString(R.string.key_customerviewsuboptionvisible), false));
            showAllCheck.setOnCheckedChangeListener(new TaskCheckListener(this));
            View subOptionsPanel = (LinearLayout) state.rootView.findViewById(R.id.SubOptionsPanel);
            // The sub-options panel follows the show-all box.
            boolean showSubOptions = showAllCheck.isChecked();
            // The filter area exists only in the tablet layout, so it is toggled only there.
            if (StringUtils3.isTabletDevice(_myContext)) {
               state.rootView.findViewById(R.id.filterArea).setVisibility(showSubOptions ? View.VISIBLE : View.GONE);
            }
            subOptionsPanel.setVisibility(showSubOptions ? View.VISIBLE : View.GONE);
            fab.setOnClickListener(new ClickHandler(this, 3));
            // The search fields button opens the fields dialog (SearchFragment.onClick).
            state.rootView.findViewById(R.id.search_fragment_run_button).setOnClickListener(state);
            // Same limit rule as the article search: default "1000", and "-1" turns paging off
            // with pageSize 0.
            String query = PreferenceManager.getDefaultSharedPreferences(_myContext).getString(state.getString(2132021134), "1000");
            int limit = Integer.parseInt(query);

            String tagNumCust = "TAG_BUTDETAILSCUSTOMER";
            state.adapter = new CustomerSearchAdapter(_myContext, state.loader.customerTable, new String[]{tagNumCust, "ROW_CLICK"}
                       , state.searchView, limit != -1, state.loader, state.requestCode);

            state.adapter.pageSize = limit != -1 ? limit : 0;
            state.adapter.parameters = SessionManager.getInstance(_myContext).settings;
            state.adapter.listener = new AlarmChangeCallback(this, 9);
            MultiDelegate mergeListener = new MultiDelegate(this);
            state.listView.bindAdapter(state.adapter, 80, mergeListener);
            // loaded is set only once the adapter is bound to the list.
            state.loaded = true;

            if (!searchHasFocus && state.emptyView != null) {
               state.emptyView.requestFocus();
            }

            // A pending auto-open runs only after the adapter and list are in place.
            if (state.pendingAutoOpen) {
               state.autoOpen(_myContext);
            }

            // super.onPostExecute comes last on this path, after all views are set up.
            super.onPostExecute(result);
         }
      }
   }
}
