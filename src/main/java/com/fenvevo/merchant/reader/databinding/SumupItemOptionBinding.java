/*
 * Binds the sumup_item_option layout: a LinearLayout root with a section title, a
 * MaterialCardView, an inner LinearLayout, an option image, a checkmark image, and name and
 * subtitle TextViews. The inflate overloads inflate the layout and hand the root to bind. bind
 * requires all seven children, checks them in a fixed order and stops at the first one missing.
 * Every field is set once in the constructor and never reassigned.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupItemOptionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivOptionCheckmark;

  public final ImageView ivOptionImage;

  public final MaterialCardView optionCardView;

  public final LinearLayout optionLayout;

  public final TextView tvOptionName;

  public final TextView tvOptionSubtitle;

  public final TextView tvSectionTitle;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so root layout_ attributes are not resolved.
   */
  public static SumupItemOptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private SumupItemOptionBinding(LinearLayout rootView,
      ImageView ivOptionCheckmark, ImageView ivOptionImage,
      MaterialCardView optionCardView, LinearLayout optionLayout,
      TextView tvOptionName, TextView tvOptionSubtitle,
      TextView tvSectionTitle) {
    this.rootView = rootView;
    this.ivOptionCheckmark = ivOptionCheckmark;
    this.ivOptionImage = ivOptionImage;
    this.optionCardView = optionCardView;
    this.optionLayout = optionLayout;
    this.tvOptionName = tvOptionName;
    this.tvOptionSubtitle = tvOptionSubtitle;
    this.tvSectionTitle = tvSectionTitle;
  }

  public static SumupItemOptionBinding bind(View view) {
    int id;
    // Seven lookups run in field order, checkmark first and section title last, and id always
    // holds the one just tried; with both the image and the name missing, only iv_option_image is
    // reported because the block exits at the first null.
    missingId: {
      id = R.id.iv_option_checkmark;
      ImageView ivOptionCheckmark = ViewBindings.findChildViewById(view, id);
      if (ivOptionCheckmark == null) {
        break missingId;
      }

      id = R.id.iv_option_image;
      ImageView ivOptionImage = ViewBindings.findChildViewById(view, id);
      if (ivOptionImage == null) {
        break missingId;
      }

      id = R.id.option_card_view;
      MaterialCardView optionCardView = ViewBindings.findChildViewById(view, id);
      if (optionCardView == null) {
        break missingId;
      }

      id = R.id.option_layout;
      LinearLayout optionLayout = ViewBindings.findChildViewById(view, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.tv_option_name;
      TextView tvOptionName = ViewBindings.findChildViewById(view, id);
      if (tvOptionName == null) {
        break missingId;
      }

      id = R.id.tv_option_subtitle;
      TextView tvOptionSubtitle = ViewBindings.findChildViewById(view, id);
      if (tvOptionSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(view, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast runs only after all seven lookups succeed, and
      // any other root type throws ClassCastException.
      return new SumupItemOptionBinding((LinearLayout) view, ivOptionCheckmark, ivOptionImage,
          optionCardView, optionLayout, tvOptionName, tvOptionSubtitle, tvSectionTitle);
    }
    // Reached only via break; if Preconditions.fail returns, bind returns null.
    Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    return null;
  }

  public static SumupItemOptionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; with attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.sumup_item_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
