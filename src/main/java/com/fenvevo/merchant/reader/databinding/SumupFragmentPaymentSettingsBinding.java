/*
 * Binds the payment settings layout, whose root is kept as a plain View and whose only tracked
 * children are two guidelines. bind has no required children and therefore no failure path of its
 * own; it always ends by constructing the binding from whatever the lookups returned.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Guideline;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import androidx.viewbinding.ViewBinding;

public final class SumupFragmentPaymentSettingsBinding implements ViewBinding {
  /**
   * Typed as View, so bind accepts any root without a cast, unlike the other bindings here.
   */
  private final View rootView;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public static SumupFragmentPaymentSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentPaymentSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_fragment_payment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentPaymentSettingsBinding bind(View rootView) {
    // Both guidelines are optional and may be null.
    Guideline guidelineLeft = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_left);

    Guideline guidelineRight = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_right);

    // This constructor call is always reached, because there is no missing-id path.
    return new SumupFragmentPaymentSettingsBinding(rootView, guidelineLeft, guidelineRight);
  }

  private SumupFragmentPaymentSettingsBinding(View rootView,
      Guideline guidelineLeft, Guideline guidelineRight) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
