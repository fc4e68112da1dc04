/*
 * Binds the signature view layout: a RelativeLayout root with a clear button, a cross icon and a
 * sign-here text view. inflate builds the tree and hands its root to bind, which resolves the
 * three children by ID in that order and stops at the first one missing. bind also accepts a root
 * inflated elsewhere. signatureRootLayout is the root itself, the same object getRoot returns.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupSignatureViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton clearImagebutton;

  @NonNull
  public final ImageView iconCross;

  @NonNull
  public final TextView signHere;

  @NonNull
  public final RelativeLayout signatureRootLayout;

  private SumupSignatureViewBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton clearImagebutton, @NonNull ImageView iconCross,
      @NonNull TextView signHere, @NonNull RelativeLayout signatureRootLayout) {
    this.rootView = rootView;
    this.clearImagebutton = clearImagebutton;
    this.iconCross = iconCross;
    this.signHere = signHere;
    this.signatureRootLayout = signatureRootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupSignatureViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation does not attach, so the returned view is the layout root. Attaching happens
   * afterwards and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static SumupSignatureViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_signature_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupSignatureViewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID of the lookup in progress, so a break reports the first missing child. If
    // only sign_here is absent, the other two are found and the error names sign_here.
    missingId: {
      id = R.id.clear_imagebutton;
      MaterialButton clearImagebutton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (clearImagebutton == null) {
        break missingId;
      }

      id = R.id.icon_cross;
      ImageView iconCross = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconCross == null) {
        break missingId;
      }

      id = R.id.sign_here;
      TextView signHere = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signHere == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A root that is not a
      // RelativeLayout therefore fails here with a ClassCastException rather than the missing-view
      // message.
      RelativeLayout signatureRootLayout = (RelativeLayout) rootView;

      return new SumupSignatureViewBinding((RelativeLayout) rootView, clearImagebutton, iconCross,
          signHere, signatureRootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
