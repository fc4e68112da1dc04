/*
 * Binds the layout from R.layout.sumup_fragment_container_transparent in the same shape as the
 * plain container binding. The FrameLayout root doubles as fragmentContainer, so both fields refer
 * to one view and bind does no child lookups.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvevo.merchant.reader.R;

import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupFragmentContainerTransparentBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * This is the same object that getRoot returns, so adding fragments or views to it changes the
   * root directly.
   */
  public final FrameLayout fragmentContainer;

  public static SumupFragmentContainerTransparentBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentContainerTransparentBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_fragment_container_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentContainerTransparentBinding bind(View rootView) {
    // A null root is the one failure case. The return null runs only if
    // Preconditions.throwNullPointer returns normally.
    if (rootView == null) {
      Preconditions.throwNullPointer("rootView");
      return null;
    }

    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new SumupFragmentContainerTransparentBinding((FrameLayout) rootView, fragmentContainer);
  }

  private SumupFragmentContainerTransparentBinding(FrameLayout rootView,
      FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
