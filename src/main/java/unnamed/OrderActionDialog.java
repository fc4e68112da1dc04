/*
 * Builds and immediately shows a dialog over an Act_StoreOrder, with a transparent window
 * background and an inflated layout. Back presses cannot cancel it. Its three buttons get click
 * listeners that each receive this dialog and an int selector. callback is stored first, so it is
 * already set for those listeners.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class OrderActionDialog extends Dialog {
   public final OrderActionCallback callback;

   public OrderActionDialog(final Act_StoreOrder order, final OrderActionCallback callback) {
      super(order);
      this.callback = callback;
      this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      this.requestWindowFeature(1);
      View view = LayoutInflater.from(order).inflate(2131624079, null);
      this.setContentView(view);
      this.setCancelable(false);
      Button discountButton = (Button)view.findViewById(2131428658);
      Button unitModeButton = (Button)view.findViewById(2131428653);
      final Button actionButton = (Button)view.findViewById(2131428662);
      discountButton.setOnClickListener(new OnClickDispatcher(this, 7));
      unitModeButton.setOnClickListener(new ClickHandler5(this, 6));
      actionButton.setOnClickListener(new ClickDispatcher8(this, 6));
      this.show();
   }
}
