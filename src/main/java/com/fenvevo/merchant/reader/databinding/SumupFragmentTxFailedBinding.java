/*
 * Binds the failed-transaction layout, which has no required children: bind only looks up two
 * guidelines and never fails, storing null for either one the tree does not contain. rootView is
 * kept as plain View, so any root element type is accepted without a cast.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SumupFragmentTxFailedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  private SumupFragmentTxFailedBinding(@NonNull View rootView,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupFragmentTxFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentTxFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the new root itself; parent, if given, only supplies layout
    // params, and the root is added to it afterwards only on request.
    View root = inflater.inflate(R.layout.sumup_fragment_tx_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentTxFailedBinding bind(@NonNull View rootView) {
    // Both guidelines are optional and may be null.
    Guideline guidelineLeft = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_left);
    // ViewBindings.findChildViewById returns null when no child carries the id, so callers must
    // null-check guidelineLeft and guidelineRight before using them.
    Guideline guidelineRight = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_right);
    return new SumupFragmentTxFailedBinding(rootView, guidelineLeft, guidelineRight);
  }
}
