package unnamed;

import android.content.Context;

import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.fendato.android.nd2.Act_StoreOrder;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import androidx.appcompat.app.AlertDialog;

/**
 * Keeps the payment record of an order in step with it: fills defaults on a new row, settles cash
 * change before posting, and refreshes the balance after changes and posts.
 */
public final class PaymentListener extends BaseEditor {
   public final OrderEditor editor;

   public PaymentListener(OrderEditor editor, Context context) {
      super(context);
      this.editor = editor;
   }

   @Override
   public final void afterRecordChange(CursorRecord cursorRecord) {
      this.logCdsAction();
      this.editor.updateBalance();
   }

   @Override
   public final void onNewRecord() {
      this.logCdsAction();
      Context context = this.editor.context;
      SessionManager instance = SessionManager.getInstance(context);

      // The new payment copies its keys, currency and rate from the current order row, so the
      // order must be positioned first.
      int noSocaux = this.editor.order.field("ORDNOSOCAUX").getInt();
      this.editor.paymentTable.field("PAYNOSOCAUX").setInt(noSocaux);
      this.editor.paymentTable.field("PAYNUMPAYMENT").setInt(this.editor.nextSecureId("PAYMENT", "PAYNUMPAYMENT", instance.currentUser.name));
      this.editor.paymentTable.field("PAYCREATIONDATE").setDateTime(LocalDateTime.now());
      FieldValue target = this.editor.paymentTable.field("PAYNOORDER");
      SqlBuilder.copyInt(this.editor.order, "ORDNOORDER", (FieldValue)target);
      target = this.editor.paymentTable.field("PAYNOCUSTOMER");
      SqlBuilder.copyInt(this.editor.order, "ORDNOCUSTOMER", (FieldValue)target);
      target = this.editor.paymentTable.field("PAYNOCURRENCY");
      SqlBuilder.copyString(this.editor.order, "ORDCURRENCY", (FieldValue)target);
      target = this.editor.paymentTable.field("PAYCURRENCYRATE");
      SqlBuilder.copyDouble(this.editor.order, "ORDCURRENCYRATE", (FieldValue)target);
      this.editor.paymentTable.field("PAYDATEPAYMENT").setDate(LocalDate.now());
      this.editor.paymentTable.field("PAYDUEDATE").setDate(LocalDate.now());
      // Creator is the user code followed by the device name in parentheses.
      this.editor.paymentTable.field("PAYCREATOR").setString(this.editor.settings.currentUser.name + "(" + StringUtils3.getTabletId(context) + ")");
      // Amounts start at zero so the balance stays unchanged until the user enters a sum.
      this.editor.paymentTable.field("PAYPAYMENTTTCCUR").setDouble(0.0);
      this.editor.paymentTable.field("PAYTOTALPAYMENTESP").setDouble(0.0);
      this.editor.paymentTable.field("PAYANNULMENT").setInt(0);
      this.editor.paymentTable.field("PAYSTATE").setInt(0);
      
   }

   @Override
   public final void afterPost() {
      this.logCdsAction();
      this.editor.updateBalance();
      // A non-zero fidelity cheque number links that fidelity row to this payment's number and
      // PAYNOSOCAUX.
      if (this.editor.paymentTable.field("PAYNOFIDELITYCHEQUE").getInt() != 0) {
         int numPayment = this.editor.paymentTable.field("PAYNUMPAYMENT").getInt();
         int noSocaux = this.editor.paymentTable.field("PAYNOSOCAUX").getInt();
         StringBuilder query = SqlBuilder.concatWithInts(
            "UPDATE FIDELITY SET FIDNUMPAYMENT = ",
            ", FIDNOSOCAUX  = ",
            "  where FIDNOFIDELITY = ",
            numPayment,
            noSocaux
         );
         query.append(this.editor.paymentTable.field("PAYNOFIDELITYCHEQUE").getInt());
         DatabaseProvider.execLogged(this.editor.context, query.toString());
      }

      ArticleCache cache = this.editor.articleCache;
      // Without an article cache there is no store activity, so none of the follow-up dialogs run.
      if (cache != null) {
         Act_StoreOrder activity = (Act_StoreOrder)cache.owner;
         // While an amount is still due, the cash dialog reopens for the next payment.
         if (activity.orderController.getBalance() != 0.0) {
            activity.showPaymentDialog();
         } else {
            String counterpart = activity.orderController.paymentTable.field("PAYCONTREPARTIE").getString();
            double change = NumberFormatter.round(activity.orderController.paymentTable.field("PAYRENDUMONNAIE").getDouble(), 2, RoundingMode.HALF_UP);
            // The change dialog only shows for the cash code with a change that is non-zero after
            // rounding to two decimals.
            if (counterpart.equals(activity.appConfig.moduleAccess.storeParams.espPayment) && change != 0.0) {
               // The busy counter is raised before the dialog and is handed to its dismiss
               // listener.
               activity.busyCount++;
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               builder.setTitle(activity.getString(2132018459));
               builder.setMessage(activity.getString(2132018458) + " " + NumberFormatter.format(change, 2) + " " + activity.appConfig.currencySymbol);
               builder.setPositiveButton(17039370, null);
               builder.setOnDismissListener(new StoreOrderDialogListener(activity, 0));
               builder.setCancelable(false);
               builder.show();
            }

            // Rewards are burned only when the order type differs from that resource string and
            // the order has reward items or a reward payment.
            if (!activity.orderController.order.field("ORDND2TYPE").getString().equals(activity.getString(2132017851)) && (activity.orderController.hasRewardItems() || activity.orderController.hasRewardPayment())) {
               activity.handleRewardsBurn();
            }
         }
      }

   }

   @Override
   public final void beforePost() throws CustomErrorInvalidData {
      this.logCdsAction();
      SessionManager instance = SessionManager.getInstance(this.editor.context);
      boolean isCash;
      if (ColumnRegistry.fieldEquals(this.editor.paymentTable, "PAYCONTREPARTIE", instance.moduleAccess.storeParams.espPayment)) {
         isCash = true;
      } else {
         isCash = false;
      }

      // Change is only given back when the cash handed over covers the remaining amount
      double change = 0.0;
      if (isCash) {
         double total = this.editor.paymentTable.field("PAYTOTALPAYMENTESP").getDouble();
         double remaining = this.editor.getBalance();
         // Example: remaining 12.50 and cash handed 20.00 gives change 7.50; cash of 10.00 gives
         // no change.
         if (remaining > 0.0 && !(remaining > total)) {
            change = total - remaining;
         }
      }

      if (isCash) {
         this.editor.paymentTable.field("PAYRENDUMONNAIE").setDouble(NumberFormatter.round(change, 2, RoundingMode.HALF_UP));
         // The recorded payment is the cash handed over less the change, so it never exceeds what
         // was due when change is given.
         this.editor.paymentTable.field("PAYPAYMENTTTCCUR").setDouble(NumberFormatter.round(this.editor.paymentTable.field("PAYTOTALPAYMENTESP").getDouble() - change, 2, RoundingMode.HALF_UP));
      } else {
         this.editor.paymentTable.field("PAYRENDUMONNAIE").setDouble(0.0);
         // For non-cash payments the tendered amount equals the payment amount and no change is
         // given.
         this.editor.paymentTable.field("PAYTOTALPAYMENTESP").setDouble(NumberFormatter.round(this.editor.paymentTable.field("PAYPAYMENTTTCCUR").getDouble(), 2, RoundingMode.HALF_UP));
      }

      // Validation runs last, after the amounts are rounded and filled in.
      this.editor.validatePayment();
   }
}
