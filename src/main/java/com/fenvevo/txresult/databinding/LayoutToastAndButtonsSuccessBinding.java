/*
 * View binding for the success screen's toast-and-buttons section. bind looks up the done, print
 * and send-receipt buttons plus a SumUpNotificationToast, in that order, and wraps them with the
 * root ConstraintLayout. inflate loads the layout and routes its root through bind. A missing view
 * is reported through Preconditions.fail with the resource name of the first id not found.
 */
package com.fenvevo.txresult.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.designlib.circuitui.components.SumUpNotificationToast;
import com.fenvevo.txresult.R;

import androidx.viewbinding.ViewBindings;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class LayoutToastAndButtonsSuccessBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton btnDone;

    public final MaterialButton btnPrint;

    public final MaterialButton btnSendReceipt;

    public final SumUpNotificationToast toastNotification;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Parentless inflate: the view is not attached and gets no parent layout params.
     */
    public static LayoutToastAndButtonsSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private LayoutToastAndButtonsSuccessBinding(ConstraintLayout rootView, MaterialButton btnDone,
                                                MaterialButton btnPrint, MaterialButton btnSendReceipt,
                                                SumUpNotificationToast toastNotification) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.btnPrint = btnPrint;
        this.btnSendReceipt = btnSendReceipt;
        this.toastNotification = toastNotification;
    }

    /**
     * Lookups nest, so later ones run only when earlier ones succeed; for example, with btn_print
     * missing, btn_send_receipt and toast_notification are never searched and the message names
     * btn_print.
     */
    public static LayoutToastAndButtonsSuccessBinding bind(View view) {
        int id = R.id.btn_done;
        MaterialButton btnDone = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnDone != null) {
            id = R.id.btn_print;
            MaterialButton btnPrint = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (btnPrint != null) {
                id = R.id.btn_send_receipt;
                MaterialButton btnSendReceipt = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (btnSendReceipt != null) {
                    id = R.id.toast_notification;
                    // The cast requires the view with this id to be a SumUpNotificationToast; any
                    // other type throws ClassCastException.
                    SumUpNotificationToast toastNotification = (SumUpNotificationToast) ViewBindings.findChildViewById(view, id);
                    if (toastNotification != null) {
                        return new LayoutToastAndButtonsSuccessBinding((ConstraintLayout) view,
                                btnDone, btnPrint, btnSendReceipt, toastNotification);
                    }
                }
            }
        }
        Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    public static LayoutToastAndButtonsSuccessBinding inflate(LayoutInflater inflater,
                                                              ViewGroup parent, boolean attachToParent) {
        // Inflating unattached, then calling addView only when asked, makes root the layout's top
        // view in both cases so bind can search under it.
        View root = inflater.inflate(R.layout.layout_toast_and_buttons_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
