/*
 * Opens the statistics search screen for the selected customer, passing the customer id and a name
 * built from the customer table's CUSNAME and CUSFIRSTNAME fields.
 */
package fr.fendato.android.nd2;

import android.os.Bundle;
import android.view.View;

import unnamed.ColumnRegistry;

public final class CustomerStatisticsClickListener implements View.OnClickListener {

	public CustomerStatisticsClickListener(Act_Customer customer) {
		this.customer = customer;
	}

	@Override
	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt(this.customer.getString(2132017482), this.customer.selectedCustomerId);
		String customerName;
		// The name is built only when a CUSFIRSTNAME field exists; otherwise an empty string is
		// sent.
		if (this.customer.customerData.customerTable.getField("CUSFIRSTNAME") != null) {
			StringBuilder builder = new StringBuilder();
			// CUSNAME and a two-space separator go into a shared builder first. The value returned
			// by the second appendField call, which adds CUSFIRSTNAME, becomes the name.
			ColumnRegistry.appendField(this.customer.customerData.customerTable, "CUSNAME", builder, "  ");
			customerName = ColumnRegistry.appendField(this.customer.customerData.customerTable, "CUSFIRSTNAME", builder);
		} else {
			customerName = "";
		}
		bundle.putString(this.customer.getString(2132017439), customerName);
		Act_Statistics_Container.start(
				this.customer,
				Act_Statistics_Container.StatisticsTarget.STATISTICS_SEARCH_FRAGMENT,
				bundle,
				null
		);
	}

	public final Act_Customer customer;
}
