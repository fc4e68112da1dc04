/*
 * Binds the Bluetooth setup instructions layout. inflate builds the view tree from
 * R.layout.sumup_fragment_bluetooth_setup_instructions and passes its root to bind. bind finds the
 * single required child with id bluetooth_setup_layout, wraps it in a
 * SumupLayoutBluetoothHelpInstructionsBinding and keeps the root as a ConstraintLayout. Apart from
 * the layout resource, the lookup and failure path match
 * SumupFragmentBluetoothResetInstructionsBinding.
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

public final class SumupFragmentBluetoothSetupInstructionsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayout;

  public static SumupFragmentBluetoothSetupInstructionsBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentBluetoothSetupInstructionsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_fragment_bluetooth_setup_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentBluetoothSetupInstructionsBinding bind(View rootView) {
    int id;
    // The labeled block is the normal path. break leaves it with id still set to the lookup that
    // failed, so the code after the block can name that resource.
    missingId: {
      id = R.id.bluetooth_setup_layout;
      View bluetoothSetupLayout = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothSetupLayout == null) {
        break missingId;
      }
      SumupLayoutBluetoothHelpInstructionsBinding binding = SumupLayoutBluetoothHelpInstructionsBinding.bind(bluetoothSetupLayout);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new SumupFragmentBluetoothSetupInstructionsBinding((ConstraintLayout) rootView, binding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }

  private SumupFragmentBluetoothSetupInstructionsBinding(ConstraintLayout rootView,
      SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayout) {
    this.rootView = rootView;
    this.bluetoothSetupLayout = bluetoothSetupLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
