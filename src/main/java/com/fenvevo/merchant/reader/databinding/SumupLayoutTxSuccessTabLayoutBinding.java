/*
 * Binds a layout resource's single required tab-layout view to a typed field, via inflate into a
 * non-null parent followed by bind on that parent.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvevo.designlib.circuitui.components.SumUpTabLayout;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupLayoutTxSuccessTabLayoutBinding implements ViewBinding {
  private final View rootView;

  public final SumUpTabLayout tabLayout;

  private SumupLayoutTxSuccessTabLayoutBinding(View rootView,
      SumUpTabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SumupLayoutTxSuccessTabLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Null parents are rejected because the views attach to the parent and bind searches it;
    // Preconditions.fail gets "parent" and null is returned.
    if (parent == null) {
      Preconditions.fail("parent");
      return null;
    }
    inflater.inflate(R.layout.sumup_layout_tx_success_tab_layout, parent);
    return bind(parent);
  }

  public static SumupLayoutTxSuccessTabLayoutBinding bind(View rootView) {
    // A found view must be the tab-layout type or the cast throws ClassCastException; an absent
    // one yields a message naming R.id.tab_layout.
    int id = R.id.tab_layout;
    SumUpTabLayout tabLayout = (SumUpTabLayout) ViewBindings.findChildViewById(rootView, id);
    if (tabLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      Preconditions.fail("Missing required view with ID: ".concat(missingId));
      return null;
    }
    return new SumupLayoutTxSuccessTabLayoutBinding(rootView, tabLayout);
  }
}
