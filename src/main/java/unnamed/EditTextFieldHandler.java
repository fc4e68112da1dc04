/*
 * FieldHandler for the payment table of an OrderEditor. Only EditText views named PAYDATEPAYMENT,
 * PAYPAYMENTTTCCUR or PAYNOFIDELITYCHEQUE are reported selectable, and only the PAYTOTALPAYMENTESP
 * EditText gets listeners. updateFieldState does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public final class EditTextFieldHandler extends FieldHandler {
   public final OrderEditor fieldContext;
   public boolean focusHandled;

   public EditTextFieldHandler(Context context, OrderEditor fieldContext, View view) {
      super(context, fieldContext.paymentTable, view, null);
      this.fieldContext = fieldContext;
   }

   @Override
   public final boolean isSelectableField(View view, String fieldName) {
      if (view instanceof EditText) {
         // getClass() makes a null fieldName fail with NullPointerException, but only when the
         // view is an EditText.
         fieldName.getClass();
         switch(fieldName) {
         case "PAYDATEPAYMENT":
         case "PAYPAYMENTTTCCUR":
         case "PAYNOFIDELITYCHEQUE":
            return true;
         default:
            break;
         }
      }

      return false;
   }

   @Override
   public final void setupField(View view, View labelView, String fieldName) {
      if (view instanceof EditText) {
         fieldName.getClass();
         if (fieldName.equals("PAYTOTALPAYMENTESP")) {
            EditText editText = (EditText)view;
            // setOnFocusChangeListener replaces any earlier listener, so repeating setup on the
            // same view still leaves one focus listener.
            FocusWatcher focusWatcher = new FocusWatcher(this);
            editText.setOnFocusChangeListener(focusWatcher);
            // TextWatchers accumulate rather than replace, so the tag marks a view that already
            // has the amount watcher and stops a repeated setup from adding a second one.
            if (editText.getTag(33554432) == null) {
               SwitchingTextWatcher amountWatcher = new SwitchingTextWatcher(this, 0);
               editText.addTextChangedListener(amountWatcher);
               Boolean attached = Boolean.TRUE;
               editText.setTag(33554432, attached);
            }

         }
      }
   }

   @Override
   public final void updateFieldState(View view, String fieldName) {
   }
}
