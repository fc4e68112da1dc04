/*
 * Wraps the inflated sumup_activity_login layout, a ConstraintLayout with two Guideline children,
 * in a ViewBinding. The inflate overloads build the view hierarchy and hand it to bind, which
 * finds each guideline by id and creates the binding. bind can also be called directly on a view
 * that was inflated elsewhere. The root is stored twice, privately for getRoot and publicly as
 * rootView, and both hold the same object.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.fenvevo.merchant.reader.R;

import androidx.core.view.ViewCompat;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupActivityLoginBinding implements ViewBinding {
  private final ConstraintLayout rootView_;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final ConstraintLayout rootView;

  private SumupActivityLoginBinding(ConstraintLayout rootView_,
      Guideline guidelineLeft, Guideline guidelineRight,
      ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  public static SumupActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build layout params for
    // the root from it. Attaching is done separately below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.sumup_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupActivityLoginBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching. A break therefore leaves id at the view that was not
    // found, and the message below reports that resource's name.
    missingId: {
      id = R.id.guideline_left;
      Guideline guidelineLeft = (Guideline) ViewCompat.requireViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = (Guideline) ViewCompat.requireViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      // The root is cast again for the public rootView field. A root that is not a
      // ConstraintLayout throws ClassCastException at this cast.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      return new SumupActivityLoginBinding((ConstraintLayout) rootView, guidelineLeft,
          guidelineRight, rootView_);
    }
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
