/*
 * Binds the auto-receipt settings layout: it inflates the layout resource, looks up each required
 * child by id and holds the found views in public final fields for the caller to read. Both
 * inflate overloads end in bind, which either builds the binding from a complete set of views or
 * reports the first id it could not find. The object keeps no state beyond these references, so
 * one binding belongs to the view tree it was built from.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.card.MaterialCardView;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupLayoutAutoReceiptSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value of getRoot; it is the same object as rootContainer,
   * because bind passes the root in for both.
   */
  private final RelativeLayout rootView;

  public final TextView autoReceiptsTitle;

  public final SwitchCompat autoReceiptsToggle;

  public final TextView autoReceiptsToggleLabel;

  public final ImageView icIllustration;

  public final MaterialCardView materialCardView;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is never null and
   * always equals getRoot().
   */
  public final RelativeLayout rootContainer;

  public final TextView tvKeypointCustomers;

  public final TextView tvKeypointEmail;

  public final TextView tvKeypointMarchants;

  public final TextView tvKeypointShare;

  public final TextView tvPrivacyPolicyLink;

  public final TextView tvPrivacyPolicyRules;

  /**
   * Private, so instances come only from bind, after every required view has passed its null
   * check.
   */
  private SumupLayoutAutoReceiptSettingsBinding(RelativeLayout rootView,
      TextView autoReceiptsTitle, SwitchCompat autoReceiptsToggle,
      TextView autoReceiptsToggleLabel, ImageView icIllustration,
      MaterialCardView materialCardView, RelativeLayout rootContainer,
      TextView tvKeypointCustomers, TextView tvKeypointEmail,
      TextView tvKeypointMarchants, TextView tvKeypointShare,
      TextView tvPrivacyPolicyLink, TextView tvPrivacyPolicyRules) {
    this.rootView = rootView;
    this.autoReceiptsTitle = autoReceiptsTitle;
    this.autoReceiptsToggle = autoReceiptsToggle;
    this.autoReceiptsToggleLabel = autoReceiptsToggleLabel;
    this.icIllustration = icIllustration;
    this.materialCardView = materialCardView;
    this.rootContainer = rootContainer;
    this.tvKeypointCustomers = tvKeypointCustomers;
    this.tvKeypointEmail = tvKeypointEmail;
    this.tvKeypointMarchants = tvKeypointMarchants;
    this.tvKeypointShare = tvKeypointShare;
    this.tvPrivacyPolicyLink = tvPrivacyPolicyLink;
    this.tvPrivacyPolicyRules = tvPrivacyPolicyRules;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached; the caller must add getRoot() to a view tree itself.
   */
  public static SumupLayoutAutoReceiptSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupLayoutAutoReceiptSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params here
    // and the explicit addView below does the attaching. When attachToParent is true the parent
    // must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.sumup_layout_auto_receipt_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupLayoutAutoReceiptSettingsBinding bind(View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves the failing view's id
    // behind; for example, if icIllustration is missing, the first three lookups succeed and id
    // holds R.id.ic_illustration when control reaches the failure report.
    missingId: {
      id = R.id.auto_receipts_title;
      // ViewBindings.findChildViewById searches only the root's descendants, not the root itself,
      // and returns null when the id is absent or the root is not a ViewGroup.
      TextView autoReceiptsTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptsTitle == null) {
        break missingId;
      }

      id = R.id.auto_receipts_toggle;
      SwitchCompat autoReceiptsToggle = ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptsToggle == null) {
        break missingId;
      }

      id = R.id.auto_receipts_toggle_label;
      TextView autoReceiptsToggleLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptsToggleLabel == null) {
        break missingId;
      }

      id = R.id.ic_illustration;
      ImageView icIllustration = ViewBindings.findChildViewById(rootView, id);
      if (icIllustration == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById skips the root; a root
      // that is not a RelativeLayout throws ClassCastException here, after the first five lookups
      // have passed.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.tv_keypoint_customers;
      TextView tvKeypointCustomers = ViewBindings.findChildViewById(rootView, id);
      if (tvKeypointCustomers == null) {
        break missingId;
      }

      id = R.id.tv_keypoint_email;
      TextView tvKeypointEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvKeypointEmail == null) {
        break missingId;
      }

      id = R.id.tv_keypoint_marchants;
      TextView tvKeypointMarchants = ViewBindings.findChildViewById(rootView, id);
      if (tvKeypointMarchants == null) {
        break missingId;
      }

      id = R.id.tv_keypoint_share;
      TextView tvKeypointShare = ViewBindings.findChildViewById(rootView, id);
      if (tvKeypointShare == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy_link;
      TextView tvPrivacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy_rules;
      TextView tvPrivacyPolicyRules = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyRules == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the root is cast again for the
      // private root field.
      return new SumupLayoutAutoReceiptSettingsBinding((RelativeLayout) rootView, autoReceiptsTitle,
          autoReceiptsToggle, autoReceiptsToggleLabel, icIllustration, materialCardView,
          rootContainer, tvKeypointCustomers, tvKeypointEmail, tvKeypointMarchants,
          tvKeypointShare, tvPrivacyPolicyLink, tvPrivacyPolicyRules);
    }
    // Turns the numeric id into its package:type/entry resource name for the failure message; the
    // null return is reached only if Preconditions.fail returns normally.
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
