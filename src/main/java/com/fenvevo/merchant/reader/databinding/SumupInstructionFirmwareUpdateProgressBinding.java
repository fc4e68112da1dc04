/*
 * Binds the firmware-update progress layout: a RelativeLayout root with three required children, a
 * CircleProgress, a LinearLayout status container and an ImageView status icon. inflate builds the
 * tree unattached, adds it to parent only on request, then calls bind. bind looks up
 * circle_progress, container_status and iv_status in that order. The binding is built only when
 * all three are present; otherwise the first missing id is named through Preconditions.fail.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ui.views.CircleProgress;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupInstructionFirmwareUpdateProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * CircleProgress is the app's own view class; the cast in bind requires that class or a subclass
   * under circle_progress.
   */
  @NonNull
  public final CircleProgress circleProgress;

  @NonNull
  public final LinearLayout containerStatus;

  @NonNull
  public final ImageView ivStatus;

  private SumupInstructionFirmwareUpdateProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgress circleProgress, @NonNull LinearLayout containerStatus,
      @NonNull ImageView ivStatus) {
    this.rootView = rootView;
    this.circleProgress = circleProgress;
    this.containerStatus = containerStatus;
    this.ivStatus = ivStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupInstructionFirmwareUpdateProgressBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupInstructionFirmwareUpdateProgressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the new root, so bind receives the layout's top element and not
    // parent; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.sumup_instruction_firmware_update_progress, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupInstructionFirmwareUpdateProgressBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    // With circle_progress present but container_status missing, the block breaks on the second
    // lookup, iv_status is never checked, and id holds R.id.container_status.
    missingId: {
      id = R.id.circle_progress;
      CircleProgress circleProgress = (CircleProgress) NumberFormatter.findViewById(rootView, id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.container_status;
      LinearLayout containerStatus = (LinearLayout) NumberFormatter.findViewById(rootView, id);
      if (containerStatus == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = (ImageView) NumberFormatter.findViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      // All three children are found before the root is cast; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new SumupInstructionFirmwareUpdateProgressBinding((RelativeLayout) rootView,
          circleProgress, containerStatus, ivStatus);
    }
    // getResourceName turns the numeric id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if Preconditions.fail returns normally, leaving the caller with null.
    return null;
  }
}
