/*
 * Binds sumup_card_reader_detailed, a ConstraintLayout with eighteen child views. They are two
 * buttons, a card, three LinearLayouts, a divider, a Group, two images, an
 * IndeterminateCircularProgress and seven TextViews. bind finds each one by id in alphabetical
 * order of the ids and builds the binding only when all are present; the first missing one ends
 * the search and is named in the failure message. The inflate overloads inflate without attaching,
 * add the view to the parent when asked, and delegate to bind. Every field is final and set once
 * in the constructor.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ui.views.IndeterminateCircularProgress;

import androidx.core.view.ViewCompat;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupCardReaderDetailedBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnFwUpdate;

  public final MaterialButton btnPrimary;

  public final MaterialCardView cardDetailed;

  public final LinearLayout containerAttributeFive;

  public final LinearLayout containerInfo;

  public final LinearLayout containerState;

  /**
   * Held as a plain View, so the layout may use any view type for the divider without changing
   * bind.
   */
  public final View dividerDetails;

  /**
   * A ConstraintLayout helper that applies settings such as visibility to the views it references;
   * it is not their parent.
   */
  public final Group groupReaderFwUpdate;

  public final ImageView ivReaderIcon;

  public final ImageView ivState;

  public final IndeterminateCircularProgress loadingConnect;

  public final TextView tvAttributeFive;

  public final TextView tvAttributeFour;

  public final TextView tvAttributeOne;

  public final TextView tvAttributeThree;

  public final TextView tvAttributeTwo;

  public final TextView tvReaderTitle;

  public final TextView tvState;

  /**
   * Takes the views bind has already found. Many parameters share a type, so the argument order in
   * bind's call must match this signature; a swap would still compile.
   */
  private SumupCardReaderDetailedBinding(ConstraintLayout rootView,
      MaterialButton btnFwUpdate, MaterialButton btnPrimary,
      MaterialCardView cardDetailed, LinearLayout containerAttributeFive,
      LinearLayout containerInfo, LinearLayout containerState,
      View dividerDetails, Group groupReaderFwUpdate,
      ImageView ivReaderIcon, ImageView ivState,
      IndeterminateCircularProgress loadingConnect, TextView tvAttributeFive,
      TextView tvAttributeFour, TextView tvAttributeOne,
      TextView tvAttributeThree, TextView tvAttributeTwo,
      TextView tvReaderTitle, TextView tvState) {
    this.rootView = rootView;
    this.btnFwUpdate = btnFwUpdate;
    this.btnPrimary = btnPrimary;
    this.cardDetailed = cardDetailed;
    this.containerAttributeFive = containerAttributeFive;
    this.containerInfo = containerInfo;
    this.containerState = containerState;
    this.dividerDetails = dividerDetails;
    this.groupReaderFwUpdate = groupReaderFwUpdate;
    this.ivReaderIcon = ivReaderIcon;
    this.ivState = ivState;
    this.loadingConnect = loadingConnect;
    this.tvAttributeFive = tvAttributeFive;
    this.tvAttributeFour = tvAttributeFour;
    this.tvAttributeOne = tvAttributeOne;
    this.tvAttributeThree = tvAttributeThree;
    this.tvAttributeTwo = tvAttributeTwo;
    this.tvReaderTitle = tvReaderTitle;
    this.tvState = tvState;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SumupCardReaderDetailedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupCardReaderDetailedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the ConstraintLayout root that
    // bind expects. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_card_reader_detailed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupCardReaderDetailedBinding bind(View rootView) {
    int id;
    // id tracks the lookup in progress. For example, if btn_fw_update and btn_primary are found
    // but card_detailed is not, the break leaves id at card_detailed and the message below names
    // that resource.
    missingId: {
      id = R.id.btn_fw_update;
      // Each cast checks the found view's type. A view with the right id but another class throws
      // ClassCastException here and never reaches the null check.
      MaterialButton btnFwUpdate = (MaterialButton) ViewCompat.requireViewById(rootView, id);
      if (btnFwUpdate == null) {
        break missingId;
      }

      id = R.id.btn_primary;
      MaterialButton btnPrimary = (MaterialButton) ViewCompat.requireViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.card_detailed;
      MaterialCardView cardDetailed = (MaterialCardView) ViewCompat.requireViewById(rootView, id);
      if (cardDetailed == null) {
        break missingId;
      }

      id = R.id.container_attribute_five;
      LinearLayout containerAttributeFive = (LinearLayout) ViewCompat.requireViewById(rootView, id);
      if (containerAttributeFive == null) {
        break missingId;
      }

      id = R.id.container_info;
      LinearLayout containerInfo = (LinearLayout) ViewCompat.requireViewById(rootView, id);
      if (containerInfo == null) {
        break missingId;
      }

      id = R.id.container_state;
      LinearLayout containerState = (LinearLayout) ViewCompat.requireViewById(rootView, id);
      if (containerState == null) {
        break missingId;
      }

      id = R.id.divider_details;
      // No cast is applied, so only absence can stop the search at this step.
      View dividerDetails = ViewCompat.requireViewById(rootView, id);
      if (dividerDetails == null) {
        break missingId;
      }

      id = R.id.group_reader_fw_update;
      Group groupReaderFwUpdate = (Group) ViewCompat.requireViewById(rootView, id);
      if (groupReaderFwUpdate == null) {
        break missingId;
      }

      id = R.id.iv_reader_icon;
      ImageView ivReaderIcon = (ImageView) ViewCompat.requireViewById(rootView, id);
      if (ivReaderIcon == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = (ImageView) ViewCompat.requireViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.loading_connect;
      IndeterminateCircularProgress loadingConnect = (IndeterminateCircularProgress) ViewCompat.requireViewById(rootView, id);
      if (loadingConnect == null) {
        break missingId;
      }

      id = R.id.tv_attribute_five;
      // The tv_attribute_* views are looked up five, four, one, three, two, which is the
      // alphabetical order of their ids rather than their numeric order. The constructor call uses
      // the same order.
      TextView tvAttributeFive = (TextView) ViewCompat.requireViewById(rootView, id);
      if (tvAttributeFive == null) {
        break missingId;
      }

      id = R.id.tv_attribute_four;
      TextView tvAttributeFour = (TextView) ViewCompat.requireViewById(rootView, id);
      if (tvAttributeFour == null) {
        break missingId;
      }

      id = R.id.tv_attribute_one;
      TextView tvAttributeOne = (TextView) ViewCompat.requireViewById(rootView, id);
      if (tvAttributeOne == null) {
        break missingId;
      }

      id = R.id.tv_attribute_three;
      TextView tvAttributeThree = (TextView) ViewCompat.requireViewById(rootView, id);
      if (tvAttributeThree == null) {
        break missingId;
      }

      id = R.id.tv_attribute_two;
      TextView tvAttributeTwo = (TextView) ViewCompat.requireViewById(rootView, id);
      if (tvAttributeTwo == null) {
        break missingId;
      }

      id = R.id.tv_reader_title;
      TextView tvReaderTitle = (TextView) ViewCompat.requireViewById(rootView, id);
      if (tvReaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = (TextView) ViewCompat.requireViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded. A root that is not a
      // ConstraintLayout throws here only once all eighteen children have been found.
      return new SumupCardReaderDetailedBinding((ConstraintLayout) rootView, btnFwUpdate, btnPrimary,
          cardDetailed, containerAttributeFive, containerInfo, containerState, dividerDetails,
          groupReaderFwUpdate, ivReaderIcon, ivState, loadingConnect, tvAttributeFive, tvAttributeFour,
          tvAttributeOne, tvAttributeThree, tvAttributeTwo, tvReaderTitle, tvState);
    }
    // Reached only through a break. getResourceName turns the stored id into its full
    // package:type/name form for the message, and null is returned after Preconditions.fail.
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
