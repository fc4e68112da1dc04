/*
 * Wraps the sumup_instruction_generic_status layout and gives typed access to its RelativeLayout
 * root, a LinearLayout container and a status ImageView. The inflate overloads inflate the layout
 * and pass its root to bind. bind can also be called directly on an already inflated root. It
 * looks up each child by ID and builds the binding only when both are found.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupInstructionGenericStatusBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout containerStatus;

  public final ImageView ivStatus;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes are not
   * resolved against any container; use the three-argument overload when the parent is known.
   */
  public static SumupInstructionGenericStatusBinding inflate(
    LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private SumupInstructionGenericStatusBinding(RelativeLayout rootView,
      LinearLayout containerStatus, ImageView ivStatus) {
    this.rootView = rootView;
    this.containerStatus = containerStatus;
    this.ivStatus = ivStatus;
  }

  public static SumupInstructionGenericStatusBinding bind(View view) {
    // id is set before each lookup, so when a lookup fails and the block is left, id names exactly
    // the missing view; for example, if container_status is found but iv_status is not, the
    // message reports iv_status.
    int id;
    missingId: {
      id = R.id.container_status;
      LinearLayout containerStatus = ViewBindings.findChildViewById(view, id);
      if (containerStatus == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(view, id);
      if (ivStatus == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after both
      // lookups have passed.
      return new SumupInstructionGenericStatusBinding((RelativeLayout) view, containerStatus,
          ivStatus);
    }
    // Reached only through a break; if Preconditions.fail returns, bind returns null.
    Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    return null;
  }

  public static SumupInstructionGenericStatusBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params from it, and attaching happens
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sumup_instruction_generic_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
