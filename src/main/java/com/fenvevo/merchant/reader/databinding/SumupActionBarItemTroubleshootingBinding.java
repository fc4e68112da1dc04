/*
 * Wraps a layout whose whole content is one ImageView root; with no children to find, bind only
 * checks the root for null and casts it.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvevo.merchant.reader.R;

import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupActionBarItemTroubleshootingBinding implements ViewBinding {
  private final ImageView rootView;

  private SumupActionBarItemTroubleshootingBinding(ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  public static SumupActionBarItemTroubleshootingBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupActionBarItemTroubleshootingBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the ImageView itself rather than the parent;
    // it is added to parent only when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.sumup_action_bar_item_troubleshooting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupActionBarItemTroubleshootingBinding bind(View rootView) {
    if (rootView == null) {
      Preconditions.fail("rootView");
      return null;
    }
    return new SumupActionBarItemTroubleshootingBinding((ImageView) rootView);
  }
}
