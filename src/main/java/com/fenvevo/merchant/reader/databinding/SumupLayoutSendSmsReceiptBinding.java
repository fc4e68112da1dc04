/*
 * Binds the SMS-receipt layout: inflate produces a detached RelativeLayout root, optionally adds
 * it to a parent, and bind collects three required children by id. The root is stored twice,
 * privately for getRoot and publicly as rootView, both holding the same reference.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.designlib.circuitui.components.SumUpTextField;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupLayoutSendSmsReceiptBinding implements ViewBinding {
  /**
   * Backs getRoot; the trailing underscore keeps it apart from the public rootView field, which
   * holds the same object.
   */
  private final RelativeLayout rootView_;

  public final MaterialButton receiptBtnSend;

  public final SumUpTextField receiptPhone;

  public final LinearLayout receiptPhoneLayout;

  /**
   * Set from the root cast in bind, so it is never null and is the same reference getRoot returns.
   */
  public final RelativeLayout rootView;

  private SumupLayoutSendSmsReceiptBinding(RelativeLayout rootView_,
      MaterialButton receiptBtnSend, SumUpTextField receiptPhone,
      LinearLayout receiptPhoneLayout, RelativeLayout rootView) {
    this.rootView_ = rootView_;
    this.receiptBtnSend = receiptBtnSend;
    this.receiptPhone = receiptPhone;
    this.receiptPhoneLayout = receiptPhoneLayout;
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView_;
  }

  public static SumupLayoutSendSmsReceiptBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupLayoutSendSmsReceiptBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_layout_send_sms_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupLayoutSendSmsReceiptBinding bind(View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.receipt_btn_send;
      MaterialButton receiptBtnSend = ViewBindings.findChildViewById(rootView, id);
      if (receiptBtnSend == null) {
        break missingId;
      }

      id = R.id.receipt_phone;
      SumUpTextField receiptPhone = ViewBindings.findChildViewById(rootView, id);
      if (receiptPhone == null) {
        break missingId;
      }

      id = R.id.receipt_phone_layout;
      LinearLayout receiptPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiptPhoneLayout == null) {
        break missingId;
      }

      // The root is cast instead of searched, since findChildViewById only looks below it; a root
      // that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      return new SumupLayoutSendSmsReceiptBinding((RelativeLayout) rootView, receiptBtnSend,
          receiptPhone, receiptPhoneLayout, rootContainer);
    }
    // Names the first missing view, for example receipt_phone when receiptBtnSend was found but
    // receiptPhone was not; null is returned only if fail returns.
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
