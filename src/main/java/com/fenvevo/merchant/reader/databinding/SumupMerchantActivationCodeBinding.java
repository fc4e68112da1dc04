/*
 * Binds the merchant activation code layout, whose LinearLayout root holds one required text view
 * for the code value. inflate creates the tree and passes its root to bind, which looks the text
 * view up by ID and builds the binding. merchantActivationCode is the root itself, the same object
 * getRoot returns.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupMerchantActivationCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout merchantActivationCode;

  @NonNull
  public final TextView merchantActivationCodeValue;

  private SumupMerchantActivationCodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout merchantActivationCode,
      @NonNull TextView merchantActivationCodeValue) {
    this.rootView = rootView;
    this.merchantActivationCode = merchantActivationCode;
    this.merchantActivationCodeValue = merchantActivationCodeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupMerchantActivationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the layout's own root. When attachToParent
   * is true, the root is added to parent here, and parent must then be non-null.
   */
  @NonNull
  public static SumupMerchantActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_merchant_activation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupMerchantActivationCodeBinding bind(@NonNull View rootView) {
    int id;
    // If merchant_activation_code_value is missing, the break leaves id set to it, so the error
    // below names that ID.
    missingId: {
      // A root that is not a LinearLayout fails this cast before the lookup runs.
      LinearLayout merchantActivationCode = (LinearLayout) rootView;

      id = R.id.merchant_activation_code_value;
      TextView merchantActivationCodeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (merchantActivationCodeValue == null) {
        break missingId;
      }

      return new SumupMerchantActivationCodeBinding((LinearLayout) rootView,
          merchantActivationCode, merchantActivationCodeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
