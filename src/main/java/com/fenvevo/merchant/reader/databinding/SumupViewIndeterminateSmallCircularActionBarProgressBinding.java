/*
 * Binds a layout that exposes no child views, only its LinearLayout root. inflate builds the tree,
 * attaches it to parent when asked, and passes the root to bind. bind checks the root for null and
 * wraps it. No IDs are looked up, so the missing-view error path used by the bindings with
 * children does not exist here.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;

import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupViewIndeterminateSmallCircularActionBarProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SumupViewIndeterminateSmallCircularActionBarProgressBinding(
      @NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupViewIndeterminateSmallCircularActionBarProgressBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupViewIndeterminateSmallCircularActionBarProgressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.sumup_view_indeterminate_small_circular_action_bar_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupViewIndeterminateSmallCircularActionBarProgressBinding bind(
      @NonNull View rootView) {
    if (rootView == null) {
      Preconditions.throwNullPointer("rootView");
      return null;
    }

    return new SumupViewIndeterminateSmallCircularActionBarProgressBinding((LinearLayout) rootView);
  }
}
