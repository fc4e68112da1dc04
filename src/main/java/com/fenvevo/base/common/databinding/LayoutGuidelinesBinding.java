/*
 * View binding for a layout with a left and a right ConstraintLayout Guideline, whose views are
 * inflated straight into a caller-given parent instead of under a root of their own. inflate()
 * adds the layout to the parent, then bind() looks up both guidelines beneath that parent, so the
 * binding's root is the parent itself.
 */
package com.fenvevo.base.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.fenvevo.base.common.R;

import unnamed.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

public final class LayoutGuidelinesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  private LayoutGuidelinesBinding(@NonNull View rootView, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuidelinesBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id is set just before each lookup, so a break leaves id naming the first
    // guideline that was not found, and the code after the block builds its message from that id.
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
    // Reached only after a failed lookup; getResourceName expands the id to its full resource
    // name. The return null below is reached only if throwNullPointer returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static LayoutGuidelinesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must not be null, because the layout is attached to it and bind() then searches
    // it for the guidelines.
    if (parent == null) {
      Preconditions.throwNullPointer("parent");
      return null;
    }
    // The two-argument LayoutInflater.inflate attaches the layout to parent, so no separate
    // addView is needed before binding.
    inflater.inflate(R.layout.layout_guidelines, parent);
    return bind(parent);
  }
}
