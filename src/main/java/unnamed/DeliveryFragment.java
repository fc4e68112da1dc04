/*
 * Screen for one delivery document inside Act_Delivery. onViewCreated reads the document number,
 * type and customer name from the arguments, titles the action bar, and starts a ScreenTask. From
 * the options menu, one item hands finishing to the activity. Another checks every delivery line
 * and either asks for confirmation or saves and shows the next fragment. The menu handler
 * dereferences adapterHolder and deliveryHelper, which this class never assigns, so they must be
 * set before that item is chosen.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import fr.fendato.android.nd2.Act_Delivery;

import java.util.Iterator;

public class DeliveryFragment extends BaseFragment {
   public String customerName;
   public int documentNumber;
   public Act_Delivery deliveryActivity;
   public int documentType;
   public OrderDeposit adapterHolder;
   public QuantityEditBinder deliveryHelper;
   public boolean loaded;
   public ListView listView;

   public DeliveryFragment() {
   }

   @Override
   public final boolean usesOptionsMenu() {
      return true;
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      // The cast ties this fragment to Act_Delivery: any other host throws ClassCastException at
      // attach, before the menu handler needs deliveryActivity.
      this.deliveryActivity = (Act_Delivery)this.requireActivity();
   }

   @Override
   public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(2131755040, menu);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(2131624133, container, false);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      DatabaseHelper.closeAll(this.adapterHolder);
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      if(itemId == android.R.id.home) {
         StringUtils2.navigateUp(this.activity);
         return true;
      } else if(itemId == 2131428088) {
         this.deliveryActivity.confirmAndFinish(true);
         return true;
      } else if(itemId == 2131428090) {
         this.deliveryHelper.applyPendingEdit();
         // Scans the lines in record order; the check below runs per line, not on totals.
         Iterator rows = this.adapterHolder.deliveryLines.records.iterator();

         while(rows.hasNext()) {
            CursorRecord record = (CursorRecord)rows.next();
            // a line delivered below its ordered quantity needs confirmation first
            if(record.findField("ODLQUANTITYDELIVERED").asNumber() < record.findField("ODLQUANTITYORDER").asNumber()) {
               ContactDialog dialog = new ContactDialog(this.activity);
               DialogClickListener listener = new DialogClickListener(2, this, dialog);
               dialog.confirmButton.setOnClickListener(listener);
               dialog.show();
               // Stops at the first short line, e.g. 5 ordered and 3 delivered, so the save and
               // navigation below do not run on this path.
               return true;
            }
         }

         OrderDeposit deposit = this.adapterHolder;
         // Reached only when every line has delivered at least its ordered quantity, which
         // includes a document with no lines at all.
         deposit.saveDelivery(this.documentNumber, null, null);
         // Hands this fragment's own argument bundle on, so the next screen gets the same document
         // number, type and customer values.
         this.deliveryActivity.showFragment(this.getArguments(), ZipUtils.getNextFragment(this.activity, this.getString(2132019803)));
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Bundle arguments = this.getArguments();
      // Without arguments the fields keep 0 and null and the action bar keeps whatever title it
      // had.
      if(arguments != null) {
         this.documentNumber = arguments.getInt(this.getString(2132017477));
         this.documentType = arguments.getInt(this.getString(2132017483));
         this.customerName = arguments.getString(this.getString(2132017489));
         String screenTitle = this.getString(2132022093);
         StringBuilder titleBuilder = new StringBuilder(screenTitle);
         titleBuilder.append(" - ");
         titleBuilder.append(this.getString(2132019804));
         // Title reads "<screen title> - <second label>".
         activity.getSupportActionBar().setTitle(titleBuilder.toString());
         StringBuilder subtitleBuilder = new StringBuilder(this.getString(2132019160));
         subtitleBuilder.append(" ");
         subtitleBuilder.append(this.documentNumber);
         subtitleBuilder.append(" - ");
         subtitleBuilder.append(this.customerName);
         // Subtitle reads "<label> <documentNumber> - <customerName>", e.g. "<label> 1234 -
         // <customer>".
         activity.getSupportActionBar().setSubtitle(subtitleBuilder.toString());
      }

      // The view must be focused to receive hardware key events through FragmentKeyListener.
      view.setFocusableInTouchMode(true);
      view.requestFocus();
      view.setOnKeyListener(new FragmentKeyListener(this));
      (new ScreenTask(this, this.activity)).execute();
   }
}
