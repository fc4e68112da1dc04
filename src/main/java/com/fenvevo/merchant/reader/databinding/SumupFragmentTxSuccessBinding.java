/*
 * Binds the successful-transaction layout the same way as the failed one: the two guidelines are
 * optional lookups that may stay null, and bind never fails. The root is exposed twice, through
 * getRoot and through the public rootView field, and both refer to the view passed to bind.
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

public final class SumupFragmentTxSuccessBinding implements ViewBinding {
  @NonNull
  private final View rootView_;

  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  /**
   * Public alias of the root: bind passes the same view for both, so binding.rootView ==
   * binding.getRoot() holds for every instance bind creates.
   */
  @NonNull
  public final View rootView;

  private SumupFragmentTxSuccessBinding(@NonNull View rootView_,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull View rootView) {
    this.rootView_ = rootView_;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView_;
  }

  @NonNull
  public static SumupFragmentTxSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentTxSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_fragment_tx_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentTxSuccessBinding bind(@NonNull View rootView) {
    // Both guidelines are optional and may be null.
    Guideline guidelineLeft = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_left);
    Guideline guidelineRight = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_right);
    // rootView is passed twice because the root fills both the private root slot and the public
    // field.
    return new SumupFragmentTxSuccessBinding(rootView, guidelineLeft, guidelineRight, rootView);
  }
}
