/*
 * Binds the payment-settings layout, which, like the login binding, is inflated directly into a
 * required parent that then serves as the binding's root. bind finds four required views by id and
 * builds the binding, or reports the first one that is missing.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupLayoutPaymentSettingsBinding implements ViewBinding {
  /**
   * Plain, uncast View: it is the parent given to inflate or the view given to bind.
   */
  private final View rootView;

  public final ListView listPaymentTypes;

  public final LinearLayout readerPaymentContainer;

  public final SwitchMaterial readerPaymentToggle;

  public final LinearLayout readerToggleContainer;

  private SumupLayoutPaymentSettingsBinding(View rootView,
      ListView listPaymentTypes, LinearLayout readerPaymentContainer,
      SwitchMaterial readerPaymentToggle, LinearLayout readerToggleContainer) {
    this.rootView = rootView;
    this.listPaymentTypes = listPaymentTypes;
    this.readerPaymentContainer = readerPaymentContainer;
    this.readerPaymentToggle = readerPaymentToggle;
    this.readerToggleContainer = readerToggleContainer;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * No attach flag and no parentless overload; a null parent goes to Preconditions.fail("parent")
   * and yields null if that call returns.
   */
  public static SumupLayoutPaymentSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      Preconditions.fail("parent");
      return null;
    }
    // Attaches the layout's views to parent during inflation, which is why bind searches parent
    // itself.
    inflater.inflate(R.layout.sumup_layout_payment_settings, parent);
    return bind(parent);
  }

  /**
   * Checks listPaymentTypes, readerPaymentContainer, readerPaymentToggle and readerToggleContainer
   * in that order; the first null one is the id reported.
   */
  public static SumupLayoutPaymentSettingsBinding bind(View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.list_payment_types;
      ListView listPaymentTypes = ViewBindings.findChildViewById(rootView, id);
      if (listPaymentTypes == null) {
        break missingId;
      }

      id = R.id.reader_payment_container;
      LinearLayout readerPaymentContainer = ViewBindings.findChildViewById(rootView, id);
      if (readerPaymentContainer == null) {
        break missingId;
      }

      id = R.id.reader_payment_toggle;
      SwitchMaterial readerPaymentToggle = ViewBindings.findChildViewById(rootView, id);
      if (readerPaymentToggle == null) {
        break missingId;
      }

      id = R.id.reader_toggle_container;
      LinearLayout readerToggleContainer = ViewBindings.findChildViewById(rootView, id);
      if (readerToggleContainer == null) {
        break missingId;
      }

      return new SumupLayoutPaymentSettingsBinding(rootView, listPaymentTypes,
          readerPaymentContainer, readerPaymentToggle, readerToggleContainer);
    }
    // Names the missing view by its resource name; null follows only if the fail call returns.
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
