/*
 * Binds the sumup_activity_reader_troubleshooting layout. bind finds the single FrameLayout child
 * by id, casts the root to ConstraintLayout, and returns both in a binding whose getRoot gives
 * that root. The inflate overloads inflate the layout without attaching, add it to the parent if
 * asked, then call bind.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvevo.merchant.reader.R;

import androidx.core.view.ViewCompat;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupActivityReaderTroubleshootingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout fragmentContainer;

  private SumupActivityReaderTroubleshootingBinding(ConstraintLayout rootView,
      FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SumupActivityReaderTroubleshootingBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupActivityReaderTroubleshootingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the view is added by hand
    // below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.sumup_activity_reader_troubleshooting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupActivityReaderTroubleshootingBinding bind(View rootView) {
    int id;
    // If the lookup gives null, the break skips the constructor with id still set. The message
    // then names the fragment_container resource, and the method returns null.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewCompat.requireViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new SumupActivityReaderTroubleshootingBinding((ConstraintLayout) rootView,
          fragmentContainer);
    }
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
