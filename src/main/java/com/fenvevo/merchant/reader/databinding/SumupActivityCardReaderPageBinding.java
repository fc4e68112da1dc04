/*
 * Binds a page whose ConstraintLayout root holds a footer button, a header area with two text
 * views, a loading indicator, two tile containers, a SwitchMaterial inside a toggle Group, and an
 * embedded activation-code panel bound through its own binding class. bind walks the required
 * views in a fixed order, stops at the first absent one and reports its resource name; the two
 * guidelines are looked up without that check. The nested panel is bound as soon as its container
 * is found, so its six child checks run before the header and later views are resolved.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ui.views.IndeterminateCircularProgress;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupActivityCardReaderPageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnFooter;

  /**
   * Not a view but a second binding over the included container, giving access to that panel's
   * divider, logo, progress indicator and text views.
   */
  public final SumupActivationCodeBinding containerActivationCode;

  public final ConstraintLayout containerHeader;

  /**
   * Unlike the other fields, this one and guidelineRight are not checked in bind, so callers must
   * handle a null value.
   */
  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final LinearLayout linearLayout2;

  public final IndeterminateCircularProgress loadingIndicator;

  public final ConstraintLayout primaryTileContainer;

  public final FrameLayout secondaryTileContainer;

  /**
   * A ConstraintLayout Group; changing its visibility changes the visibility of the views it
   * references.
   */
  public final Group toggleGroup;

  public final SwitchMaterial toggleReaderPayments;

  public final TextView tvHeaderPrimary;

  public final TextView tvHeaderSecondary;

  private SumupActivityCardReaderPageBinding(ConstraintLayout rootView,
      MaterialButton btnFooter,
      SumupActivationCodeBinding containerActivationCode,
      ConstraintLayout containerHeader, Guideline guidelineLeft,
      Guideline guidelineRight, LinearLayout linearLayout2,
      IndeterminateCircularProgress loadingIndicator,
      ConstraintLayout primaryTileContainer,
      FrameLayout secondaryTileContainer, Group toggleGroup,
      SwitchMaterial toggleReaderPayments, TextView tvHeaderPrimary,
      TextView tvHeaderSecondary) {
    this.rootView = rootView;
    this.btnFooter = btnFooter;
    this.containerActivationCode = containerActivationCode;
    this.containerHeader = containerHeader;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.linearLayout2 = linearLayout2;
    this.loadingIndicator = loadingIndicator;
    this.primaryTileContainer = primaryTileContainer;
    this.secondaryTileContainer = secondaryTileContainer;
    this.toggleGroup = toggleGroup;
    this.toggleReaderPayments = toggleReaderPayments;
    this.tvHeaderPrimary = tvHeaderPrimary;
    this.tvHeaderSecondary = tvHeaderSecondary;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SumupActivityCardReaderPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupActivityCardReaderPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_activity_card_reader_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required lookup first assigns id, so a break leaves id naming the view just looked for;
   * for example, if secondary_tile_container is absent, the lookups for the toggle group and later
   * views never run, and the message names secondary_tile_container.
   */
  public static SumupActivityCardReaderPageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_footer;
      MaterialButton btnFooter = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFooter == null) {
        break missingId;
      }

      id = R.id.container_activation_code;
      View containerActivationCode = ViewBindings.findChildViewById(rootView, id);
      if (containerActivationCode == null) {
        break missingId;
      }
      // The nested bind runs its own checks on the container's children and reports its own
      // missing ID through Preconditions.fail; its return value is passed to the constructor as
      // is.
      SumupActivationCodeBinding binding = SumupActivationCodeBinding.bind(containerActivationCode);

      id = R.id.container_header;
      ConstraintLayout containerHeader =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      // The guidelines are optional and may be null.
      Guideline guidelineLeft =
          (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_left);
      Guideline guidelineRight =
          (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_right);

      // id is not reassigned for the guidelines, so it still holds container_header here and is
      // set afresh before the next required lookup.
      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      IndeterminateCircularProgress loadingIndicator =
          (IndeterminateCircularProgress) ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.primary_tile_container;
      ConstraintLayout primaryTileContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (primaryTileContainer == null) {
        break missingId;
      }

      id = R.id.secondary_tile_container;
      FrameLayout secondaryTileContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondaryTileContainer == null) {
        break missingId;
      }

      id = R.id.toggle_group;
      Group toggleGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.toggle_reader_payments;
      SwitchMaterial toggleReaderPayments =
          (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (toggleReaderPayments == null) {
        break missingId;
      }

      id = R.id.tv_header_primary;
      TextView tvHeaderPrimary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderPrimary == null) {
        break missingId;
      }

      id = R.id.tv_header_secondary;
      TextView tvHeaderSecondary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSecondary == null) {
        break missingId;
      }

      // Reached only when every required lookup and the nested bind have run; guidelineLeft and
      // guidelineRight are passed as found, possibly null.
      return new SumupActivityCardReaderPageBinding((ConstraintLayout) rootView, btnFooter,
          binding, containerHeader, guidelineLeft, guidelineRight, linearLayout2, loadingIndicator,
          primaryTileContainer, secondaryTileContainer, toggleGroup, toggleReaderPayments,
          tvHeaderPrimary, tvHeaderSecondary);
    }
    // The message uses the resource name of whichever required ID stopped the walk; the guideline
    // IDs can never appear here.
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
