/*
 * Binds the sumup_item_reset_option layout: a MaterialCardView root with a ConstraintLayout
 * container, a Barrier, three ImageViews, a ProgressBar, and title and description TextViews. The
 * inflate overloads inflate the layout and pass its root to bind. bind requires all eight
 * children, looks them up in a fixed order and stops at the first one absent. The root is stored
 * twice, as rootView and as readerItemRoot.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupItemResetOptionBinding implements ViewBinding {
  private final MaterialCardView rootView;

  /**
   * Required like the visible children, so a layout lacking it fails binding.
   */
  public final Barrier barrier;

  public final ConstraintLayout itemContainer;

  public final ImageView ivConfirmation;

  public final ImageView ivIcon;

  public final ImageView ivNavigationIcon;

  public final ProgressBar progressBar;

  /**
   * Same instance as rootView, taken from the view passed to bind rather than looked up.
   */
  public final MaterialCardView readerItemRoot;

  public final TextView tvDescription;

  public final TextView tvTitle;

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so root layout_ attributes are not resolved.
   */
  public static SumupItemResetOptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private SumupItemResetOptionBinding(MaterialCardView rootView, Barrier barrier,
      ConstraintLayout itemContainer, ImageView ivConfirmation,
      ImageView ivIcon, ImageView ivNavigationIcon,
      ProgressBar progressBar, MaterialCardView readerItemRoot,
      TextView tvDescription, TextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.itemContainer = itemContainer;
    this.ivConfirmation = ivConfirmation;
    this.ivIcon = ivIcon;
    this.ivNavigationIcon = ivNavigationIcon;
    this.progressBar = progressBar;
    this.readerItemRoot = readerItemRoot;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  public static SumupItemResetOptionBinding bind(View view) {
    int id;
    // Order is barrier, item_container, iv_confirmation, iv_icon, iv_navigation_icon,
    // progress_bar, tv_description, tv_title, and id tracks the current lookup; if only
    // progress_bar is missing, five lookups pass and the message names progress_bar.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(view, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.item_container;
      ConstraintLayout itemContainer = ViewBindings.findChildViewById(view, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.iv_confirmation;
      ImageView ivConfirmation = ViewBindings.findChildViewById(view, id);
      if (ivConfirmation == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(view, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_navigation_icon;
      ImageView ivNavigationIcon = ViewBindings.findChildViewById(view, id);
      if (ivNavigationIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast comes after six lookups and before the two text lookups, so a root that is not a
      // card throws ClassCastException here.
      MaterialCardView readerItemRoot = (MaterialCardView) view;

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(view, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SumupItemResetOptionBinding((MaterialCardView) view, barrier, itemContainer,
          ivConfirmation, ivIcon, ivNavigationIcon, progressBar, readerItemRoot, tvDescription,
          tvTitle);
    }
    // Reached only via break, with id on the first missing child; if Preconditions.fail returns,
    // bind returns null.
    Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    return null;
  }

  public static SumupItemResetOptionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.sumup_item_reset_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
