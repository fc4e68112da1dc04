/*
 * View binding for a layout whose root is itself a ProgressBar, so there are no child views to
 * look up. inflate() builds the layout, adds it to a parent when asked, and hands the root to
 * bind(), which only checks it for null and casts it.
 */
package com.fenvevo.base.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.base.common.R;

import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

public final class PaginationLoadingViewHolderBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private PaginationLoadingViewHolderBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginationLoadingViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginationLoadingViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only contributes layout params; addView below attaches the
    // view and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pagination_loading_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginationLoadingViewHolderBinding bind(@NonNull View rootView) {
    // A null root goes to Preconditions.throwNullPointer rather than reaching the cast; a non-null
    // root must be a ProgressBar or the cast throws ClassCastException.
    if (rootView == null) {
      Preconditions.throwNullPointer("rootView");
      return null;
    }

    return new PaginationLoadingViewHolderBinding((ProgressBar) rootView);
  }
}
