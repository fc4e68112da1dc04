package unnamed;

import android.view.View;
import android.view.ViewGroup;

import fr.fendato.android.objects.SlidingTabLayout;
import androidx.appcompat.app.AlertDialog;

/**
 * Click listener shared by several screens: kind selects how target is cast and what the click
 * does. Depending on kind, it dismisses dialogs, saves a payment count, clears a filter or search,
 * or switches tabs. Each kind must be paired with the matching target type, or the cast throws
 * ClassCastException.
 */
public final class TaggedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TaggedClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = 0;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((HistoryDialog) target).dismiss();
                return;
            case 1:
                VoiceRecognitionDialog voiceRecognitionDialog = (VoiceRecognitionDialog) target;
                ViewUtils2.hideKeyboard(voiceRecognitionDialog.context, view);
                voiceRecognitionDialog.dismiss();
                return;
            case 2:
                VoiceSearchDialog searchDialog = (VoiceSearchDialog) target;
                // A non-empty comment brings up a non-cancelable confirmation whose positive
                // button goes through CreateClickListener kind 3. An empty comment makes the click
                // do nothing.
                if (!"".equals(searchDialog.commentEdit.getText().toString())) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(searchDialog.context);
                    alertDialogBuilder.setTitle(2132020043);
                    alertDialogBuilder.setMessage(2132019904);
                    alertDialogBuilder.setPositiveButton(2132017204, new CreateClickListener(this, 3));
                    alertDialogBuilder.setNegativeButton(2132017193, new ConfirmClickListener2(2));
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();
                    return;
                }
                return;
            case 3:
                PaymentSummary paymentSummary = (PaymentSummary) target;
                StoreValidation storeValidation = paymentSummary.model;
                // The payment row is put into edit mode before the count and total are written,
                // and then the dialog closes.
                storeValidation.validationPaymentTable.edit();
                storeValidation.validationPaymentTable.getField("SVPNBCOUNTING").setInt(paymentSummary.selectedIndex);
                storeValidation.validationPaymentTable.getField("SVPTOTALCOUNTING").setDouble(paymentSummary.total);
                paymentSummary.dismiss();
                return;
            case 4:
                ((TaskFilterFragment) target).onClearEditTextFilter(view);
                return;
            case 5:
                ListRefreshCallback listRefreshCallback = (ListRefreshCallback) target;
                // The query is cleared without submitting, and the listener, when set, receives
                // the empty string directly instead.
                listRefreshCallback.searchView.setQuery("", false);
                Listener listener = listRefreshCallback.listener;
                if (listener != null) {
                    listener.onResult2("");
                    return;
                }
                return;
            default:
                SlidingTabLayout slidingTabLayout = (SlidingTabLayout) target;
                ViewGroup viewGroup = slidingTabLayout.tabStrip;
                // When tabs are clickable, the clicked view's position among the strip's direct
                // children becomes the current page. A view that is not a direct child changes
                // nothing.
                if (slidingTabLayout.tabsClickable) {
                    while (index < viewGroup.getChildCount()) {
                        if (view == viewGroup.getChildAt(index)) {
                            slidingTabLayout.viewPager.setCurrentItem(index);
                            return;
                        }
                        index++;
                    }
                    return;
                }
                return;
        }
    }
}
