/*
 * Binds the Bluetooth toggle instructions layout: a LinearLayout root that must contain a
 * MaterialButton btn_toggle_bt and a TextView tv_optional_support. inflate builds and optionally
 * attaches the tree, then bind checks both ids in order. The binding is constructed only when both
 * are found; otherwise bind reports the first missing id's resource name through
 * Preconditions.fail.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupInstructionBtToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MaterialButton, so the layout must declare that class or a subclass under
   * btn_toggle_bt; a plain Button there fails the cast in bind.
   */
  @NonNull
  public final MaterialButton btnToggleBt;

  @NonNull
  public final TextView tvOptionalSupport;

  private SumupInstructionBtToggleBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnToggleBt, @NonNull TextView tvOptionalSupport) {
    this.rootView = rootView;
    this.btnToggleBt = btnToggleBt;
    this.tvOptionalSupport = tvOptionalSupport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupInstructionBtToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupInstructionBtToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root. addView below attaches it only when requested and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.sumup_instruction_bt_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupInstructionBtToggleBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    // If btn_toggle_bt is missing, tv_optional_support is never looked up and only btn_toggle_bt
    // is reported.
    missingId: {
      id = R.id.btn_toggle_bt;
      MaterialButton btnToggleBt = (MaterialButton) NumberFormatter.findViewById(rootView, id);
      if (btnToggleBt == null) {
        break missingId;
      }

      id = R.id.tv_optional_support;
      TextView tvOptionalSupport = (TextView) NumberFormatter.findViewById(rootView, id);
      if (tvOptionalSupport == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout and happens only after both children are found.
      return new SumupInstructionBtToggleBinding((LinearLayout) rootView, btnToggleBt,
          tvOptionalSupport);
    }
    // id still holds the id of the lookup that returned null, so getResourceName names that view.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if Preconditions.fail returns normally, leaving the caller with null.
    return null;
  }
}
