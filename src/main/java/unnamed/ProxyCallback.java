/*
 * Routes several callback interfaces to one target object, and each method casts the target to the
 * type it needs. A target of the wrong type fails with a ClassCastException on the first call. The
 * kind field is read only by onAction, where 9 selects the deposit-list owner and any other value
 * the customer activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;



import fr.fendato.android.nd2.Act_CustomerEncours;
import fr.fendato.android.nd2.Act_ExecuteQueries;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.splio.entities.Orders;
import fr.fendato.android.splio.repository.SplioRepository;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class ProxyCallback implements ValueMapper, ProgressListener, WindowHelper, TextCallback, PairCallback, ActionCallback2 {
   public final int kind;
   public final Object target;

   public ProxyCallback(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onProgress(float value, float maxValue, int avoiding) {
      // Only maxValue is passed on. value and the third argument are ignored.
      ArchiveExportTask.reportFraction((ArchiveExportTask)this.target, maxValue);
   }

   @Override
   public void onText(String data) {
      ((SearchDialog2) this.target).search(data);
   }

   @Override
   public void onResult(String key, String value) {
      // Opens the query screen and applies the open transition. Both callback arguments are
      // ignored.
      Context context = (Act_ManageSpace) this.target;
      context.startActivity(new Intent(context, Act_ExecuteQueries.class));
      AppUtils.applyOpenTransition(context);
   }

   @Override
   public void onAction() {
      if (this.kind == 9) {
         // The deposit list's payment (PaymentCallback's other owner), validated the same way.
         DepositListFragment deposits = (DepositListFragment) ((PaymentCallback) this.target).owner;
         EventLogger2.log(deposits.requireActivity(), "TPE", "TRACE", "Validation du paiement sans attendre la r\u00e9ponse du service TPE", SessionManager.getInstance(deposits.requireActivity()).currentUser);
         // Clears the pending request before completing, so the payment is completed without
         // waiting for a reply. The trace event is written first, under the current session user.
         deposits.pendingRequestId = null;
         DepositListFragment.completePayment(deposits);
         return;
      }
      Act_CustomerEncours customerEncours = (Act_CustomerEncours) ((PaymentCallback)this.target).owner;
      Act_CustomerEncours owner = customerEncours.activity;
      EventLogger2.log(owner, "TPE", "TRACE", "Validation du paiement sans attendre la r\u00e9ponse du service TPE", SessionManager.getInstance(owner).currentUser);
      // The same steps as the kind 9 branch, but for the customer activity: log the event, clear
      // the waiting message, close the payment dialogs.
      customerEncours.resultMessage = null;
      Act_CustomerEncours.closePaymentDialogs(customerEncours);
   }

   @Override
   public void onDetachedFromWindow() {
      Act_StoreOrder context = (Act_StoreOrder) target;
      context.titleText.setText(context.appConfig.currentUser.name);
      // The preference key and its default both come from string resources. The value read is
      // appended in parentheses after the user name.
      String var2 = context.preferences.getString(context.resources.getString(2132020837), context.resources.getString(2132020835));
      ClientDataSet dataset = context.orderController.order;
      // The dataset is switched out of BROWSE into edit mode before the field is written.
      if (dataset.state == EditMode.BROWSE) {
         dataset.edit();
      }
      context.orderController.order.fieldByName("ORDCREATOR").setValue(context.appConfig.currentUser.name + " (" + var2 + ")");
   }

   @Override
   public Object apply(Object orders) {
      // Maps an incoming list of orders through the repository, bound to the target orders object.
      return SplioRepository.withElements((Orders) target, (List) orders);
   }

}
