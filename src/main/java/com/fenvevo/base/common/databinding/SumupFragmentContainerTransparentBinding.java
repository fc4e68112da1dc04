/*
 * View binding for a layout whose single root FrameLayout doubles as fragmentContainer, built in
 * the same way as the non-transparent container binding. inflate() builds the layout and attaches
 * it to a parent when asked, and bind() null-checks the root and wraps it without any child
 * lookup.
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

public final class SumupFragmentContainerTransparentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same FrameLayout object as rootView, because the layout's root is the container.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private SumupFragmentContainerTransparentBinding(@NonNull FrameLayout rootView,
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
  public static SumupFragmentContainerTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentContainerTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; addView below does the
    // attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_fragment_container_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentContainerTransparentBinding bind(@NonNull View rootView) {
    // A null root is reported to Preconditions.throwNullPointer before any cast; a non-null root
    // must be a FrameLayout or the casts throw ClassCastException.
    if (rootView == null) {
      Preconditions.throwNullPointer("rootView");
      return null;
    }

    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new SumupFragmentContainerTransparentBinding((FrameLayout) rootView, fragmentContainer);
  }
}
