/*
 * Binds a pager and its PagerContainer that are inflated directly into a caller-supplied parent,
 * which becomes the binding's root. inflate attaches the layout's views to parent and then binds
 * parent. Both children are therefore looked up beneath it, and getRoot returns the caller's view
 * group.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ui.views.PagerContainer;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupViewSetupPagerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final PagerContainer pagerContainer;

  private SumupViewSetupPagerBinding(@NonNull View rootView, @NonNull ViewPager pager,
      @NonNull PagerContainer pagerContainer) {
    this.rootView = rootView;
    this.pager = pager;
    this.pagerContainer = pagerContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupViewSetupPagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      Preconditions.throwNullPointer("parent");
      return null;
    }
    // With a non-null root and no attach flag, the inflater attaches the inflated views to parent,
    // which is why bind receives parent.
    inflater.inflate(R.layout.sumup_view_setup_pager, parent);
    return bind(parent);
  }

  @NonNull
  public static SumupViewSetupPagerBinding bind(@NonNull View rootView) {
    int id;
    // pager is checked before pager_container, and id keeps the ID of the check that failed. A
    // layout lacking only pager_container therefore reports that ID.
    missingId: {
      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_container;
      PagerContainer pagerContainer = (PagerContainer) ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      return new SumupViewSetupPagerBinding(rootView, pager, pagerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
