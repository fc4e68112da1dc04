/*
 * Gives typed access to the manual card entry form under a ScrollView root: fields for card
 * number, expiry month and year, and CVV, their titles, a card icon, a pay button and layout
 * containers. bind resolves every one of the twelve child views by id in a fixed sequence and
 * treats each as required, so the first missing id aborts binding with that resource's name.
 * inflate is the usual entry point and always ends in bind. The fields are fixed after
 * construction, and the class adds no input handling of its own.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupFragmentManualEntryBinding implements ViewBinding {
  private final ScrollView rootView;

  public final EditText cardCvvField;

  public final TextView cardCvvTitle;

  public final TextView cardExpireTitle;

  public final ImageView cardIcon;

  public final EditText cardNumberField;

  public final TextView cardNumberTitle;

  public final EditText expireMonthField;

  public final EditText expireYearField;

  public final LinearLayout linearLayout;

  /**
   * Typed as a plain View, so bind does no cast on it and accepts any view type with id
   * margin_view.
   */
  public final View marginView;

  public final MaterialButton payButton;

  public final MaterialCardView topContainer;

  public static SumupFragmentManualEntryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentManualEntryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so parent only supplies layout params. Attaching is done
    // explicitly below and needs a non-null parent.
    View root = inflater.inflate(R.layout.sumup_fragment_manual_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentManualEntryBinding bind(View rootView) {
    int id;
    // Lookup order is card_cvv_field, card_cvv_title, card_expire_title, card_icon,
    // card_number_field, card_number_title, expire_month_field, expire_year_field, linearLayout,
    // margin_view, pay_button, top_container. The earliest missing one in this order is the one
    // reported, for example card_icon when both card_icon and pay_button are absent.
    missingId: {
      id = R.id.card_cvv_field;
      EditText cardCvvField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (cardCvvField == null) {
        break missingId;
      }

      id = R.id.card_cvv_title;
      TextView cardCvvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cardCvvTitle == null) {
        break missingId;
      }

      id = R.id.card_expire_title;
      TextView cardExpireTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cardExpireTitle == null) {
        break missingId;
      }

      id = R.id.card_icon;
      ImageView cardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_number_field;
      EditText cardNumberField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (cardNumberField == null) {
        break missingId;
      }

      id = R.id.card_number_title;
      TextView cardNumberTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTitle == null) {
        break missingId;
      }

      id = R.id.expire_month_field;
      EditText expireMonthField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (expireMonthField == null) {
        break missingId;
      }

      id = R.id.expire_year_field;
      EditText expireYearField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (expireYearField == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.margin_view;
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = R.id.pay_button;
      MaterialButton payButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.top_container;
      // The cast to MaterialCardView throws ClassCastException if the layout declares
      // top_container as another view type.
      MaterialCardView topContainer = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded, so none of the fields is null. A root
      // other than a ScrollView makes this cast throw.
      return new SumupFragmentManualEntryBinding((ScrollView) rootView, cardCvvField, cardCvvTitle,
          cardExpireTitle, cardIcon, cardNumberField, cardNumberTitle, expireMonthField,
          expireYearField, linearLayout, marginView, payButton, topContainer);
    }
    // Builds the error text from the failing id, for example naming top_container if only that
    // view is missing. The return null runs only if the Preconditions call returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }

  private SumupFragmentManualEntryBinding(ScrollView rootView,
      EditText cardCvvField, TextView cardCvvTitle,
      TextView cardExpireTitle, ImageView cardIcon,
      EditText cardNumberField, TextView cardNumberTitle,
      EditText expireMonthField, EditText expireYearField,
      LinearLayout linearLayout, View marginView, MaterialButton payButton,
      MaterialCardView topContainer) {
    this.rootView = rootView;
    this.cardCvvField = cardCvvField;
    this.cardCvvTitle = cardCvvTitle;
    this.cardExpireTitle = cardExpireTitle;
    this.cardIcon = cardIcon;
    this.cardNumberField = cardNumberField;
    this.cardNumberTitle = cardNumberTitle;
    this.expireMonthField = expireMonthField;
    this.expireYearField = expireYearField;
    this.linearLayout = linearLayout;
    this.marginView = marginView;
    this.payButton = payButton;
    this.topContainer = topContainer;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
