/*
 * Binds the sumup_item_payment_preference layout, whose MaterialCardView root holds a LinearLayout
 * item, an image, a name TextView and two selection ImageViews. The inflate overloads inflate the
 * layout and pass its root to bind. bind requires the item, the name and the overlay, but lets the
 * image and the configurable marker be absent. Those two fields can therefore be null in a
 * returned binding.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupItemPaymentPreferenceBinding implements ViewBinding {
  private final MaterialCardView rootView;

  /**
   * May be null, since bind stores the lookup result without a check.
   */
  public final ImageView paymentTypeImage;

  public final LinearLayout paymentTypeItem;

  public final TextView paymentTypeName;

  /**
   * May also be null, for the same reason.
   */
  public final ImageView selectedReaderConfigurable;

  public final ImageView selectedReaderOverlay;

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  public static SumupItemPaymentPreferenceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private SumupItemPaymentPreferenceBinding(MaterialCardView rootView,
      ImageView paymentTypeImage, LinearLayout paymentTypeItem,
      TextView paymentTypeName, ImageView selectedReaderConfigurable,
      ImageView selectedReaderOverlay) {
    this.rootView = rootView;
    this.paymentTypeImage = paymentTypeImage;
    this.paymentTypeItem = paymentTypeItem;
    this.paymentTypeName = paymentTypeName;
    this.selectedReaderConfigurable = selectedReaderConfigurable;
    this.selectedReaderOverlay = selectedReaderOverlay;
  }

  public static SumupItemPaymentPreferenceBinding bind(View view) {
    int id;
    // id is updated before the optional lookups too, but no break follows them, so a failure
    // message only ever names payment_type_item, payment_type_name or selected_reader_overlay.
    missingId: {
      // The payment type image is optional
      id = R.id.payment_type_image;
      ImageView paymentTypeImage = ViewBindings.findChildViewById(view, id);

      id = R.id.payment_type_item;
      LinearLayout paymentTypeItem = ViewBindings.findChildViewById(view, id);
      if (paymentTypeItem == null) {
        break missingId;
      }

      id = R.id.payment_type_name;
      TextView paymentTypeName = ViewBindings.findChildViewById(view, id);
      if (paymentTypeName == null) {
        break missingId;
      }

      // The configurable marker is optional
      id = R.id.selected_reader_configurable;
      ImageView selectedReaderConfigurable = ViewBindings.findChildViewById(view, id);

      id = R.id.selected_reader_overlay;
      ImageView selectedReaderOverlay = ViewBindings.findChildViewById(view, id);
      if (selectedReaderOverlay == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; the cast runs only after the three required lookups
      // pass.
      return new SumupItemPaymentPreferenceBinding((MaterialCardView) view, paymentTypeImage,
          paymentTypeItem, paymentTypeName, selectedReaderConfigurable, selectedReaderOverlay);
    }
    // Reached only via break; if Preconditions.fail returns, bind returns null.
    Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    return null;
  }

  public static SumupItemPaymentPreferenceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sumup_item_payment_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
