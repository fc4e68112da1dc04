/*
 * Binds a layout resource's views to typed public fields. inflate adds the layout's views straight
 * into a caller-supplied parent and passes that parent to bind. bind looks up nine required
 * descendants by ID and hands them to the private constructor. The constructor is reached only
 * from bind, after every lookup succeeded, so a returned binding has no null view field. When a
 * view is absent, the first missing ID is named through Preconditions.fail and null is returned.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ui.views.IndeterminateCircularProgress;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupLayoutTxFailedScreenBinding implements ViewBinding {
  /**
   * Root the lookups started from; when the binding comes from inflate, this is the caller's
   * parent, not a view created by the inflater.
   */
  private final View rootView;

  public final MaterialButton btnPrimary;

  public final MaterialButton btnSecondary;

  public final LinearLayout buttonContainer;

  public final View divider;

  public final ImageView failImage;

  public final TextView firstMessage;

  public final IndeterminateCircularProgress progressWaitForServer;

  public final TextView secondMessage;

  public final TextView transactionStatus;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private SumupLayoutTxFailedScreenBinding(View rootView,
      MaterialButton btnPrimary,
      MaterialButton btnSecondary,
      LinearLayout buttonContainer, View divider, ImageView failImage,
      TextView firstMessage,
      IndeterminateCircularProgress progressWaitForServer,
      TextView secondMessage, TextView transactionStatus) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.buttonContainer = buttonContainer;
    this.divider = divider;
    this.failImage = failImage;
    this.firstMessage = firstMessage;
    this.progressWaitForServer = progressWaitForServer;
    this.secondMessage = secondMessage;
    this.transactionStatus = transactionStatus;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SumupLayoutTxFailedScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // parent must be non-null because the views are attached to it and it becomes the binding
    // root; with null, Preconditions.fail receives "parent" and null is returned.
    if (parent == null) {
      Preconditions.fail("parent");
      return null;
    }
    // With a non-null root, the two-argument inflate attaches the new views to parent, so
    // bind(parent) can find them below it.
    inflater.inflate(R.layout.sumup_layout_tx_failed_screen, parent);
    return bind(parent);
  }

  public static SumupLayoutTxFailedScreenBinding bind(View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first ID
    // not found and skips the rest; for example, if btn_primary is found but btn_secondary is not,
    // the message names R.id.btn_secondary.
    missingId: {
      id = R.id.btn_primary;
      // findChildViewById searches below rootView, not rootView itself; a view found under the ID
      // but of another class makes the cast throw ClassCastException.
      MaterialButton btnPrimary =
          (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      MaterialButton btnSecondary =
          (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fail_image;
      ImageView failImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (failImage == null) {
        break missingId;
      }

      id = R.id.first_message;
      TextView firstMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstMessage == null) {
        break missingId;
      }

      id = R.id.progress_wait_for_server;
      IndeterminateCircularProgress progressWaitForServer =
          (IndeterminateCircularProgress) ViewBindings.findChildViewById(rootView, id);
      if (progressWaitForServer == null) {
        break missingId;
      }

      id = R.id.second_message;
      TextView secondMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondMessage == null) {
        break missingId;
      }

      id = R.id.transaction_status;
      TextView transactionStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionStatus == null) {
        break missingId;
      }

      return new SumupLayoutTxFailedScreenBinding(rootView, btnPrimary, btnSecondary,
          buttonContainer, divider, failImage, firstMessage, progressWaitForServer, secondMessage,
          transactionStatus);
    }
    // getResourceName turns the numeric ID into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
