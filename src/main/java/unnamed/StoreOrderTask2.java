/*
 * Runnable that performs one of two actions on a store order screen, chosen by its action code.
 */
package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class StoreOrderTask2
implements Runnable
{
  public final int action;
  public final Act_StoreOrder order;

  public StoreOrderTask2(Act_StoreOrder order, int action) {
    this.action = action;this.order = order;
  }
  
  @Override
  public final void run() {
    int i = action;Act_StoreOrder order = this.order;
    switch (i)
    {
    // Action 0 opens the secondary activity with a null argument.
    case 0: 
      int noFlags = Act_StoreOrder.NO_FLAGS;
      order.openSecondaryActivity(null);
      break;
    // Every other code, not only 1, moves focus to the search view.
    default: 
      order.searchView.requestFocus();
      break;
    }
  }
}
