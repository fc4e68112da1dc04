/*
 * Binds the Bluetooth scan instructions layout: under a RelativeLayout root, bind requires a
 * RelativeLayout animation container and a LinearLayout status container. inflate builds the tree
 * without attaching it, optionally adds it to parent, then hands it to bind. bind either returns a
 * complete binding or reports the first missing id through Preconditions.fail.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

/**
 * The view under container_animation must be a RelativeLayout and the one under container_status a
 * LinearLayout; the casts in bind enforce these types.
 */
public final class SumupInstructionBtScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerAnimation;

  @NonNull
  public final LinearLayout containerStatus;

  private SumupInstructionBtScanBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerAnimation, @NonNull LinearLayout containerStatus) {
    this.rootView = rootView;
    this.containerAnimation = containerAnimation;
    this.containerStatus = containerStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupInstructionBtScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupInstructionBtScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the new root so that bind receives the layout's top element rather than
    // parent.
    View root = inflater.inflate(R.layout.sumup_instruction_bt_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupInstructionBtScanBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    // Each id is assigned before its lookup, so a break leaves id pointing at the view that was
    // not found.
    missingId: {
      id = R.id.container_animation;
      RelativeLayout containerAnimation = (RelativeLayout) NumberFormatter.findViewById(rootView, id);
      if (containerAnimation == null) {
        break missingId;
      }

      id = R.id.container_status;
      LinearLayout containerStatus = (LinearLayout) NumberFormatter.findViewById(rootView, id);
      if (containerStatus == null) {
        break missingId;
      }

      // Constructed only when both lookups succeed; the root cast requires a RelativeLayout top
      // element.
      return new SumupInstructionBtScanBinding((RelativeLayout) rootView, containerAnimation,
          containerStatus);
    }
    // For example, a layout without container_status passes the first lookup, breaks on the
    // second, and the message ends with the container_status resource name.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if Preconditions.fail returns; the caller then gets null.
    return null;
  }
}
