/*
 * Binds four required views of a layout resource to typed fields. inflate attaches the layout's
 * views to a non-null parent, and bind looks them up below that parent. bind returns a binding
 * only when all four were found.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ui.views.IndeterminateCircularProgress;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupLayoutTxSuccessOverlayBinding implements ViewBinding {
  /**
   * Lookup root; after inflate this is the parent passed in rather than a newly inflated view.
   */
  private final View rootView;

  public final IndeterminateCircularProgress autoReceiptsProgress;

  public final View dividerCenter;

  public final ImageView topImage;

  public final TextView topTitle;

  private SumupLayoutTxSuccessOverlayBinding(View rootView,
      IndeterminateCircularProgress autoReceiptsProgress, View dividerCenter,
      ImageView topImage, TextView topTitle) {
    this.rootView = rootView;
    this.autoReceiptsProgress = autoReceiptsProgress;
    this.dividerCenter = dividerCenter;
    this.topImage = topImage;
    this.topTitle = topTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SumupLayoutTxSuccessOverlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is rejected because the views have nowhere to attach and no root to search
    // from; Preconditions.fail gets "parent" and null follows.
    if (parent == null) {
      Preconditions.fail("parent");
      return null;
    }
    inflater.inflate(R.layout.sumup_layout_tx_success_overlay, parent);
    return bind(parent);
  }

  public static SumupLayoutTxSuccessOverlayBinding bind(View rootView) {
    int id;
    // Lookups run in field order and each records its ID first, so if top_image is the first
    // absent view, the break leaves id at R.id.top_image and the message below names it.
    missingId: {
      id = R.id.auto_receipts_progress;
      IndeterminateCircularProgress autoReceiptsProgress =
          (IndeterminateCircularProgress) ViewBindings.findChildViewById(rootView, id);
      if (autoReceiptsProgress == null) {
        break missingId;
      }

      id = R.id.divider_center;
      View dividerCenter = ViewBindings.findChildViewById(rootView, id);
      if (dividerCenter == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      return new SumupLayoutTxSuccessOverlayBinding(rootView, autoReceiptsProgress, dividerCenter,
          topImage, topTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
