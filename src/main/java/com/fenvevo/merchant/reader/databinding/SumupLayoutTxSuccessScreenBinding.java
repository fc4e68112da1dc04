/*
 * Binds two required container views of a layout resource to typed fields. inflate attaches the
 * layout's views to a non-null parent, and bind looks up both below that parent, returning a
 * binding only if both exist.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupLayoutTxSuccessScreenBinding implements ViewBinding {
  private final View rootView;

  public final RelativeLayout layoutSuccessOverlay;

  public final LinearLayout share;

  private SumupLayoutTxSuccessScreenBinding(View rootView,
      RelativeLayout layoutSuccessOverlay, LinearLayout share) {
    this.rootView = rootView;
    this.layoutSuccessOverlay = layoutSuccessOverlay;
    this.share = share;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SumupLayoutTxSuccessScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // parent must be non-null since it receives the views and becomes the binding root; otherwise
    // Preconditions.fail gets "parent" and null is returned.
    if (parent == null) {
      Preconditions.fail("parent");
      return null;
    }
    inflater.inflate(R.layout.sumup_layout_tx_success_screen, parent);
    return bind(parent);
  }

  public static SumupLayoutTxSuccessScreenBinding bind(View rootView) {
    int id;
    // id is set before each search so a break reports the first absent view; if
    // layout_success_overlay is missing, the share lookup is skipped and the message names
    // R.id.layout_success_overlay.
    missingId: {
      id = R.id.layout_success_overlay;
      RelativeLayout layoutSuccessOverlay =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSuccessOverlay == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      return new SumupLayoutTxSuccessScreenBinding(rootView, layoutSuccessOverlay, share);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
