/*
 * Binds a layout whose root view is itself the fragment container, a FrameLayout. No child lookup
 * is needed, and the binding holds the same view twice, as rootView and as fragmentContainer.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvevo.merchant.reader.R;

import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupFragmentContainerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout fragmentContainer;

  public static SumupFragmentContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentContainerBinding bind(View rootView) {
    // Unlike the lookup-based bindings, the only failure checked here is a null root, reported
    // through Preconditions with the name rootView.
    if (rootView == null) {
      Preconditions.throwNullPointer("rootView");
      return null;
    }

    // A root that is not a FrameLayout fails this cast with ClassCastException.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new SumupFragmentContainerBinding((FrameLayout) rootView, fragmentContainer);
  }

  private SumupFragmentContainerBinding(FrameLayout rootView,
      FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
