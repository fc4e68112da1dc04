/*
 * Binds a layout whose only element is the progress ImageView itself. There are no children to
 * look up, so bind only checks for null and casts the root. As a result, getRoot and
 * indeterminateProgress return the same object.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;

import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupIndeterminateCircularProgressBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView indeterminateProgress;

  private SumupIndeterminateCircularProgressBinding(@NonNull ImageView rootView,
      @NonNull ImageView indeterminateProgress) {
    this.rootView = rootView;
    this.indeterminateProgress = indeterminateProgress;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupIndeterminateCircularProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupIndeterminateCircularProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_indeterminate_circular_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupIndeterminateCircularProgressBinding bind(@NonNull View rootView) {
    // Only null is rejected here; the message names the parameter, and if Preconditions.fail
    // returns, bind gives back null.
    if (rootView == null) {
      Preconditions.fail("rootView");
      return null;
    }

    // No child lookup: the root is the progress image, so a root that is not an ImageView throws
    // ClassCastException at this cast.
    ImageView indeterminateProgress = (ImageView) rootView;

    // The same reference is passed twice, so both fields point at one view.
    return new SumupIndeterminateCircularProgressBinding((ImageView) rootView,
      indeterminateProgress);
  }
}
