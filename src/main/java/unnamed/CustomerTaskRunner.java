/*
 * Turns fields of the customer activity's delivery record into display text, and adds click
 * handling to phone fields. getDisplayText reaches the activity through the load task, then reads
 * the named column from the delivery table. It maps coded values (day flags, 0/1 flags,
 * coordinates, sales point types and port codes) to localized labels, and returns any other field
 * as its raw string. setupField installs a FieldClickListener only on the two phone fields.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.view.View;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.CustomerLoadTask;

public final class CustomerTaskRunner extends ConfigPackView {
    public final CustomerLoadTask customerLoadTask;

    public CustomerTaskRunner(CustomerLoadTask customerLoadTask, Context context, ClientDataSet clientDataSet, View view) {
        super(context, clientDataSet, view);

        this.customerLoadTask = customerLoadTask;
    }

    @Override // unnamed.ConfigPackView
    public final String getDisplayText(String fieldName) {
        Act_Customer act_Customer = this.customerLoadTask.customerActivity;
        int i = Act_Customer.DEFAULT_VALUE;
        // fieldName.getClass() throws NullPointerException on a null name before the switch uses
        // it.
        fieldName.getClass();
        switch (fieldName) {
            case "DELDAYS":
                // Each day flag equal to 1 appends its short French day name, with a comma
                // separator only when text already precedes it; e.g. with only Tuesday and
                // Thursday set the result is "Mar, Jeu".
                String days = "";
                CustomerDatabase customerDatabase = act_Customer.customerData;
                if (customerDatabase.deliveryTable.fieldByName("DELMONDAY").asInt() == 1) {
                    days = " Lun";
                }
                if (customerDatabase.deliveryTable.fieldByName("DELTUESDAY").asInt() == 1) {
                    days = days.concat(!days.isEmpty() ? ", Mar" : "Mar");
                }
                if (customerDatabase.deliveryTable.fieldByName("DELWEDNESDAY").asInt() == 1) {
                    days = days.concat(!days.isEmpty() ? ", Mer" : "Mer");
                }
                if (customerDatabase.deliveryTable.fieldByName("DELTHURSDAY").asInt() == 1) {
                    days = days.concat(!days.isEmpty() ? ", Jeu" : "Jeu");
                }
                if (customerDatabase.deliveryTable.fieldByName("DELFRIDAY").asInt() == 1) {
                    days = days.concat(!days.isEmpty() ? ", Ven" : "Ven");
                }
                if (customerDatabase.deliveryTable.fieldByName("DELSATURDAY").asInt() == 1) {
                    days = days.concat(!days.isEmpty() ? ", Sam" : "Sam");
                }
                return customerDatabase.deliveryTable.fieldByName("DELSUNDAY").asInt() == 1 ? days.concat(!days.isEmpty() ? ", Dim" : "Dim") : days;
            case "DELDELIVONHOLIDAYS":
                String onHolidays = act_Customer.customerData.deliveryTable.fieldByName("DELDELIVONHOLIDAYS").asString();
                // A value of 1 maps to the yes label, 0 to the no label, and any other value,
                // including empty, to an empty string.
                return onHolidays.equals("1") ? act_Customer.resources.getString(R.string.msg_yes) : onHolidays.equals("0") ? act_Customer.resources.getString(R.string.msg_no) : "";
            case "DLCDEFAULTADDRESS":
                String isDefault = act_Customer.customerData.deliveryTable.fieldByName("DLCDEFAULTADDRESS").asString();
                return isDefault.equals("1") ? act_Customer.resources.getString(R.string.msg_yes) : isDefault.equals("0") ? act_Customer.resources.getString(R.string.msg_no) : "";
            case "DELLATITUDE":
            case "DELLONGITUDE":
                String coordinate = act_Customer.customerData.deliveryTable.fieldByName(fieldName).asString();
                // Only a stored value of exactly "0" is blanked, so "0.0" or any other text passes
                // through unchanged.
                return coordinate.equals("0") ? "" : coordinate;
            case "DELSALESPOINTTYPE":
                String salesPointType = act_Customer.customerData.deliveryTable.fieldByName("DELSALESPOINTTYPE").asString();
                // Sales point types 1 and 2 each map to their own resource string, and any other
                // code yields an empty string.
                return salesPointType.equals("1") ? act_Customer.resources.getString(2132018680) : salesPointType.equals("2") ? act_Customer.resources.getString(2132018681) : "";
            case "CUSPORT":
                String port = act_Customer.customerData.deliveryTable.fieldByName("CUSPORT").asString();
                // The stored port value is compared in turn with each port code resource string
                // and replaced by the matching label resource; an unmatched value yields an empty
                // string.
                return port.equals(act_Customer.resources.getString(R.string.port_notassigned)) ? act_Customer.resources.getString(R.string.label_undefined_male) : port.equals(act_Customer.resources.getString(R.string.port_carriage_free)) ? act_Customer.resources.getString(R.string.label_carriage_free) : port.equals(act_Customer.resources.getString(R.string.port_carriage_paid)) ? act_Customer.resources.getString(R.string.label_carriage_paid) : port.equals(act_Customer.resources.getString(R.string.port_pickup)) ? act_Customer.resources.getString(R.string.label_pickup) : "";
            default:
                // Every other field name returns the raw column value as a string.
                return act_Customer.customerData.deliveryTable.fieldByName(fieldName).asString();
        }
    }

    @Override // unnamed.ConfigPackView
    public final void setupField(View view, View view2, String fieldName) {
        fieldName.getClass();
        // Only the mobile and landline phone fields get a listener, built with mode 1, this runner
        // and the field name.
        if (fieldName.equals("DELPHONEPORTABLE") || fieldName.equals("DELPHONE")) {
            view.setOnClickListener(new FieldClickListener(1, this, fieldName));
        }
    }
}
