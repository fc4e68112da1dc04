/*
 * View binding for a layout whose root FrameLayout is also exposed as fragmentContainer, so bind()
 * needs no child lookup. inflate() builds the layout and attaches it to a parent when asked, and
 * bind() null-checks the root and wraps it.
 */
package com.fenvevo.base.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.base.common.R;

import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

public final class SumupFragmentContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same FrameLayout object as rootView; the layout has no separate child for it.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private SumupFragmentContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; addView below attaches the view
    // and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentContainerBinding bind(@NonNull View rootView) {
    // A null root is reported to Preconditions.throwNullPointer; otherwise the root must be a
    // FrameLayout or the casts below throw ClassCastException.
    if (rootView == null) {
      Preconditions.throwNullPointer("rootView");
      return null;
    }

    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new SumupFragmentContainerBinding((FrameLayout) rootView, fragmentContainer);
  }
}
