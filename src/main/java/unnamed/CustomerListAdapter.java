/*
 * Dialog adapter that, when detached from its window, reloads the correspondences of the selected
 * customer if customer data is loaded.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_Customer;

public final class CustomerListAdapter extends CountryPickerDialog {
  public final CustomerPicker owner;

  public CustomerListAdapter(
      CustomerPicker owner,
      Context ctx,
      int resource,
      FormMode optionElements) {
    super(ctx, resource, -1, optionElements);
    this.owner = owner;
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // owner.activity must be an Act_Customer, or this cast throws.
    Act_Customer ownerCasted = (Act_Customer) owner.activity;
    if (ownerCasted.customerData != null) {
      ownerCasted.customerData.loadCorrespondences
          (ownerCasted.selectedCustomerId, true);
    }
  }
}
