/*
 * Drives the address fields of the new-customer screen from the shared client data set. It marks
 * fields as selectable, attaches a touch listener to the closure-date and hour fields, and
 * refreshes each field's displayed state. On the name, address and contact layout fields, the
 * helper text depends on the data set's current index. The default-address checkbox mirrors the
 * DLCDEFAULTADDRESS field.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import fr.fendato.android.nd2.Act_NewCustomer;

public final class AddressBlock extends FieldHandler {
    public final Act_NewCustomer customerActivity;

    /**
     * The first activity is kept here for the helper-text lookup in updateFieldState; the second
     * activity goes to the base handler along with the data set, root view and field names.
     */
    public AddressBlock(Act_NewCustomer customerActivity, Act_NewCustomer topActivity, ClientDataSet clientDataSet, View rootView, String[] fieldNames) {
        super(topActivity, clientDataSet, rootView, fieldNames);
        this.customerActivity = customerActivity;
    }

    @Override
    public final boolean isSelectableField(View v, String fieldName) {
        // Any EditText is selectable whatever its name; among other view types only
        // DELDELIVONHOLIDAYS is.
        if (v instanceof EditText || "DELDELIVONHOLIDAYS".equals(fieldName)) return true;
        return false;
    }

    @Override
    public final void setupField(View v, View otherView, String fieldName) {
        if ("DELANNUALCLOSUREFROM".equals(fieldName) || "DELANNUALCLOSURETO".equals(fieldName) || "DELFAVOURITEHOUR".equals(fieldName) || "DELHOURFROM1".equals(fieldName) || "DELHOURTO1".equals(fieldName) || "DELHOURFROM2".equals(fieldName) || "DELHOURTO2".equals(fieldName)) {
            // Each call binds a new listener to this handler and the field name, replacing any
            // touch listener already set on the view.
            v.setOnTouchListener(new HourFieldTouchListener(this, fieldName));
        }
    }

    @Override
    public final void updateFieldState(View v, String fieldName) {
        if ("LLDELNAME".equals(fieldName) || "LLDELFIRSTNAME".equals(fieldName) || "LLDELADDRESS1".equals(fieldName) || "LLDELADDRESS2".equals(fieldName) || "LLDELZIPCODE".equals(fieldName) || "LLDELCITY".equals(fieldName) || "LLDELCOUNTRY".equals(fieldName) || "LLDELPHONE".equals(fieldName) || "LLDELPORTABLE".equals(fieldName) || "LLDELFAX".equals(fieldName) || "LLDELMAIL".equals(fieldName)) {
            // The cast throws ClassCastException if a view registered under one of these names is
            // not a TextInputLayout.
            TextInputLayout layout = (TextInputLayout) v;
            // Only the record at index 0 gets the helper text resource; any other index clears it,
            // so the text changes only when this method runs again.
            if (this.dataSet.currentIndex == 0) {
                layout.setHelperText(this.customerActivity.getText(2132019293));
            } else {
                layout.setHelperText("");
            }
        }
        if ("DLCDEFAULTADDRESS".equals(fieldName)) {
            CheckBox checkbox = (CheckBox) v;
            checkbox.setChecked(this.dataSet.getField("DLCDEFAULTADDRESS").asBoolean());
        }
    }
}
