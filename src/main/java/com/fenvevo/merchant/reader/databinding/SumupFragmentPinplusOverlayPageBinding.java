/*
 * Gives typed access to the views of one layout resource. Both inflate overloads build the view
 * tree and pass its root to bind. bind fetches five required children by ID and stops at the first
 * one missing, reporting its resource name through Preconditions.fail. On success bind casts the
 * root to RelativeLayout and stores it with the five children in final fields, and getRoot hands
 * that root back.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

public final class SumupFragmentPinplusOverlayPageBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, the accessor that ViewBinding requires.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout containerPinplusBack;

    @NonNull
    public final ImageView ivPinplusBack;

    @NonNull
    public final ImageView ivPinplusBackground;

    @NonNull
    public final ImageView ivPinplusFront;

    @NonNull
    public final TextView tvOverlay;

    /**
     * Private, so instances come only from bind once all five children have been found.
     */
    private SumupFragmentPinplusOverlayPageBinding(@NonNull RelativeLayout rootView,
                                                   @NonNull FrameLayout containerPinplusBack, @NonNull ImageView ivPinplusBack,
                                                   @NonNull ImageView ivPinplusBackground, @NonNull ImageView ivPinplusFront,
                                                   @NonNull TextView tvOverlay) {
        this.rootView = rootView;
        this.containerPinplusBack = containerPinplusBack;
        this.ivPinplusBack = ivPinplusBack;
        this.ivPinplusBackground = ivPinplusBackground;
        this.ivPinplusFront = ivPinplusFront;
        this.tvOverlay = tvOverlay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SumupFragmentPinplusOverlayPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SumupFragmentPinplusOverlayPageBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is always inflated detached and attached by hand afterwards; a non-null parent
        // still supplies its layout params. Passing true for attachToParent needs a non-null
        // parent, because addView is called on it.
        View root = inflater.inflate(R.layout.sumup_fragment_pinplus_overlay_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SumupFragmentPinplusOverlayPageBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the ID being
        // sought. For example, if iv_pinplus_back is missing, the block ends there, the three
        // later IDs are never checked, and that ID is the one reported.
        missingId:
        {
            id = R.id.container_pinplus_back;
            FrameLayout containerPinplusBack = ViewBindings.findChildViewById(rootView, id);
            if (containerPinplusBack == null) {
                break missingId;
            }

            id = R.id.iv_pinplus_back;
            ImageView ivPinplusBack = ViewBindings.findChildViewById(rootView, id);
            if (ivPinplusBack == null) {
                break missingId;
            }

            id = R.id.iv_pinplus_background;
            ImageView ivPinplusBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivPinplusBackground == null) {
                break missingId;
            }

            id = R.id.iv_pinplus_front;
            ImageView ivPinplusFront = ViewBindings.findChildViewById(rootView, id);
            if (ivPinplusFront == null) {
                break missingId;
            }

            id = R.id.tv_overlay;
            TextView tvOverlay = ViewBindings.findChildViewById(rootView, id);
            if (tvOverlay == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout makes this cast throw ClassCastException.
            return new SumupFragmentPinplusOverlayPageBinding((RelativeLayout) rootView,
                    containerPinplusBack, ivPinplusBack, ivPinplusBackground, ivPinplusFront,
                    tvOverlay);
        }
        // getResourceName turns the failed ID into its package:type/entry name for the message;
        // the return null below is reached only if Preconditions.fail returns normally.
        String missingId = rootView.getResources().getResourceName(id);
        Preconditions.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
