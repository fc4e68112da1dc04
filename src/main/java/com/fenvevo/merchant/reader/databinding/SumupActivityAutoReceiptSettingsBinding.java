/*
 * Binds a ConstraintLayout screen that carries left and right guidelines and exposes its root
 * twice: once through getRoot and once as the public rootView field. bind requires both
 * guidelines, then builds the binding with the same cast root in both slots.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupActivityAutoReceiptSettingsBinding implements ViewBinding {
  /**
   * Backs getRoot; the trailing underscore keeps it apart from the public rootView field, which
   * refers to the same object.
   */
  private final ConstraintLayout rootView_;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final ConstraintLayout rootView;

  private SumupActivityAutoReceiptSettingsBinding(ConstraintLayout rootView_,
      Guideline guidelineLeft, Guideline guidelineRight,
      ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  public static SumupActivityAutoReceiptSettingsBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupActivityAutoReceiptSettingsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_activity_auto_receipt_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupActivityAutoReceiptSettingsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.guideline_left;
      Guideline guidelineLeft = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      // No lookup is needed for this field because it is the root itself; rootView2 and the first
      // constructor argument are casts of the same input view.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      return new SumupActivityAutoReceiptSettingsBinding((ConstraintLayout) rootView, guidelineLeft,
          guidelineRight, rootView2);
    }
    // Reached only through a break, with id set to the guideline that was not found; guidelineLeft
    // is tried first.
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
