/*
 * Reacts to payment terminal events for an order activity by updating its dialogs and state.
 * onPaymentRequestReceived stores the payment code in storeOrder.storedText and shows a progress
 * dialog. The cancel, error and success callbacks act only when their code equals that stored
 * text, so they are ignored unless a matching request was received first. Each callback calls the
 * superclass version before its own handling.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

import java.util.Locale;
import androidx.appcompat.app.AlertDialog;

/**
 * Payment terminal callbacks for {@link Act_StoreOrder}.
 */
public final class PaymentWebDialog extends TpeEventLogger {

	// 주문등록 액티비티
	public final Act_StoreOrder storeOrder;

	/**
	 * PaymentWebDialog 생성자
	 *
	 * @param storeOrder 주문등록 액티비티 객체
	 * @param context    컨텍스트 객체
	 */
	public PaymentWebDialog(Act_StoreOrder storeOrder, Context context) {
		super(context);
		this.storeOrder = storeOrder;
	}

	@Override
	public final void onConnectionChanged(TerminalConfig terminal, boolean triggered) {
		super.onConnectionChanged(terminal, triggered);

		// The runnable runs on the activity's UI thread and receives this listener and the
		// triggered flag.
		storeOrder.runOnUiThread(
				new ResultRunnable(this, triggered, 0)
		);
	}

	@Override
	public final void onPaymentRequestReceived(TerminalConfig terminal, String paymentCode) {
		super.onPaymentRequestReceived(terminal, paymentCode);
		
		storeOrder.storedText = paymentCode;
		// Replaces any earlier progress dialog reference; its cancel action is built with the same
		// payment code.
		storeOrder.progressDialog = new PaymentProgressDialog(
				storeOrder,
				new CancelAction(this, paymentCode)
		);
		
		storeOrder.progressDialog.show();
	}

	@Override
	public final void onTransactionCanceled(String paymentCode) {
		super.onTransactionCanceled(paymentCode);
		// 결제취소
		if (paymentCode.equals(storeOrder.storedText)) {
			if (storeOrder.progressDialog != null) {
				storeOrder.progressDialog.dismiss();
			}

			DialogUtils.showMessage(storeOrder, "Paiement", "Le paiement a été annulé");
		}
	}

	@Override
	public final void onTransactionError(String paymentCode, String reason) {
		super.onTransactionError(paymentCode, reason);

		// 결제 미검증
		if (!paymentCode.equals(storeOrder.storedText)) {
			return;
		}

		if (storeOrder.progressDialog != null && storeOrder.progressDialog.isShowing()) {
			storeOrder.progressDialog.dismiss();
		}

		// Show only the checksum error text when the reason contains it
		if (reason.contains(storeOrder.getString(R.string.errorPDACChecksum))) {
			reason = storeOrder.getString(R.string.errorPDACChecksum);
		}

		final String finalReason = reason;

		AlertDialog.Builder builder = DialogUtils.buildConfirmDialog(
				storeOrder,
			"Attention",
				String.format(
						Locale.getDefault(),
						"Le paiement n'a pas pu être vérifié pour la raison suivant : \n\n%s \n\nSouhaitez-vous le valider malgré tout ?",
						finalReason
				),
				new ClickActionListener3(2, this, paymentCode),
				new DismissClickListener2()
		);
		// Back presses and outside taps do not close the dialog; the user must choose one of its
		// two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	public final void onTransactionSuccess(String paymentCode) {
		super.onTransactionSuccess(paymentCode);

		// 결제 완료
		if (paymentCode.equals(storeOrder.storedText)) {
			// ProgressDialog dismiss
			if (storeOrder.progressDialog != null && storeOrder.progressDialog.isShowing()) {
				storeOrder.progressDialog.dismiss();
			}

			// The pay state is updated after the progress dialog closes and before currentDialog
			// is dismissed.
			storeOrder.updatePayState(1);
			// 기존 다이얼로그 dismiss
			if (storeOrder.currentDialog != null && storeOrder.currentDialog.isShowing()) {
				storeOrder.currentDialog.dismiss();
			}
		}
	}
}
