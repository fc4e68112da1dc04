/*
 * Shows a dialog with no title bar that lists an order's checked payments and, on OK, deletes each
 * checked payment that is also found in the order's payment table. The constructor reads the order
 * number, loads both payment tables for it through the shared editor, wires both buttons to this
 * dialog and binds the checked table to the list. onClick then reads those same editor tables.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

public final class PaymentSelectDialog extends Dialog implements View.OnClickListener {
   
   public final OrderEditor session;
   
   
   public final RowListAdapter adapter;
   
   
   public PaymentSelectDialog(Act_StoreOrder activity, OrderEditor tx) {
      super(activity);
      // Android requires window features to be requested before content is added, so this call
      // comes before setContentView.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.dlg_payselect);
      
      session = tx;
      
      int order = tx.order.getField("ORDNOORDER").asInt();
      tx.loadCheckedPayments(order);
      tx.loadPayments(order);
      
      findViewById(R.id.bok).setOnClickListener(this);
      findViewById(R.id.bcancel).setOnClickListener(this);
      
       
      String[] bindings = new String[] { "ROW_CLICK", "TAG_LAYOUT_RENDU" };
      adapter = new RowListAdapter(
    		  activity, 
          R.layout.pos_paycheck_row,
          0, 
          tx.checkedPaymentTable,
          bindings,
          1);
      
      ListView rowList = (ListView) findViewById(R.id.listcheck);
      rowList.setAdapter(adapter);
   }
   
   
   @Override
   public final void onClick(View v) {
      
      int id = v.getId();
      
      if(id == R.id.bok) {
         // The balance is updated once, after the loop, and only if at least one payment was
         // deleted.
         boolean refreshNeeded = false;
         ClientDataSet checked = session.checkedPaymentTable;
         for(checked.moveTo(0); !checked.isAfterLast(); checked.moveNext()) {
            if(checked.getField("IsChecked").asBoolean() 
                  && session.paymentTable.locate(new String[] { "PAYNUMPAYMENT" }, 
                        new String[] { checked.getField("PAYNUMPAYMENT").asText() })) {
               
               session.deletePayment(1);
               refreshNeeded = true;
            }
         }
         if(refreshNeeded) {
            session.updateBalance();
         }
         dismiss();
         
      }else if(id == R.id.bcancel) {
         dismiss();
      }
   }

}
