/*
 * Binds sumup_button_close, whose root is a lone ImageView. btnClose and getRoot are that same
 * view, taken by casting the root rather than by an id lookup. inflate builds the view, adds it to
 * parent only when asked, and passes it to bind.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvevo.merchant.reader.R;

import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupButtonCloseBinding implements ViewBinding {
  private final ImageView rootView;

  public final ImageView btnClose;

  private SumupButtonCloseBinding(ImageView rootView, ImageView btnClose) {
    this.rootView = rootView;
    this.btnClose = btnClose;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  public static SumupButtonCloseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupButtonCloseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_button_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null input leads to a fail call with rootView and a null result. A root that is not an
   * ImageView throws ClassCastException at the cast below.
   */
  public static SumupButtonCloseBinding bind(View rootView) {
    if (rootView == null) {
      Preconditions.fail("rootView");
      return null;
    }

    ImageView btnClose = (ImageView) rootView;

    return new SumupButtonCloseBinding((ImageView) rootView, btnClose);
  }
}
