/*
 * Text watcher whose behavior is chosen by the kind fixed at construction. Kind 0 works out the
 * change due from a typed paid amount when the dataset's payment code matches the session's. Kind
 * 1 updates SearchView fields after an edit and forwards real query changes to the order entry
 * screen's search. Any other kind shows or hides a text field's trailing icon depending on whether
 * there is text. beforeTextChanged does nothing for any kind.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.fenvevo.designlib.circuitui.components.SumUpTextField;

import fr.fendato.android.nd2.Act_OrderEntry;

public final class SwitchingTextWatcher
        implements TextWatcher {
    public final int kind;
    public final Object target;

    private final void handleAfterTextChange(Editable s) {

    }

    private final void handleEditableUpdate(Editable s) {
    }

    private final void handleTextChanged(int start, int before, int count, CharSequence s) {
    }

    private final void handleTextChangeStart(int start, int before, int count, CharSequence s) {
    }

    private final void handleTextChangeEnd(int start, int before, int count, CharSequence s) {
    }

    private final void handleTextChangeCount(int start, int before, int count, CharSequence s) {
    }

    @Override
    public final void afterTextChanged(Editable p1) {
        switch (kind) {
            case 0: {
                EditTextFieldHandler aEdtPaidAmount = ((EditTextFieldHandler) target);
                ClientDataSet db = aEdtPaidAmount.dataset;
                Field fPAYCONTREP = db.getField("PAYCONTREPARTIE");
                // Runs only when PAYCONTREPARTIE equals the session's payment code and
                // focusHandled is false.
                if (fPAYCONTREP.getValue().equals(SessionManager.getInstance(aEdtPaidAmount.context).moduleAccess.paymentCode.code)) {
                    if (!aEdtPaidAmount.focusHandled) {
                        double dTotal = aEdtPaidAmount.fieldContext.getAmount();

                        // The change stays 0 when the text is empty or not numeric. A total of
                        // 12.50 with 20 typed gives 7.50, while 10 typed gives -2.50, which is
                        // written as 0.
                        double dRetour = 0;
                        String sPaid = p1.toString();
                        if (!sPaid.isEmpty() && StringUtils2.isNumeric(sPaid)) {
                            double dPaid = Double.parseDouble(sPaid);
                            dRetour = (dPaid - dTotal);
                        }
                        if (!aEdtPaidAmount.disabled) {
                            // Calls edit only when the dataset is not already in EDIT, then writes
                            // the non-negative change to RENDUMONNAIE_DISPLAY; nothing is written
                            // while disabled is set.
                            if (db.state != EditMode.EDIT)
                                db.edit();
                            db.getField("RENDUMONNAIE_DISPLAY").setDouble(dRetour > 0 ? dRetour : 0);
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
        switch (kind) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int lengthBefore, int lengthAfter) {
        switch (kind) {
            case 0: {
                break;
            }
            case 1: {
                SearchView view = ((SearchView) target);
                // hasQuery is true when the text in u0 is not empty; showSecondary is true only
                // when s0 is set, l0 is clear and there is no query, and only then is E hidden and
                // H made visible.
                view.u0 = view.y.getText();
                boolean hasQuery = !TextUtils.isEmpty(view.u0);
                view.v(hasQuery);
                boolean showSecondary = false;
                if (view.s0 && !view.l0 && !hasQuery) {
                    view.E.setVisibility(View.GONE);
                    showSecondary = true;
                } else {
                    showSecondary = false;
                }
                int visibility;
                if (showSecondary) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                view.H.setVisibility(visibility);
                view.r();
                view.u();
                // The listener is called only when cs differs from t0, the text recorded at the
                // end of the previous call, so a repeated text fires nothing.
                if (view.W != null && !TextUtils.equals(cs, view.t0)) {
                    SearchListener listener = view.W;
                    String newText = cs.toString();
                    NameResolver res = (NameResolver) listener;
                    SettleRunnable searchTask = (SettleRunnable) res.head;
                    Act_OrderEntry activity = (Act_OrderEntry) res.owner;
                    // The first forwarded change only sets queryListenerReady and runs no search;
                    // later changes are ignored while searchSuspended is set.
                    if (!activity.queryListenerReady) {
                        activity.queryListenerReady = true;
                    } else if (!activity.searchSuspended) {
                        // Delayed mode debounces: any pending searchTask is removed and then
                        // posted again after searchDelay, so several quick changes leave only the
                        // task posted by the last one.
                        if (activity.delayedSearch) {
                            Handler h = activity.searchHandler;
                            if (h != null) {
                                h.removeCallbacks(searchTask);
                            }

                            Handler h1 = activity.searchHandler;
                            if (h1 != null) {
                                h1.postDelayed(searchTask, activity.searchDelay);
                            }
                        } else if (newText.isEmpty()) {
                            activity.resetSearch();
                        }
                    }
                }

                // Stored after the listener runs so the next call compares against this text.
                String obj = cs.toString();
                view.t0 = obj;
                break;
            }
            default: {
                // The trailing drawable is visible only while the field has text; a null sequence
                // leaves it unchanged.
                if (cs != null) {
                    boolean hasText;
                    hasText = cs.length() > 0;
                    ((SumUpTextField) target).setTrailingDrawableVisibility(hasText);
                }
                return;
            }
        }
    }

    /**
     * kind picks the branch in every callback, so target must have the type that branch casts to.
     */
    public SwitchingTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
