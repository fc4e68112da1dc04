/*
 * Gives typed access to the views of one constraint-based layout resource: two buttons, a header
 * bar, an icon, three text views and four guidelines. Both inflate overloads build the tree and
 * pass its root to bind. bind requires the seven non-guideline children by ID and takes the
 * guidelines only if they are present. A missing required child stops bind at that point and its
 * resource name is reported through Preconditions.fail; otherwise the root, cast to
 * ConstraintLayout, and all views land in final fields.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

public final class SumupFragmentReaderNotFoundBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnConnect;

    @NonNull
    public final MaterialButton btnNewSetup;

    /**
     * Null when the layout in use has no view with this ID; the same holds for the three guideline
     * fields below, so callers must check before use.
     */
    @Nullable
    public final Guideline guidelineExternalLeft;

    @Nullable
    public final Guideline guidelineExternalRight;

    @Nullable
    public final Guideline guidelineInternalLeft;

    @Nullable
    public final Guideline guidelineInternalRight;

    @NonNull
    public final SumUpHeaderBar headerBar;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvHelp;

    @NonNull
    public final TextView tvTitle;

    /**
     * The positional parameters include four Guidelines and three TextViews in a row, so the call
     * in bind must keep this exact order; a swap would still compile.
     */
    private SumupFragmentReaderNotFoundBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull MaterialButton btnConnect, @NonNull MaterialButton btnNewSetup,
                                               @Nullable Guideline guidelineExternalLeft,
                                               @Nullable Guideline guidelineExternalRight,
                                               @Nullable Guideline guidelineInternalLeft,
                                               @Nullable Guideline guidelineInternalRight, @NonNull SumUpHeaderBar headerBar,
                                               @NonNull ImageView ivIcon, @NonNull TextView tvDescription,
                                               @NonNull TextView tvHelp, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnConnect = btnConnect;
        this.btnNewSetup = btnNewSetup;
        this.guidelineExternalLeft = guidelineExternalLeft;
        this.guidelineExternalRight = guidelineExternalRight;
        this.guidelineInternalLeft = guidelineInternalLeft;
        this.guidelineInternalRight = guidelineInternalRight;
        this.headerBar = headerBar;
        this.ivIcon = ivIcon;
        this.tvDescription = tvDescription;
        this.tvHelp = tvHelp;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SumupFragmentReaderNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SumupFragmentReaderNotFoundBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached even when a parent is given, so the parent only supplies layout
        // params. Passing true for attachToParent then adds the root, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.sumup_fragment_reader_not_found, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SumupFragmentReaderNotFoundBinding bind(@NonNull View rootView) {
        int id;
        // A failed required lookup breaks here with id naming that view, so only the first missing
        // one in lookup order is reported.
        missingId:
        {
            id = R.id.btn_connect;
            MaterialButton btnConnect = ViewBindings.findChildViewById(rootView, id);
            if (btnConnect == null) {
                break missingId;
            }

            id = R.id.btn_new_setup;
            MaterialButton btnNewSetup = ViewBindings.findChildViewById(rootView, id);
            if (btnNewSetup == null) {
                break missingId;
            }

            // The guidelines are optional and may be absent from some layout variants.
            Guideline guidelineExternalLeft = ViewBindings.findChildViewById(rootView, R.id.guideline_external_left);
            // These lookups neither assign id nor break, so a missing guideline never aborts bind;
            // id still holds the button ID until header_bar replaces it.
            Guideline guidelineExternalRight = ViewBindings.findChildViewById(rootView, R.id.guideline_external_right);
            Guideline guidelineInternalLeft = ViewBindings.findChildViewById(rootView, R.id.guideline_internal_left);
            Guideline guidelineInternalRight = ViewBindings.findChildViewById(rootView, R.id.guideline_internal_right);

            id = R.id.header_bar;
            SumUpHeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_help;
            TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
            if (tvHelp == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new SumupFragmentReaderNotFoundBinding((ConstraintLayout) rootView, btnConnect,
                    btnNewSetup, guidelineExternalLeft, guidelineExternalRight, guidelineInternalLeft,
                    guidelineInternalRight, headerBar, ivIcon, tvDescription, tvHelp, tvTitle);
        }
        // Turns the failed ID into its package:type/entry name for the message; the return null
        // below is reached only if Preconditions.fail returns normally.
        String missingId = rootView.getResources().getResourceName(id);
        Preconditions.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
