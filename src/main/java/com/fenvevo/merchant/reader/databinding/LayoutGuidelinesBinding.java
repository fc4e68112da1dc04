/*
 * Binds two guideline views from a layout that is inflated straight into a caller-supplied parent,
 * so the parent itself becomes the binding root. inflate adds the layout's children to that
 * parent, and bind then looks up both guidelines beneath it, returning a binding only when both
 * are found.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Guideline;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class LayoutGuidelinesBinding implements ViewBinding {
  private final View rootView;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  private LayoutGuidelinesBinding(View rootView, Guideline guidelineLeft,
      Guideline guidelineRight) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the layout's views are added directly to it and it is then
   * passed to bind as the root, so getRoot returns the caller's own parent.
   */
  public static LayoutGuidelinesBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      Preconditions.fail("parent");
      return null;
    }
    inflater.inflate(R.layout.layout_guidelines, parent);
    return bind(parent);
  }

  public static LayoutGuidelinesBinding bind(View rootView) {
    int id;
    // id holds the ID last looked up, so after a break the message names the first missing
    // guideline; for example, if only guideline_right is absent, the message carries its resource
    // name.
    missingId: {
      id = R.id.guideline_left;
      Guideline guidelineLeft = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      return new LayoutGuidelinesBinding(rootView, guidelineLeft, guidelineRight);
    }
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
