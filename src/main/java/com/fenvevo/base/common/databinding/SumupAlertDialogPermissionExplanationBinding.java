/*
 * View binding for a permission explanation dialog layout: a root LinearLayout holding a continue
 * button, an image, a message and a title. inflate() builds the tree, attaches it to a parent when
 * asked, and passes the root to bind(). bind() finds the four children by id in that order and
 * hands them with the root to the private constructor. If a lookup fails, bind() stops at that
 * view, so later views are not searched, and reports the missing view's resource name.
 */
package com.fenvevo.base.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.base.common.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

/**
 * Child views are public final fields, set once by the constructor, so callers read them directly;
 * only the root is private and is exposed through getRoot().
 */
public final class SumupAlertDialogPermissionExplanationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ImageView imagePermissionExplanation;

  @NonNull
  public final TextView messagePermissionExplanation;

  @NonNull
  public final TextView titlePermissionExplanation;

  private SumupAlertDialogPermissionExplanationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull ImageView imagePermissionExplanation,
      @NonNull TextView messagePermissionExplanation, @NonNull TextView titlePermissionExplanation) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.imagePermissionExplanation = imagePermissionExplanation;
    this.messagePermissionExplanation = messagePermissionExplanation;
    this.titlePermissionExplanation = titlePermissionExplanation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupAlertDialogPermissionExplanationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupAlertDialogPermissionExplanationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it without
    // attaching; addView below attaches instead and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_alert_dialog_permission_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupAlertDialogPermissionExplanationBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each id is set just before its lookup, so a break leaves id on the failed
    // view. Example: if the image is missing, id equals R.id.image_permission_explanation and the
    // message and title lookups are skipped.
    missingId: {
      id = R.id.continue_button;
      MaterialButton continueButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.image_permission_explanation;
      ImageView imagePermissionExplanation =
          (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePermissionExplanation == null) {
        break missingId;
      }

      id = R.id.message_permission_explanation;
      TextView messagePermissionExplanation =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messagePermissionExplanation == null) {
        break missingId;
      }

      id = R.id.title_permission_explanation;
      TextView titlePermissionExplanation =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titlePermissionExplanation == null) {
        break missingId;
      }

      // Reached only once all four lookups succeeded; the root passed to bind() must be a
      // LinearLayout or this cast throws ClassCastException.
      return new SumupAlertDialogPermissionExplanationBinding((LinearLayout) rootView,
          continueButton, imagePermissionExplanation, messagePermissionExplanation,
          titlePermissionExplanation);
    }
    // getResourceName expands the failing id to its full resource name for the message; the return
    // null below is reached only if throwNullPointer returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
