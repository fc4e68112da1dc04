/*
 * Wraps the one-button sumup_button_setup_secondary layout. inflate creates it without attaching,
 * adds it to parent only on request, and calls bind. bind checks the view for null and casts it to
 * MaterialButton for both fields.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;

import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

/**
 * The layout is a single MaterialButton, so getRoot returns the same view as btnFooterSecondary.
 */
public final class SumupButtonSetupSecondaryBinding implements ViewBinding {
  private final MaterialButton rootView;

  public final MaterialButton btnFooterSecondary;

  private SumupButtonSetupSecondaryBinding(MaterialButton rootView,
      MaterialButton btnFooterSecondary) {
    this.rootView = rootView;
    this.btnFooterSecondary = btnFooterSecondary;
  }

  @Override
  public MaterialButton getRoot() {
    return rootView;
  }

  public static SumupButtonSetupSecondaryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupButtonSetupSecondaryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so attachToParent true with a null parent fails at
    // parent.addView below.
    View root = inflater.inflate(R.layout.sumup_button_setup_secondary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupButtonSetupSecondaryBinding bind(View rootView) {
    if (rootView == null) {
      Preconditions.fail("rootView");
      return null;
    }

    // A root that is not a MaterialButton throws ClassCastException here, before any binding is
    // built.
    MaterialButton btnFooterSecondary = (MaterialButton) rootView;

    return new SumupButtonSetupSecondaryBinding((MaterialButton) rootView, btnFooterSecondary);
  }
}
