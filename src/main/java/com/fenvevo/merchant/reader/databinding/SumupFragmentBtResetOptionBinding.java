/*
 * Holds typed references to the reset option screen under a ConstraintLayout root: a connect
 * button, a header bar, a RecyclerView of reset options, title and description text, and four
 * guidelines. bind is the single place where the references are resolved, and both inflate
 * overloads funnel into it after inflating R.layout.sumup_fragment_bt_reset_option. Five views are
 * required, and a missing one aborts binding with its resource name. Guidelines that cannot be
 * found are stored as null.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupFragmentBtResetOptionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnConnect;

  /**
   * May be null, as may the other three guideline fields, because bind does not require them.
   */
  public final Guideline guidelineLeftBtn;

  public final Guideline guidelineLeftResetOption;

  public final Guideline guidelineRightBtn;

  public final Guideline guidelineRightResetOption;

  public final SumUpHeaderBar headerBar;

  public final RecyclerView rvResetOption;

  public final TextView tvDescription;

  public final TextView tvTitle;

  public static SumupFragmentBtResetOptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentBtResetOptionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout params come from parent, then attaches explicitly. With
    // the one-argument overload, parent is null and attachToParent is false, so no addView
    // happens.
    View root = inflater.inflate(R.layout.sumup_fragment_bt_reset_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentBtResetOptionBinding bind(View rootView) {
    int id;
    // id is reassigned before each required lookup and left alone for the optional ones. So when a
    // break fires, it names exactly the required view that was missing, for example
    // R.id.rv_reset_option if the list is absent.
    missingId: {
      id = R.id.btn_connect;
      MaterialButton btnConnect = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      // Guidelines are optional and may be null.
      Guideline guidelineLeftBtn = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_left_btn);

      Guideline guidelineLeftResetOption = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_left_reset_option);

      Guideline guidelineRightBtn = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_right_btn);

      Guideline guidelineRightResetOption = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_right_reset_option);

      id = R.id.header_bar;
      SumUpHeaderBar headerBar = (SumUpHeaderBar) ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.rv_reset_option;
      RecyclerView rvResetOption = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvResetOption == null) {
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

      // Every required reference passed here is non-null at this point, but the guideline
      // arguments may still be null. Casting the root to ConstraintLayout throws
      // ClassCastException for a different root type.
      return new SumupFragmentBtResetOptionBinding((ConstraintLayout) rootView, btnConnect,
          guidelineLeftBtn, guidelineLeftResetOption, guidelineRightBtn,
          guidelineRightResetOption, headerBar, rvResetOption, tvDescription, tvTitle);
    }
    // The message is built from the id that broke out of the block above. The return null is
    // reached only if Preconditions.throwNullPointer returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }

  private SumupFragmentBtResetOptionBinding(ConstraintLayout rootView,
      MaterialButton btnConnect, Guideline guidelineLeftBtn,
      Guideline guidelineLeftResetOption, Guideline guidelineRightBtn,
      Guideline guidelineRightResetOption, SumUpHeaderBar headerBar,
      RecyclerView rvResetOption, TextView tvDescription,
      TextView tvTitle) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.guidelineLeftBtn = guidelineLeftBtn;
    this.guidelineLeftResetOption = guidelineLeftResetOption;
    this.guidelineRightBtn = guidelineRightBtn;
    this.guidelineRightResetOption = guidelineRightResetOption;
    this.headerBar = headerBar;
    this.rvResetOption = rvResetOption;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
