/*
 * Binds fourteen required views of a layout resource to typed fields: buttons, labels, containers,
 * a card and two notification toast views. inflate attaches the layout's views to a non-null
 * parent and calls bind on that parent. bind searches below its root for each ID in turn and
 * builds the binding through the private constructor only after all fourteen were found. If any is
 * absent, the search stops at the first gap, its resource name goes to Preconditions.fail and null
 * is returned.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.button.MaterialButton;
import com.fenvevo.designlib.circuitui.components.SumUpNotificationToast;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupLayoutTxSuccessReceiptBtnsBinding implements ViewBinding {
  /**
   * The root the lookups searched below; for bindings made by inflate it is the caller's parent,
   * which may also hold views this binding does not reference.
   */
  private final View rootView;

  public final LinearLayout autoReceiptButtonLayout;

  public final LinearLayout autoReceiptDescriptionHolder;

  public final TextView autoReceiptLabel;

  public final TextView autoReceiptState;

  public final MaterialCardView autoReceiptsDescriptionCard;

  public final TextView autoReceiptsPrivacyPolicyDescription;

  public final MaterialButton btnStopAutoReceipts;

  public final MaterialButton receiptBtnDone;

  public final MaterialButton receiptBtnSend;

  public final MaterialButton receiptBtnSkip;

  public final LinearLayout receiptButtonLayout;

  public final FrameLayout receiptButtonLayoutHolder;

  /**
   * Both toast fields share one view type, so only their IDs in bind tell them apart.
   */
  public final SumUpNotificationToast unsubscribeFailedNotificationToast;

  public final SumUpNotificationToast unsubscribeSuccessNotificationToast;

  /**
   * Private and reached only from bind. Several parameters share a type (four buttons, three
   * linear layouts, three text views, two toasts), so a reordering here or at the call in bind
   * would still compile while wiring fields to the wrong views.
   */
  private SumupLayoutTxSuccessReceiptBtnsBinding(View rootView,
      LinearLayout autoReceiptButtonLayout,
      LinearLayout autoReceiptDescriptionHolder, TextView autoReceiptLabel,
      TextView autoReceiptState,
      MaterialCardView autoReceiptsDescriptionCard,
      TextView autoReceiptsPrivacyPolicyDescription,
      MaterialButton btnStopAutoReceipts, MaterialButton receiptBtnDone,
      MaterialButton receiptBtnSend, MaterialButton receiptBtnSkip,
      LinearLayout receiptButtonLayout,
      FrameLayout receiptButtonLayoutHolder,
      SumUpNotificationToast unsubscribeFailedNotificationToast,
      SumUpNotificationToast unsubscribeSuccessNotificationToast) {
    this.rootView = rootView;
    this.autoReceiptButtonLayout = autoReceiptButtonLayout;
    this.autoReceiptDescriptionHolder = autoReceiptDescriptionHolder;
    this.autoReceiptLabel = autoReceiptLabel;
    this.autoReceiptState = autoReceiptState;
    this.autoReceiptsDescriptionCard = autoReceiptsDescriptionCard;
    this.autoReceiptsPrivacyPolicyDescription = autoReceiptsPrivacyPolicyDescription;
    this.btnStopAutoReceipts = btnStopAutoReceipts;
    this.receiptBtnDone = receiptBtnDone;
    this.receiptBtnSend = receiptBtnSend;
    this.receiptBtnSkip = receiptBtnSkip;
    this.receiptButtonLayout = receiptButtonLayout;
    this.receiptButtonLayoutHolder = receiptButtonLayoutHolder;
    this.unsubscribeFailedNotificationToast = unsubscribeFailedNotificationToast;
    this.unsubscribeSuccessNotificationToast = unsubscribeSuccessNotificationToast;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SumupLayoutTxSuccessReceiptBtnsBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // parent is required: the layout's views are attached to it and it becomes the root bind
    // searches; when null, Preconditions.fail gets "parent" and null is returned.
    if (parent == null) {
      Preconditions.fail("parent");
      return null;
    }
    // Because parent is non-null, this inflate overload attaches the new views to it; the returned
    // view is not kept because bind works from parent.
    inflater.inflate(R.layout.sumup_layout_tx_success_receipt_btns, parent);
    return bind(parent);
  }

  public static SumupLayoutTxSuccessReceiptBtnsBinding bind(View rootView) {
    int id;
    // Every step assigns id before its lookup, so a break out of this block leaves id at the first
    // missing view. For instance, if the six auto-receipt views are found but
    // btn_stop_auto_receipts is not, the remaining seven lookups are skipped and the message names
    // R.id.btn_stop_auto_receipts.
    missingId: {
      id = R.id.auto_receipt_button_layout;
      // findChildViewById searches the descendants of rootView but not rootView itself, and yields
      // null when nothing carries the ID; a match of another class fails the cast with
      // ClassCastException.
      LinearLayout autoReceiptButtonLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptButtonLayout == null) {
        break missingId;
      }

      id = R.id.auto_receipt_description_holder;
      LinearLayout autoReceiptDescriptionHolder =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptDescriptionHolder == null) {
        break missingId;
      }

      id = R.id.auto_receipt_label;
      TextView autoReceiptLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptLabel == null) {
        break missingId;
      }

      id = R.id.auto_receipt_state;
      TextView autoReceiptState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptState == null) {
        break missingId;
      }

      id = R.id.auto_receipts_description_card;
      MaterialCardView autoReceiptsDescriptionCard =
          (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptsDescriptionCard == null) {
        break missingId;
      }

      id = R.id.auto_receipts_privacy_policy_description;
      TextView autoReceiptsPrivacyPolicyDescription =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptsPrivacyPolicyDescription == null) {
        break missingId;
      }

      id = R.id.btn_stop_auto_receipts;
      MaterialButton btnStopAutoReceipts = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnStopAutoReceipts == null) {
        break missingId;
      }

      id = R.id.receipt_btn_done;
      MaterialButton receiptBtnDone = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (receiptBtnDone == null) {
        break missingId;
      }

      id = R.id.receipt_btn_send;
      MaterialButton receiptBtnSend = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (receiptBtnSend == null) {
        break missingId;
      }

      id = R.id.receipt_btn_skip;
      MaterialButton receiptBtnSkip = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (receiptBtnSkip == null) {
        break missingId;
      }

      id = R.id.receipt_button_layout;
      LinearLayout receiptButtonLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (receiptButtonLayout == null) {
        break missingId;
      }

      // Lookup order carries no hierarchy meaning: every search starts from rootView, so the order
      // only decides which missing ID gets reported first.
      id = R.id.receipt_button_layout_holder;
      FrameLayout receiptButtonLayoutHolder =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (receiptButtonLayoutHolder == null) {
        break missingId;
      }

      id = R.id.unsubscribe_failed_notification_toast;
      SumUpNotificationToast unsubscribeFailedNotificationToast =
          (SumUpNotificationToast) ViewBindings.findChildViewById(rootView, id);
      if (unsubscribeFailedNotificationToast == null) {
        break missingId;
      }

      id = R.id.unsubscribe_success_notification_toast;
      SumUpNotificationToast unsubscribeSuccessNotificationToast =
          (SumUpNotificationToast) ViewBindings.findChildViewById(rootView, id);
      if (unsubscribeSuccessNotificationToast == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; with repeated types, that
      // order is the only thing tying each found view to its field.
      return new SumupLayoutTxSuccessReceiptBtnsBinding(rootView, autoReceiptButtonLayout,
          autoReceiptDescriptionHolder, autoReceiptLabel, autoReceiptState,
          autoReceiptsDescriptionCard, autoReceiptsPrivacyPolicyDescription, btnStopAutoReceipts,
          receiptBtnDone, receiptBtnSend, receiptBtnSkip, receiptButtonLayout,
          receiptButtonLayoutHolder, unsubscribeFailedNotificationToast,
          unsubscribeSuccessNotificationToast);
    }
    // getResourceName gives the full resource name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
