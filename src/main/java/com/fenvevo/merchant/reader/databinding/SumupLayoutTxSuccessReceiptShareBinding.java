/*
 * Binds a layout resource's single required view, a ViewPager, to a typed field; inflate attaches
 * the layout's views to a non-null parent and bind then looks for the pager below that parent.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupLayoutTxSuccessReceiptShareBinding implements ViewBinding {
  private final View rootView;

  public final ViewPager viewPager;

  private SumupLayoutTxSuccessReceiptShareBinding(View rootView,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SumupLayoutTxSuccessReceiptShareBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent leaves nothing to attach to or search, so Preconditions.fail gets "parent" and
    // null is returned.
    if (parent == null) {
      Preconditions.fail("parent");
      return null;
    }
    inflater.inflate(R.layout.sumup_layout_tx_success_receipt_share, parent);
    return bind(parent);
  }

  public static SumupLayoutTxSuccessReceiptShareBinding bind(View rootView) {
    // With one lookup no labelled block is needed: a null result is handled in place by naming
    // R.id.view_pager in the failure message.
    int id = R.id.view_pager;
    ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
    if (viewPager == null) {
      String missingId = rootView.getResources().getResourceName(id);
      Preconditions.fail("Missing required view with ID: ".concat(missingId));
      return null;
    }
    return new SumupLayoutTxSuccessReceiptShareBinding(rootView, viewPager);
  }
}
