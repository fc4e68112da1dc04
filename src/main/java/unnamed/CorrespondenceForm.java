package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_Customer;

/**
 * The correspondent edit dialog opened from the customer's correspondents grid (RowClickHandler kind 1): when
 * it closes, the customer's correspondents are reloaded, as after adding one (CustomerListAdapter).
 */
public final class CorrespondenceForm extends CountryPickerDialog {
  public final RowClickHandler owner;
  public final int customerNo;

  public CorrespondenceForm(RowClickHandler owner, Context ctx, int page, int correspondanceNo, FormMode mode, int customerNo) {
    super(ctx, page, correspondanceNo, mode);
    this.owner = owner;
    this.customerNo = customerNo;
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Act_Customer customer = ((ListAdapterHolder) owner.owner).activity;
    if (customer.customerData != null) {
      customer.customerData.loadCorrespondences(customerNo, true);
    }
  }
}
