/*
 * Gives typed access to the views of one layout resource: two required LinearLayout containers and
 * two guidelines that may be absent. Both inflate overloads build the tree and pass its root to
 * bind. bind stops at the first missing container and reports its resource name through
 * Preconditions.fail. The root is kept as a plain View rather than cast, so bind accepts any root
 * type.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

public final class SumupFragmentSetupBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout containerButtons;

    @NonNull
    public final LinearLayout containerInstructions;

    /**
     * Null when the layout has no view with this ID, as is guidelineRight below; check before use.
     */
    @Nullable
    public final Guideline guidelineLeft;

    @Nullable
    public final Guideline guidelineRight;

    private SumupFragmentSetupBinding(@NonNull View rootView, @NonNull LinearLayout containerButtons,
                                      @NonNull LinearLayout containerInstructions, @Nullable Guideline guidelineLeft,
                                      @Nullable Guideline guidelineRight) {
        this.rootView = rootView;
        this.containerButtons = containerButtons;
        this.containerInstructions = containerInstructions;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SumupFragmentSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SumupFragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; the parent, if any, only supplies layout params until addView
        // attaches the root, which needs a non-null parent.
        View root = inflater.inflate(R.layout.sumup_fragment_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SumupFragmentSetupBinding bind(@NonNull View rootView) {
        int id;
        // A missing container breaks out with id set to its ID; the guideline lookups never touch
        // id or break, so they cannot cause a failure.
        missingId:
        {
            id = R.id.container_buttons;
            LinearLayout containerButtons = ViewBindings.findChildViewById(rootView, id);
            if (containerButtons == null) {
                break missingId;
            }

            id = R.id.container_instructions;
            LinearLayout containerInstructions = ViewBindings.findChildViewById(rootView, id);
            if (containerInstructions == null) {
                break missingId;
            }

            // The guidelines are optional and may be absent from some layout variants.
            Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, R.id.guideline_left);
            Guideline guidelineRight = ViewBindings.findChildViewById(rootView, R.id.guideline_right);

            return new SumupFragmentSetupBinding(rootView, containerButtons, containerInstructions,
                    guidelineLeft, guidelineRight);
        }
        // Gives the failed ID's package:type/entry name for the message; the return null below is
        // reached only if Preconditions.fail returns normally.
        String missingId = rootView.getResources().getResourceName(id);
        Preconditions.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
