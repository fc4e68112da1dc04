/*
 * Wraps the one-button sumup_button_setup_primary layout in a ViewBinding. inflate creates the
 * view, using the parent only as a source of layout params, and adds it to parent when
 * attachToParent is true. It then passes the view to bind, which checks it for null and casts it;
 * the binding holds no other state.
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
 * The layout is a lone MaterialButton, so the root and btnFooterPrimary are the same object.
 */
public final class SumupButtonSetupPrimaryBinding implements ViewBinding {
  private final MaterialButton rootView;

  public final MaterialButton btnFooterPrimary;

  private SumupButtonSetupPrimaryBinding(MaterialButton rootView,
      MaterialButton btnFooterPrimary) {
    this.rootView = rootView;
    this.btnFooterPrimary = btnFooterPrimary;
  }

  @Override
  public MaterialButton getRoot() {
    return rootView;
  }

  public static SumupButtonSetupPrimaryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupButtonSetupPrimaryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the button itself rather than the parent, and
    // bind relies on that.
    View root = inflater.inflate(R.layout.sumup_button_setup_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupButtonSetupPrimaryBinding bind(View rootView) {
    // A null view goes to Preconditions.fail and the method returns null, so callers of bind may
    // get null back.
    if (rootView == null) {
      Preconditions.fail("rootView");
      return null;
    }

    // The cast depends on the layout root staying a MaterialButton.
    MaterialButton btnFooterPrimary = (MaterialButton) rootView;

    return new SumupButtonSetupPrimaryBinding((MaterialButton) rootView, btnFooterPrimary);
  }
}
