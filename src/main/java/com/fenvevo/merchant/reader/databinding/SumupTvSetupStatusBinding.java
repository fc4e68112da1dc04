/*
 * Binds a status text view inflated straight into an existing parent, which then serves as the
 * binding's root. inflate adds the layout's views to parent and binds parent itself, so getRoot
 * returns the caller's view group rather than a new view.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupTvSetupStatusBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvStatus;

  private SumupTvSetupStatusBinding(@NonNull View rootView, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupTvSetupStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are attached to it and it becomes the root.
    if (parent == null) {
      Preconditions.throwNullPointer("parent");
      return null;
    }
    inflater.inflate(R.layout.sumup_tv_setup_status, parent);
    return bind(parent);
  }

  @NonNull
  public static SumupTvSetupStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If tv_status is not found under rootView, id still holds it and the error names it.
      id = R.id.tv_status;
      TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new SumupTvSetupStatusBinding(rootView, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
