/*
 * Wraps the inflated Bluetooth reset instructions layout so callers get typed access to its
 * ConstraintLayout root and to a nested binding for the bluetooth_setup_layout child. Callers
 * either use inflate, which hands the new view to bind, or pass an already inflated view straight
 * to bind. bind looks up the one required child and fails with a message naming its resource if
 * that child is absent.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupFragmentBluetoothResetInstructionsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayout;

  public static SumupFragmentBluetoothResetInstructionsBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentBluetoothResetInstructionsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent with attachToParent false, so parent only supplies layout params
    // and the view is not added. It is added by hand below, so parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.sumup_fragment_bluetooth_reset_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentBluetoothResetInstructionsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bluetooth_setup_layout;
      View bluetoothSetupLayout = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothSetupLayout == null) {
        break missingId;
      }
      SumupLayoutBluetoothHelpInstructionsBinding binding = SumupLayoutBluetoothHelpInstructionsBinding.bind(bluetoothSetupLayout);

      return new SumupFragmentBluetoothResetInstructionsBinding((ConstraintLayout) rootView, binding);
    }
    // id still holds the lookup that failed, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }

  private SumupFragmentBluetoothResetInstructionsBinding(ConstraintLayout rootView,
      SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayout) {
    this.rootView = rootView;
    this.bluetoothSetupLayout = bluetoothSetupLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
