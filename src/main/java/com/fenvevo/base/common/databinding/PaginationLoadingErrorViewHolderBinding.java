/*
 * View binding for a layout whose root LinearLayout holds a MaterialButton and a message TextView.
 * inflate() builds the view tree, adds it to a parent when asked, and passes the root to bind().
 * bind() looks up both children by id and wraps them with the root, or stops at the first missing
 * child and reports its resource name instead of returning a binding.
 */
package com.fenvevo.base.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.base.common.R;
import com.google.android.material.button.MaterialButton;

import unnamed.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

public final class PaginationLoadingErrorViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView message;

  private PaginationLoadingErrorViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton button, @NonNull TextView message) {
    this.rootView = rootView;
    this.button = button;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginationLoadingErrorViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is created detached and receives no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginationLoadingErrorViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; addView below does the
    // attaching, and parent must then be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pagination_loading_error_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginationLoadingErrorViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order with id set before each one, so after a break id holds the first
    // missing view. Example: if the button is present but the message is missing, id equals
    // R.id.message.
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

      // Reached only when both lookups succeeded; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new PaginationLoadingErrorViewHolderBinding((LinearLayout) rootView, button, message);
    }
    // Builds the message from the missing view's full resource name; the return null below is
    // reached only if throwNullPointer returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
