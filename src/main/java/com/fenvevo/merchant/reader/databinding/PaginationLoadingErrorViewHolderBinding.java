/*
 * Holds the button and message text of a LinearLayout row. Either inflate overload creates the
 * layout and hands it to bind, which looks up both children in order. The binding is built only
 * when each child is present, and the first absent child's resource name goes into the failure
 * message.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class PaginationLoadingErrorViewHolderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MaterialButton button;

  public final TextView message;

  private PaginationLoadingErrorViewHolderBinding(LinearLayout rootView,
      MaterialButton button, TextView message) {
    this.rootView = rootView;
    this.button = button;
    this.message = message;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PaginationLoadingErrorViewHolderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PaginationLoadingErrorViewHolderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout parameters; adding happens
    // below when requested, and attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.pagination_loading_error_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PaginationLoadingErrorViewHolderBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root throws
      // ClassCastException here, after both lookups have passed.
      return new PaginationLoadingErrorViewHolderBinding((LinearLayout) rootView, button, message);
    }
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
