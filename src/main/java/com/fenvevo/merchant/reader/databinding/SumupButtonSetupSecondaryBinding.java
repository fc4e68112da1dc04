package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvevo.designlib.circuitui.components.SumUpButton;
import com.fenvevo.merchant.reader.R;

import unnamed.Preconditions;
import unnamed.ViewBinding;

/**
 * The layout is a single SumUpButton, so getRoot returns the same view as btnFooterSecondary.
 */
public final class SumupButtonSetupSecondaryBinding implements ViewBinding {
  private final SumUpButton rootView;

  public final SumUpButton btnFooterSecondary;

  private SumupButtonSetupSecondaryBinding(SumUpButton rootView,
      SumUpButton btnFooterSecondary) {
    this.rootView = rootView;
    this.btnFooterSecondary = btnFooterSecondary;
  }

  @Override
  public SumUpButton getRoot() {
    return rootView;
  }

  public static SumupButtonSetupSecondaryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupButtonSetupSecondaryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_button_setup_secondary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupButtonSetupSecondaryBinding bind(View rootView) {
    // A null root is the only failure possible here, because the binding does no id lookups.
    if (rootView == null) {
      Preconditions.fail("rootView");
      return null;
    }

    // The cast fails at runtime if the layout root becomes a different view type.
    SumUpButton btnFooterSecondary = (SumUpButton) rootView;

    return new SumupButtonSetupSecondaryBinding((SumUpButton) rootView, btnFooterSecondary);
  }
}
