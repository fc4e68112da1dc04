/*
 * Binds the horizontal progress dialog layout to typed fields for its progress bar and two text
 * views. Either inflate overload builds the view tree and hands its root to bind, which looks up
 * each required child by ID and constructs the binding. bind also works on a view inflated
 * elsewhere. contentDialog is the root itself, so it and getRoot return the same LinearLayout.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupMaterialProgressDialogHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentDialog;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvProgress;

  private SumupMaterialProgressDialogHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentDialog, @NonNull ProgressBar progressBar,
      @NonNull TextView tvMessage, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.contentDialog = contentDialog;
    this.progressBar = progressBar;
    this.tvMessage = tvMessage;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupMaterialProgressDialogHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the new root rather than the parent,
   * while the parent still supplies layout parameters. A true attachToParent needs a non-null
   * parent for the addView below.
   */
  @NonNull
  public static SumupMaterialProgressDialogHorizontalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_material_progress_dialog_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupMaterialProgressDialogHorizontalBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so a break leaves id naming the first missing
    // view. For example, with tv_message absent, progress_bar passes and the error names
    // tv_message.
    missingId: {
      LinearLayout contentDialog = (LinearLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      return new SumupMaterialProgressDialogHorizontalBinding((LinearLayout) rootView, contentDialog,
          progressBar, tvMessage, tvProgress);
    }
    // getResourceName returns the full package:type/entry name of the missing ID, so the message
    // points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
