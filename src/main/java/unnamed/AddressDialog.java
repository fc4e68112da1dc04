/*
 * Shows a dialog for editing the delivery address of an order being edited, backed by the editor's
 * closureTable dataset. An AddressPresenter loads the dataset into the form, and field listeners
 * open pick lists for zone, country and city. On confirm, each required field is checked, the
 * presenter commits the form back, and the dataset is saved. Only for the secondary order type, a
 * changed delivery date (and possibly a ship date) is also written to the order and saved. A
 * registered AddressCallback is then told, and the dialog closes.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.time.LocalDate;
import java.util.Objects;

public final class AddressDialog extends Dialog implements View.OnClickListener {
    public LocalDate selectedDate;
    public AddressCallback callback;
    public final ClientDataSet clientData;
    public final Context context;
    public final int[] requiredFields;
    public final RelativeLayout root;
    public final AddressPresenter helper;
    public final OrderEditor editor;
    public final Resources resources;
    public final EditText deliveryDate;
    public DatePickerDialog datePicker;
    public final boolean isSecondaryType;
    public final boolean canEdit;
    public final LinearLayout blockLayout;

    public static final String[] requiredFieldNames = {"DEONAME", "DEOADDRESS1", "DEOZIPCODE", "DEOCITY", "DEOPHONE"};
    public static final int[] requiredFieldLabels = {2132018839, 2132019085, 2132019685, 2132019142, 2132019409};

    /**
     * requiredFields holds indexes into requiredFieldNames, not view ids; a value outside 0..4
     * throws when the stars are tagged below.
     */
    public AddressDialog(Context context, OrderEditor orderEditor, int[] requiredFields) {
        super(context);
        this.selectedDate = null;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(2131624053);
        ((EditText) findViewById(2131427597)).setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        this.requiredFields = requiredFields;
        this.editor = orderEditor;
        this.clientData = orderEditor.closureTable;
        this.context = context;
        this.resources = context.getResources();
        // True only when the order's ORDND2TYPE value equals that resource string; it alone
        // decides whether the delivery-date block is shown and whether a changed date is written
        // to the order.
        this.isSecondaryType = context.getString(2132017851).equals(orderEditor.order.field("ORDND2TYPE").getValue());
        // Both the preference flag and the current-customer check must hold; a missing preference
        // counts as false.
        this.canEdit = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(this.resources.getString(2132021082), false)
                && CommonUtils.isCurrentCustomer(context, orderEditor.customerTable.field("CUSNOCUSTOMER").getInt());
        this.helper = new AddressPresenter(this, context, this.clientData, findViewById(2131429135));
        // load runs before any listener is attached, so filling the fields does not trigger the
        // city text watcher through the presenter.
        this.helper.load();
        findViewById(2131427417).setOnClickListener(this);
        findViewById(2131427382).setOnClickListener(this);
        this.root = (RelativeLayout) findViewById(2131429986);
        Button button = (Button) findViewById(2131427381);
        // The extra action button is offered for every ERP type except Amphora.
        if (SessionManager.getInstance(context).erpType != ErpSystem.Amphora) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new DialogActionListener(2, this, context));
        } else {
            button.setVisibility(View.GONE);
        }
        TextInputLayout countryLayout = (TextInputLayout) findViewById(2131430171);
        TextInputLayout cityLayout = (TextInputLayout) findViewById(2131430170);
        this.deliveryDate = (EditText) findViewById(2131428928);
        this.blockLayout = (LinearLayout) findViewById(2131429214);
        TextInputLayout zoneLayout = (TextInputLayout) findViewById(2131430172);
        EditText zoneField = (EditText) findViewById(2131428367);
        String zoneTitle = context.getString(2132019687);
        zoneLayout.setEndIconOnClickListener(new FilterDialogClickListener(this, zoneField, zoneTitle, "EXPZONE", this.clientData, "DEOZONELIBEL", "DEOZONE"));
        this.deliveryDate.setText(orderEditor.order.field("ORDDELIVERYDATE").getString());
        this.deliveryDate.setOnClickListener(new ClickHandler5(this, 8));
        EditText countryField = (EditText) findViewById(2131427597);
        String countryTitle = context.getString(2132019156);
        countryLayout.setEndIconOnClickListener(new FilterDialogClickListener(this, countryField, countryTitle, "COUNTRY", this.clientData, "DEOCOUNTRYLIBEL", "DEOCOUNTRY"));
        EditText cityField = (EditText) findViewById(2131428366);
        cityField.addTextChangedListener(new InputTextWatcher(this, 1));
        cityLayout.setEndIconOnClickListener(new EtiquetteClickListener(2, this, cityField));
        setCanceledOnTouchOutside(false);
        // Each index in requiredFields points into requiredFieldNames and requiredFieldLabels, which must
        // stay the same length and order.
        for (int i : requiredFields) {
            // Star views are found by the field name plus "_STAR", e.g. "DEOCITY_STAR"; a field
            // with no such view gets no marker.
            TextView star = (TextView) this.root.findViewWithTag(requiredFieldNames[i] + "_STAR");
            if (star != null) {
                star.setVisibility(View.VISIBLE);
            }
        }
        // The block holding the delivery date is visible only for the secondary type, matching the
        // only case where onClick writes that date back.
        if (this.isSecondaryType) {
            this.blockLayout.setVisibility(View.VISIBLE);
        } else {
            this.blockLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == 2131427417) {
            Context context = this.context;
            int[] requiredFields = this.requiredFields;
            // A null array skips validation entirely and goes straight to commit and save.
            if (requiredFields != null) {
                for (int i : requiredFields) {
                    EditText editText = (EditText) this.root.findViewWithTag(requiredFieldNames[i]);
                    // Stops at the first empty required field in array order, marks it, shows the
                    // same message as a toast, focuses it and keeps the dialog open; fields whose
                    // view is not found are not checked.
                    if (editText != null && editText.getText().toString().isEmpty()) {
                        Object[] formatArgs = new Object[1];
                        Resources resources = this.resources;
                        editText.setError(String.format(resources.getString(2132019774), resources.getString(requiredFieldLabels[i])));
                        String messageFormat = resources.getString(2132019774);
                        formatArgs[0] = resources.getString(requiredFieldLabels[i]);
                        StringUtils2.showToast(context, String.format(messageFormat, formatArgs));
                        editText.requestFocus();
                        return;
                    }
                }
            }
            // The form must be pushed into the dataset before save, otherwise save would store the
            // values that were loaded.
            this.helper.commit();
            OrderLineEditor orderLineEditor = this.editor;
            // Only when editing is allowed is a browsing table switched to edit mode before
            // saving.
            if (this.canEdit) {
                ClientDataSet deliveryTable = orderLineEditor.closureTable;
                if (deliveryTable.state == EditMode.BROWSE) {
                    deliveryTable.edit();
                }
            }
            // A failed save leaves the dialog open with no callback.
            if (this.clientData.save(true)) {
                // The text must match dd/MM/yyyy, e.g. "05/03/2024", to compare against the
                // order's stored date.
                LocalDate enteredDate = DateUtils.parse(this.deliveryDate.getText().toString(), "dd/MM/yyyy");
                LocalDate orderDate = DateUtils.fromValue(orderLineEditor.order.field("ORDDELIVERYDATE").value);
                // Objects.equals treats two null dates as equal, so an empty field over an empty
                // stored date changes nothing.
                if (this.isSecondaryType && !Objects.equals(enteredDate, orderDate)) {
                    ClientDataSet order = orderLineEditor.order;
                    if (order.state == EditMode.BROWSE) {
                        order.edit();
                    }
                    orderLineEditor.order.field("ORDDELIVERYDATE").setDate(enteredDate);
                    try {
                        // The ship date is set only when a date was picked in the picker and the
                        // session setting allows it; it is the working day before the picked date.
                        if (this.selectedDate != null && SessionManager.getInstance(context).settings.shipDateEnabled) {
                            LocalDate shipDate = orderLineEditor.findPreviousWorkingDay(this.selectedDate);
                            orderLineEditor.order.field("ORDEXPEDATE").setDate(shipDate);
                        }
                    } catch (Exception e) {
                        // A failure here is shown but does not stop the order from being saved
                        // with the new delivery date.
                        DialogUtils.showError(context, e.getMessage());
                    }
                    orderLineEditor.order.save(true);
                }
                // The callback runs before dismiss, so it sees the saved data while the dialog is
                // still up.
                AddressCallback addressCallback = this.callback;
                if (addressCallback != null) {
                    addressCallback.onValidated();
                }
                dismiss();
                return;
            }
            return;
        }
        // The cancel button closes without committing the form or saving anything.
        if (id == 2131427382) {
            dismiss();
        }
    }
}
