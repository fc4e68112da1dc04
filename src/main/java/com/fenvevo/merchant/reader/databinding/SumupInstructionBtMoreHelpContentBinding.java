/*
 * Binds a LinearLayout-rooted layout that must contain four TextViews. inflate creates the tree
 * and delegates to bind, which looks the four up in a fixed order. The binding is built only when
 * every one is present. Otherwise the first absent id is turned into its resource name and passed
 * to Preconditions.fail.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupInstructionBtMoreHelpContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContactSupport;

  @NonNull
  public final TextView tvRebootPhone;

  @NonNull
  public final TextView tvReplaceBatteries;

  @NonNull
  public final TextView tvResetReader;

  /**
   * Private, so every instance comes from bind and all four fields point into the same tree as the
   * root.
   */
  private SumupInstructionBtMoreHelpContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContactSupport, @NonNull TextView tvRebootPhone,
      @NonNull TextView tvReplaceBatteries, @NonNull TextView tvResetReader) {
    this.rootView = rootView;
    this.tvContactSupport = tvContactSupport;
    this.tvRebootPhone = tvRebootPhone;
    this.tvReplaceBatteries = tvReplaceBatteries;
    this.tvResetReader = tvResetReader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupInstructionBtMoreHelpContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupInstructionBtMoreHelpContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root rather than parent. parent, when non-null, only
    // supplies layout params, and attachToParent needs a non-null parent because addView is called
    // on it.
    View root = inflater.inflate(R.layout.sumup_instruction_bt_more_help_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupInstructionBtMoreHelpContentBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    // Lookups run in declaration order, so if tv_reboot_phone and tv_reset_reader are both
    // missing, only tv_reboot_phone is reported; nothing after a failed lookup runs.
    missingId: {
      id = R.id.tv_contact_support;
      // The cast to TextView throws ClassCastException if the view under this id is of another
      // class, so a type mismatch surfaces here rather than as a missing id.
      TextView tvContactSupport = (TextView) NumberFormatter.findViewById(rootView, id);
      if (tvContactSupport == null) {
        break missingId;
      }

      id = R.id.tv_reboot_phone;
      TextView tvRebootPhone = (TextView) NumberFormatter.findViewById(rootView, id);
      if (tvRebootPhone == null) {
        break missingId;
      }

      id = R.id.tv_replace_batteries;
      TextView tvReplaceBatteries = (TextView) NumberFormatter.findViewById(rootView, id);
      if (tvReplaceBatteries == null) {
        break missingId;
      }

      id = R.id.tv_reset_reader;
      TextView tvResetReader = (TextView) NumberFormatter.findViewById(rootView, id);
      if (tvResetReader == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast happens only after all four children are found.
      return new SumupInstructionBtMoreHelpContentBinding((LinearLayout) rootView, tvContactSupport,
          tvRebootPhone, tvReplaceBatteries, tvResetReader);
    }
    // id still holds the value set just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if Preconditions.fail returns normally, giving the caller null.
    return null;
  }
}
