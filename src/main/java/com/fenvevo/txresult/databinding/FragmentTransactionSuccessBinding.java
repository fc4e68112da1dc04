/*
 * View binding for the successful-transaction layout. inflate loads the layout, optionally
 * attaches it to a parent, and passes the root to bind. bind finds the success image, the nested
 * notification-and-buttons layout and three text views in a fixed order. The nested layout is
 * bound through LayoutToastAndButtonsSuccessBinding, so its own required views must exist too.
 * When a lookup fails, the resource name of that id goes to Preconditions.fail.
 */
package com.fenvevo.txresult.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvevo.txresult.R;

import androidx.viewbinding.ViewBindings;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class FragmentTransactionSuccessBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView ivSuccess;

    public final LayoutToastAndButtonsSuccessBinding notificationAndButtons;

    public final TextView tvAmount;

    public final TextView tvDetails;

    public final TextView tvTransactionSuccessful;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent is given, so nothing is attached and no parent layout params are used.
     */
    public static FragmentTransactionSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private FragmentTransactionSuccessBinding(ConstraintLayout rootView, ImageView ivSuccess,
                                              LayoutToastAndButtonsSuccessBinding notificationAndButtons, TextView tvAmount,
                                              TextView tvDetails, TextView tvTransactionSuccessful) {
        this.rootView = rootView;
        this.ivSuccess = ivSuccess;
        this.notificationAndButtons = notificationAndButtons;
        this.tvAmount = tvAmount;
        this.tvDetails = tvDetails;
        this.tvTransactionSuccessful = tvTransactionSuccessful;
    }

    /**
     * id is reassigned before each lookup so that, on failure, it names the first view not found;
     * for example, if iv_success exists but tv_amount does not, the message names tv_amount.
     */
    public static FragmentTransactionSuccessBinding bind(View view) {
        int id = R.id.iv_success;
        ImageView ivSuccess = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivSuccess != null) {
            id = R.id.notification_and_buttons;
            View notificationAndButtons = ViewBindings.findChildViewById(view, id);
            if (notificationAndButtons != null) {
                // A missing child inside the nested layout is reported by that binding's own bind,
                // before tv_amount is looked up.
                LayoutToastAndButtonsSuccessBinding notificationAndButtonsSuccessBinding = LayoutToastAndButtonsSuccessBinding.bind(notificationAndButtons);
                id = R.id.tv_amount;
                TextView tvAmount = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvAmount != null) {
                    id = R.id.tv_details;
                    TextView tvDetails = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvDetails != null) {
                        id = R.id.tv_transaction_successful;
                        TextView tvTransactionSuccessful = (TextView) ViewBindings.findChildViewById(view, id);
                        if (tvTransactionSuccessful != null) {
                            // The root is cast to ConstraintLayout, so the layout's top-level view
                            // must be one.
                            return new FragmentTransactionSuccessBinding((ConstraintLayout) view,
                                    ivSuccess, notificationAndButtonsSuccessBinding, tvAmount, tvDetails,
                                    tvTransactionSuccessful);
                        }
                    }
                }
            }
        }
        Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    public static FragmentTransactionSuccessBinding inflate(LayoutInflater inflater,
                                                            ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand keeps root as the layout's own top view, which
        // bind needs.
        View root = inflater.inflate(R.layout.fragment_transaction_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
