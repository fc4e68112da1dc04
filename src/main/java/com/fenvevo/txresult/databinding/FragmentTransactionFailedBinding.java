/*
 * View binding for the failed-transaction layout: inflate loads the layout, optionally adds it to
 * a parent, and hands the root to bind. bind looks up the one required dismiss button and wraps it
 * with the root; if it is missing, the resource name of its id goes to Preconditions.fail.
 */
package com.fenvevo.txresult.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.txresult.R;

import androidx.viewbinding.ViewBindings;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class FragmentTransactionFailedBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton btnDismiss;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and no parent layout params are applied.
     */
    public static FragmentTransactionFailedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private FragmentTransactionFailedBinding(ConstraintLayout rootView, MaterialButton btnDismiss) {
        this.rootView = rootView;
        this.btnDismiss = btnDismiss;
    }

    public static FragmentTransactionFailedBinding bind(View view) {
        int id = R.id.btn_dismiss;
        MaterialButton btnDismiss = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btnDismiss != null) {
            // The cast requires the view passed in to be a ConstraintLayout.
            return new FragmentTransactionFailedBinding((ConstraintLayout) view,
                    btnDismiss);
        }
        Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    public static FragmentTransactionFailedBinding inflate(LayoutInflater inflater,
                                                           ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the view by hand keeps root as the layout's own top
        // view, which bind searches under; inflating with true would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_transaction_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
