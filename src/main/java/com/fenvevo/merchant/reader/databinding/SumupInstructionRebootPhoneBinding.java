/*
 * Binds the sumup_instruction_reboot_phone layout, exposing its root View and a header ImageView.
 * inflate builds the layout and passes the root to bind, which does a single lookup and always
 * returns a binding.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import androidx.viewbinding.ViewBinding;

public final class SumupInstructionRebootPhoneBinding implements ViewBinding {
  private final View rootView;

  /**
   * Null when the inflated view has no iv_header child, so callers must check it before use.
   */
  public final ImageView ivHeader;

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SumupInstructionRebootPhoneBinding inflate(
    LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private SumupInstructionRebootPhoneBinding(View rootView, ImageView ivHeader) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
  }

  public static SumupInstructionRebootPhoneBinding bind(View view) {
    // The header image is optional, so no missing-view check here
    ImageView ivHeader = ViewBindings.findChildViewById(view, R.id.iv_header);
    // No cast of the root, so any View type is accepted; bind has no failure path and never
    // returns null.
    return new SumupInstructionRebootPhoneBinding(view, ivHeader);
  }

  public static SumupInstructionRebootPhoneBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.sumup_instruction_reboot_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
