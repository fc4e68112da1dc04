/*
 * Wraps a layout whose root is itself a ProgressBar, so the binding has no child lookups: inflate
 * creates the view and bind only null-checks and casts it.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenvevo.merchant.reader.R;

import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class PaginationLoadingViewHolderBinding implements ViewBinding {
  private final ProgressBar rootView;

  private PaginationLoadingViewHolderBinding(ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  public ProgressBar getRoot() {
    return rootView;
  }

  public static PaginationLoadingViewHolderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PaginationLoadingViewHolderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pagination_loading_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null root goes to Preconditions.fail, and null is returned if that call comes back; a
   * non-null root that is not a ProgressBar throws ClassCastException at the cast.
   */
  public static PaginationLoadingViewHolderBinding bind(View rootView) {
    if (rootView == null) {
      Preconditions.fail("rootView");
      return null;
    }
    return new PaginationLoadingViewHolderBinding((ProgressBar) rootView);
  }
}
