/*
 * View binding for a layout made of a single ImageView that is itself the close button. inflate()
 * builds it and attaches it to a parent when asked, and bind() exposes that one view both as the
 * root and as btnClose.
 */
package com.fenvevo.base.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.base.common.R;

import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

public final class SumupButtonCloseBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Refers to the same ImageView object as rootView, because the layout's root is the button.
   */
  @NonNull
  public final ImageView btnClose;

  private SumupButtonCloseBinding(@NonNull ImageView rootView, @NonNull ImageView btnClose) {
    this.rootView = rootView;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupButtonCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupButtonCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout params; addView below attaches the
    // view and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_button_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupButtonCloseBinding bind(@NonNull View rootView) {
    // A null root is passed to Preconditions.throwNullPointer instead of reaching the casts below;
    // a non-null root that is not an ImageView throws ClassCastException.
    if (rootView == null) {
      Preconditions.throwNullPointer("rootView");
      return null;
    }

    ImageView btnClose = (ImageView) rootView;

    return new SumupButtonCloseBinding((ImageView) rootView, btnClose);
  }
}
