/*
 * Binds the six child views of a ConstraintLayout panel: a divider, a constraint Group, a logo
 * image, a progress indicator and two text views. inflate creates the layout, and bind resolves
 * every child in a fixed order, stopping at the first one that is absent. The same bind is also
 * called by the card reader page binding on an included container, so these checks also run
 * whenever that page is bound.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ui.views.IndeterminateCircularProgress;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupActivationCodeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View divider;

  /**
   * A ConstraintLayout Group is a helper that is not drawn itself; setting its visibility applies
   * to the views it references.
   */
  public final Group groupActivationCode;

  public final ImageView ivLogo;

  public final IndeterminateCircularProgress loadingActivationCode;

  public final TextView tvActivationCode;

  public final TextView tvActivationTitle;

  private SumupActivationCodeBinding(ConstraintLayout rootView, View divider,
      Group groupActivationCode, ImageView ivLogo,
      IndeterminateCircularProgress loadingActivationCode,
      TextView tvActivationCode, TextView tvActivationTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.groupActivationCode = groupActivationCode;
    this.ivLogo = ivLogo;
    this.loadingActivationCode = loadingActivationCode;
    this.tvActivationCode = tvActivationCode;
    this.tvActivationTitle = tvActivationTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SumupActivationCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupActivationCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_activation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and id is reassigned before each one, so after a break out of
   * missingId it names the view that was not found.
   */
  public static SumupActivationCodeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      // Kept as a plain View with no cast, so a view of any type with this ID is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.group_activation_code;
      Group groupActivationCode = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupActivationCode == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.loading_activation_code;
      IndeterminateCircularProgress loadingActivationCode =
          (IndeterminateCircularProgress) ViewBindings.findChildViewById(rootView, id);
      if (loadingActivationCode == null) {
        break missingId;
      }

      id = R.id.tv_activation_code;
      TextView tvActivationCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActivationCode == null) {
        break missingId;
      }

      id = R.id.tv_activation_title;
      TextView tvActivationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActivationTitle == null) {
        break missingId;
      }

      // Only reached when all six lookups succeeded, so every public field of the result is
      // non-null.
      return new SumupActivationCodeBinding((ConstraintLayout) rootView, divider,
          groupActivationCode, ivLogo, loadingActivationCode, tvActivationCode, tvActivationTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message; if
    // Preconditions.fail returns, the caller gets null.
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
