/*
 * Gives typed access to the views of the Bluetooth connection failure screen: two buttons, a
 * header bar, an icon, a title, a description and four guidelines inside a ConstraintLayout root.
 * inflate creates the view tree and hands its root to bind, which looks up each view by id in a
 * fixed order. Six of the lookups are required and stop binding at the first one missing,
 * reporting that id through Preconditions; the guidelines are taken as found. The resulting object
 * only holds references and adds nothing beyond getRoot.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupFragmentBtConnectionFailureBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnNewSetup;

  public final MaterialButton btnOpenSupport;

  /**
   * Null when the layout has no guideline_external_left. The same holds for the other three
   * guideline fields, so code reading them must check for null.
   */
  public final Guideline guidelineExternalLeft;

  public final Guideline guidelineExternalRight;

  public final Guideline guidelineInternalLeft;

  public final Guideline guidelineInternalRight;

  public final SumUpHeaderBar headerBar;

  public final ImageView ivIcon;

  public final TextView tvDescription;

  public final TextView tvTitle;

  public static SumupFragmentBtConnectionFailureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentBtConnectionFailureBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here, so the inflater only uses parent for layout params.
    // The manual addView below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_fragment_bt_connection_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentBtConnectionFailureBinding bind(View rootView) {
    int id;
    // Required lookups run in the order btn_new_setup, btn_open_support, header_bar, iv_icon,
    // tv_description, tv_title. If, say, both header_bar and tv_title are missing, the break at
    // header_bar fires first and only header_bar is reported.
    missingId: {
      id = R.id.btn_new_setup;
      MaterialButton btnNewSetup = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNewSetup == null) {
        break missingId;
      }

      id = R.id.btn_open_support;
      MaterialButton btnOpenSupport = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSupport == null) {
        break missingId;
      }

      // Guidelines are optional and may be null.
      Guideline guidelineExternalLeft = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_external_left);

      Guideline guidelineExternalRight = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_external_right);

      Guideline guidelineInternalLeft = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_internal_left);

      Guideline guidelineInternalRight = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_internal_right);

      id = R.id.header_bar;
      SumUpHeaderBar headerBar = (SumUpHeaderBar) ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SumupFragmentBtConnectionFailureBinding((ConstraintLayout) rootView, btnNewSetup,
          btnOpenSupport, guidelineExternalLeft, guidelineExternalRight, guidelineInternalLeft,
          guidelineInternalRight, headerBar, ivIcon, tvDescription, tvTitle);
    }
    // getResourceName yields the package:type/entry form of the id, so the message names the
    // missing view. The return null below is reached only if the Preconditions call returns
    // normally.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }

  private SumupFragmentBtConnectionFailureBinding(ConstraintLayout rootView,
      MaterialButton btnNewSetup, MaterialButton btnOpenSupport,
      Guideline guidelineExternalLeft, Guideline guidelineExternalRight,
      Guideline guidelineInternalLeft, Guideline guidelineInternalRight,
      SumUpHeaderBar headerBar, ImageView ivIcon,
      TextView tvDescription, TextView tvTitle) {
    this.rootView = rootView;
    this.btnNewSetup = btnNewSetup;
    this.btnOpenSupport = btnOpenSupport;
    this.guidelineExternalLeft = guidelineExternalLeft;
    this.guidelineExternalRight = guidelineExternalRight;
    this.guidelineInternalLeft = guidelineInternalLeft;
    this.guidelineInternalRight = guidelineInternalRight;
    this.headerBar = headerBar;
    this.ivIcon = ivIcon;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
