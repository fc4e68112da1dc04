/*
 * Binds a dialog layout whose root is a LinearLayout holding a required message text view. Unlike
 * bindings that attach on inflate, inflate here creates a standalone root and adds it to parent
 * only on request. bind treats that root as the content container.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupMaterialProgressDialogBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can return it without a cast.
   */
  private final LinearLayout rootView;

  public final LinearLayout contentDialog;

  public final TextView tvMessage;

  private SumupMaterialProgressDialogBinding(LinearLayout rootView,
      LinearLayout contentDialog, TextView tvMessage) {
    this.rootView = rootView;
    this.contentDialog = contentDialog;
    this.tvMessage = tvMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SumupMaterialProgressDialogBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  public static SumupMaterialProgressDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; when attachToParent is true,
    // parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.sumup_material_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupMaterialProgressDialogBinding bind(View rootView) {
    // The root layout doubles as the dialog content container.
    LinearLayout contentDialog = (LinearLayout) rootView;

    int id = R.id.tv_message;
    TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (tvMessage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      Preconditions.fail("Missing required view with ID: ".concat(missingId));
      return null;
    }
    // contentDialog and the root are the same LinearLayout instance; the earlier cast has already
    // thrown ClassCastException for any other root class.
    return new SumupMaterialProgressDialogBinding((LinearLayout) rootView, contentDialog, tvMessage
    );
  }
}
