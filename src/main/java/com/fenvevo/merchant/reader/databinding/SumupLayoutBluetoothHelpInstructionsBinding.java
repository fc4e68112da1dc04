/*
 * Binds the Bluetooth help-instructions layout by inflating it and collecting its children by id
 * into public final fields. The inflate overloads end in bind, which checks the required views in
 * field order, leaves three optional views possibly null, and builds the binding only when every
 * required view is present. On a missing required view it reports that view's resource name
 * instead of returning a binding.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupLayoutBluetoothHelpInstructionsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to ConstraintLayout, so binding a tree whose
   * root is another type throws ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton btnConnect;

  /**
   * May be null: bind looks it up without a check, so callers must test it before use.
   */
  public final ConstraintLayout container;

  public final Group groupSoftwareUpdate;

  /**
   * Optional like container; null when the layout has no view with this id, and the same holds for
   * guidelineRight.
   */
  public final Guideline guidelineBtn;

  public final Guideline guidelineRight;

  public final SumUpHeaderBar headerBar;

  public final ImageView ivNotify;

  public final ImageView ivReaderIcon;

  public final RecyclerView rvInstruction;

  public final TextView tvHelpTitle;

  public final TextView tvNotifyAction;

  public final TextView tvNotifyDescription;

  public final TextView tvNotifyTitle;

  /**
   * Private, so instances come only from bind; the three optional arguments may be null, all
   * others are checked non-null first.
   */
  private SumupLayoutBluetoothHelpInstructionsBinding(ConstraintLayout rootView,
      MaterialButton btnConnect, ConstraintLayout container,
      Group groupSoftwareUpdate, Guideline guidelineBtn,
      Guideline guidelineRight, SumUpHeaderBar headerBar,
      ImageView ivNotify, ImageView ivReaderIcon,
      RecyclerView rvInstruction, TextView tvHelpTitle,
      TextView tvNotifyAction, TextView tvNotifyDescription,
      TextView tvNotifyTitle) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.container = container;
    this.groupSoftwareUpdate = groupSoftwareUpdate;
    this.guidelineBtn = guidelineBtn;
    this.guidelineRight = guidelineRight;
    this.headerBar = headerBar;
    this.ivNotify = ivNotify;
    this.ivReaderIcon = ivReaderIcon;
    this.rvInstruction = rvInstruction;
    this.tvHelpTitle = tvHelpTitle;
    this.tvNotifyAction = tvNotifyAction;
    this.tvNotifyDescription = tvNotifyDescription;
    this.tvNotifyTitle = tvNotifyTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root is created without container layout params and
   * left detached for the caller to add.
   */
  public static SumupLayoutBluetoothHelpInstructionsBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupLayoutBluetoothHelpInstructionsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; a given parent supplies layout params and the addView
    // below attaches the root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sumup_layout_bluetooth_help_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When several required views are missing, the earliest one checked, starting with btnConnect,
   * is the one named in the failure.
   */
  public static SumupLayoutBluetoothHelpInstructionsBinding bind(View rootView) {
    // Leaves the block with the id of the first missing required view;
    // container and the guidelines are optional.
    int id;
    missingId: {
      id = R.id.btn_connect;
      MaterialButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      // Uses the id constant directly and leaves the id variable alone, so a missing container
      // neither stops the binding nor changes the id reported later.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container);

      id = R.id.group_software_update;
      Group groupSoftwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (groupSoftwareUpdate == null) {
        break missingId;
      }

      // As with container there is no null check: a layout without these guidelines still binds,
      // with null fields.
      Guideline guidelineBtn = ViewBindings.findChildViewById(rootView, R.id.guideline_btn);

      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, R.id.guideline_right);

      id = R.id.header_bar;
      SumUpHeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.iv_notify;
      ImageView ivNotify = ViewBindings.findChildViewById(rootView, id);
      if (ivNotify == null) {
        break missingId;
      }

      id = R.id.iv_reader_icon;
      ImageView ivReaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivReaderIcon == null) {
        break missingId;
      }

      id = R.id.rv_instruction;
      RecyclerView rvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (rvInstruction == null) {
        break missingId;
      }

      id = R.id.tv_help_title;
      TextView tvHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTitle == null) {
        break missingId;
      }

      id = R.id.tv_notify_action;
      TextView tvNotifyAction = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyAction == null) {
        break missingId;
      }

      id = R.id.tv_notify_description;
      TextView tvNotifyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyDescription == null) {
        break missingId;
      }

      id = R.id.tv_notify_title;
      TextView tvNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyTitle == null) {
        break missingId;
      }

      // Reached only after all ten required lookups returned non-null; the root cast happens here,
      // so a missing view is reported before a wrong root type would surface.
      return new SumupLayoutBluetoothHelpInstructionsBinding((ConstraintLayout) rootView, btnConnect,
          container, groupSoftwareUpdate, guidelineBtn, guidelineRight, headerBar, ivNotify,
          ivReaderIcon, rvInstruction, tvHelpTitle, tvNotifyAction, tvNotifyDescription,
          tvNotifyTitle);
    }
    // The message names the last id stored, which is the missing view's; with ivNotify absent it
    // names iv_notify even if later views are also absent. If Preconditions.fail returns, the
    // caller gets null.
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
