/*
 * Drives the customer detail form on top of ConfigPackView. The base class calls setupField and
 * updateFieldState with each view's column tag. The full-name and full-address views get text
 * assembled from the dataset's current row, and are hidden when that text would be empty. Both
 * phone views are clickable, and each is shown only when the customer table holds a non-blank
 * number. Display text for other labels comes from Act_Customer through the loading task.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.CustomerLoadTask;

public final class ViewStateHolder extends ConfigPackView {
    public final CustomerLoadTask activity;

    @Override
    public final void setupField(final View view, final View viewLabel, String tag) {
        switch (tag) {
            case "CUSPHONE":
            case "CUSPORTABLEPHONE":
                // Both phone tags share one handler kind (1) and pass their own tag so the click
                // knows which number to use.
                view.setOnClickListener(new ViewTwoClickHandler(1, this, tag));
                break;
            default:
                break;
        }
    }

    @Override
    public final String getDisplayText(String label) {
        return Act_Customer.getCustomerValue(this.activity.customerActivity, label);
    }

    @Override
    public final void updateFieldState(View view, String tag) {
        Act_Customer customer = this.activity.customerActivity;
        ClientDataSet dataSet = this.dataSet;
        switch (tag) {
            case "CUSFULLNAME": {
                // The name parts are read from the row at the dataset's current index, not from
                // the customer table used by the phone cases.
                CursorRecord record = dataSet.getRow(dataSet.currentIndex);
                int defaultValue = Act_Customer.DEFAULT_VALUE;
                StringBuilder builder = new StringBuilder();
                String number = record.findField("CUSNOCUSTOMER").getAsString();
                String socialReason = record.findField("CUSSOCIALREASON").getAsString();
                String name = record.findField("CUSNAME").getAsString();
                String firstName = record.findField("CUSFIRSTNAME").getAsString();
                if (!StringUtils2.isMissing(number) && !number.trim().isEmpty()) {
                    builder.append(number);
                    builder.append(" ");
                }

                // The dash appears only when a number is followed by at least one other part.
                // Example: "42", name "Durand", first name "Ana" give "42 - Durand Ana".
                if (!StringUtils2.isMissing(number) && !number.trim().isEmpty() && (!StringUtils2.isMissing(socialReason) && !socialReason.trim().isEmpty() || !StringUtils2.isMissing(name) && !name.trim().isEmpty() || !StringUtils2.isMissing(firstName) && !firstName.trim().isEmpty())) {
                    builder.append("- ");
                }

                if (!StringUtils2.isMissing(socialReason) && !socialReason.trim().isEmpty()) {
                    builder.append(socialReason);
                    builder.append(" ");
                }

                if (!StringUtils2.isMissing(name) && !name.trim().isEmpty()) {
                    builder.append(name);
                    builder.append(" ");
                }

                if (!StringUtils2.isMissing(firstName) && !firstName.trim().isEmpty()) {
                    builder.append(firstName);
                }

                // Nothing present hides the view entirely; otherwise it is shown.
                if (builder.toString().isEmpty()) {
                    view.setVisibility(View.GONE);
                } else {
                    ((TextView) view).setText(builder.toString());
                    view.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "CUSFULLADRESS": {
                // Built the same way as the full name. Example: "1 rue X" with zip-city "75000
                // Paris" gives "1 rue X - 75000 Paris". A lone zip-city gets no dash.
                CursorRecord record = dataSet.getRow(dataSet.currentIndex);
                int defaultValue = Act_Customer.DEFAULT_VALUE;
                StringBuilder builder = new StringBuilder();
                String address1 = record.findField("CUSADDRESS1").getAsString();
                String address2 = record.findField("CUSADDRESS2").getAsString();
                String zipCity = record.findField("ZIPCITY").getAsString();
                if (!StringUtils2.isMissing(address1) && !address1.trim().isEmpty()) {
                    builder.append(address1);
                    builder.append(" ");
                }

                if (!StringUtils2.isMissing(address2) && !address2.trim().isEmpty()) {
                    builder.append(address2);
                    builder.append(" ");
                }

                if (!StringUtils2.isMissing(zipCity) && !zipCity.trim().isEmpty() && (!StringUtils2.isMissing(address1) && !address1.trim().isEmpty() || !StringUtils2.isMissing(address2) && !address2.trim().isEmpty())) {
                    builder.append("- ");
                }

                if (!StringUtils2.isMissing(zipCity) && !zipCity.trim().isEmpty()) {
                    builder.append(zipCity);
                }

                // A view whose parts are all blank or missing is hidden. Otherwise any trailing
                // space stays in the text.
                if (builder.toString().isEmpty()) {
                    view.setVisibility(View.GONE);
                } else {
                    ((TextView) view).setText(builder.toString());
                    view.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "CUSPHONE":
                // The phone must be present in the customer table and must not be blank once
                // trimmed; whitespace alone hides the view.
                if (!ColumnRegistry.isEmpty(customer.customerData.customerTable, "CUSPHONE") && !customer.customerData.customerTable.getField("CUSPHONE").getAsString().trim().equals("")) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
            case "CUSPORTABLEPHONE":
                if (!ColumnRegistry.isEmpty(customer.customerData.customerTable, "CUSPORTABLEPHONE") && !customer.customerData.customerTable.getField("CUSPORTABLEPHONE").getAsString().trim().equals("")) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The loading task is kept to reach its customer activity for display text and phone data.
     */
    public ViewStateHolder(CustomerLoadTask activity, Context contextHolder, ClientDataSet clientDataSet, View view, String[] fieldNames) {
        super(contextHolder, clientDataSet, view, fieldNames);
        this.activity = activity;
    }


}
