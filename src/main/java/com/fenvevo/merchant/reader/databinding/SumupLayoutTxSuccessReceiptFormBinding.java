/*
 * Binds seven required views of a layout resource to typed fields, including two design-library
 * text fields. inflate attaches the layout's views to a non-null parent and delegates to bind with
 * that parent. bind looks up each ID below its root and builds the binding only when none is
 * missing; otherwise it names the first missing ID through Preconditions.fail and returns null.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevo.designlib.circuitui.components.SumUpTextField;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupLayoutTxSuccessReceiptFormBinding implements ViewBinding {
  /**
   * Root of the ID searches; when created by inflate it is the caller's parent rather than an
   * inflated view.
   */
  private final View rootView;

  public final TextView autoReceiptDescription;

  public final LinearLayout autoReceiptInfoHolder;

  public final ImageView autoReceiptSentImage;

  public final TextView autoReceiptSentLabel;

  public final FrameLayout contentContainer;

  public final SumUpTextField receiptEmail;

  public final SumUpTextField receiptPhone;

  private SumupLayoutTxSuccessReceiptFormBinding(View rootView,
      TextView autoReceiptDescription,
      LinearLayout autoReceiptInfoHolder, ImageView autoReceiptSentImage,
      TextView autoReceiptSentLabel,
      FrameLayout contentContainer, SumUpTextField receiptEmail,
      SumUpTextField receiptPhone) {
    this.rootView = rootView;
    this.autoReceiptDescription = autoReceiptDescription;
    this.autoReceiptInfoHolder = autoReceiptInfoHolder;
    this.autoReceiptSentImage = autoReceiptSentImage;
    this.autoReceiptSentLabel = autoReceiptSentLabel;
    this.contentContainer = contentContainer;
    this.receiptEmail = receiptEmail;
    this.receiptPhone = receiptPhone;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SumupLayoutTxSuccessReceiptFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Without a parent the views could not be attached or searched, so Preconditions.fail gets
    // "parent" and null is returned.
    if (parent == null) {
      Preconditions.fail("parent");
      return null;
    }
    inflater.inflate(R.layout.sumup_layout_tx_success_receipt_form, parent);
    return bind(parent);
  }

  public static SumupLayoutTxSuccessReceiptFormBinding bind(View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the first missing ID in id; with
    // content_container absent, for example, the two text-field lookups never run and the message
    // names R.id.content_container.
    missingId: {
      id = R.id.auto_receipt_description;
      TextView autoReceiptDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptDescription == null) {
        break missingId;
      }

      id = R.id.auto_receipt_info_holder;
      LinearLayout autoReceiptInfoHolder =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptInfoHolder == null) {
        break missingId;
      }

      id = R.id.auto_receipt_sent_image;
      ImageView autoReceiptSentImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptSentImage == null) {
        break missingId;
      }

      id = R.id.auto_receipt_sent_label;
      TextView autoReceiptSentLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptSentLabel == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.receipt_email;
      // The cast throws ClassCastException if the view under this ID is not the text-field type,
      // so the layout and this class must agree on view classes, not only on IDs.
      SumUpTextField receiptEmail = (SumUpTextField) ViewBindings.findChildViewById(rootView, id);
      if (receiptEmail == null) {
        break missingId;
      }

      id = R.id.receipt_phone;
      SumUpTextField receiptPhone = (SumUpTextField) ViewBindings.findChildViewById(rootView, id);
      if (receiptPhone == null) {
        break missingId;
      }

      // receiptEmail and receiptPhone share a type, so swapping them here would compile but bind
      // each field to the other view.
      return new SumupLayoutTxSuccessReceiptFormBinding(rootView, autoReceiptDescription,
          autoReceiptInfoHolder, autoReceiptSentImage, autoReceiptSentLabel, contentContainer,
          receiptEmail, receiptPhone);
    }
    // The numeric ID is turned into its resource name so the failure message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
