/*
 * Edit hook for a customer's delivery-address form. When an insert starts it assigns a new address
 * number and order position and fills default values, optionally copied from the default address
 * of the customer number held in lastMessage. Before saving it checks lookup codes against
 * reference tables, flags the customer for export and, for edits outside Amphora, records changed
 * field names in ADDRESSUPDATEFIELDS. After saving it logs the edit, inserts the DELIVERYLINKCUS
 * row for a new address and moves the default flag. insertMode is set in onSaving and read in
 * onSaved, so onSaving must run first.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.ArrayIteratorKt;

public final class DeliveryTableHook extends BaseEditor {
    /**
     * Captured in onSaving from the form's state before the save, so onSaved can tell whether a
     * link row for a new address must be inserted.
     */
    public boolean insertMode;
    /**
     * Form being edited; its record count decides whether an address is the customer's first, and
     * its updateFields list drives change tracking.
     */
    public final ClientDataSet customerForm;
    public final CustomerDeliveryStore deliveryStore;

    public DeliveryTableHook(ClientDataSet clientDataSet, CustomerDeliveryStore customerDeliveryStore, Context context) {
        super(context);
        this.customerForm = clientDataSet;
        this.deliveryStore = customerDeliveryStore;
    }

    @Override
    public final void onSaving() throws CustomErrorInvalidData {
        logCdsAction();
        CustomerDeliveryStore customerDeliveryStore = this.deliveryStore;
        ClientDataSet customerTable = customerDeliveryStore.customerTable;
        ClientDataSet addressUpdates = customerDeliveryStore.addressUpdateTable;
        Context context = customerDeliveryStore.context;
        Resources resources = customerDeliveryStore.resources;
        ClientDataSet deliveryTable = customerDeliveryStore.deliveryTable;
        // Each lookup code may be blank, but a non-blank code must exist in its reference table
        // (COUNTRY, DELIVERYADDRESSTYPE, EXPSORT). Otherwise the save aborts with
        // CustomErrorInvalidData, whose message names that table, before the customer record is
        // touched.
        String country = deliveryTable.getField("DELCOUNTRY").getAsString();
        String empty = "";
        if (!country.equals(empty) && !EventLogger2.existsInTable(DatabaseProvider.getDatabase(context), country, "COUNTRY")) {
            throw new CustomErrorInvalidData(String.format(resources.getString(R.string.errSelectValueFromTable), resources.getString(R.string.HPCountries)));
        }
        String addressType = deliveryTable.getField("DELADDRESSTYPE").getAsString();
        if (!addressType.equals(empty) && !EventLogger2.existsInTable(DatabaseProvider.getDatabase(context), addressType, "DELIVERYADDRESSTYPE")) {
            throw new CustomErrorInvalidData(String.format(resources.getString(R.string.errSelectValueFromTable), resources.getString(R.string.HPDeliveryAddressType)));
        }
        String expSort = deliveryTable.getField("DELEXPSORT").getAsString();
        if (!expSort.equals(empty) && !EventLogger2.existsInTable(DatabaseProvider.getDatabase(context), expSort, "EXPSORT")) {
            throw new CustomErrorInvalidData(String.format(resources.getString(R.string.errSelectValueFromTable), resources.getString(R.string.HPExpSort)));
        }
        // Reached only when every lookup passed; any accepted delivery save sets CUSNEEDEXPORT to
        // 1 on the owning customer.
        customerTable.edit();
        customerTable.getField("CUSNEEDEXPORT").setAsInteger(1);
        ClientDataSet form = this.customerForm;
        this.insertMode = form.state == EditMode.INSERT;
        // Change tracking applies only to existing addresses outside Amphora, because a new
        // address has no earlier values to compare.
        if (customerDeliveryStore.settings.erpType != ErpSystem.Amphora && form.state != EditMode.INSERT) {
            // Loads the field names already recorded for this address number, so existsMatch below
            // can skip duplicates.
            addressUpdates.open("SELECT * FROM ADDRESSUPDATEFIELDS WHERE ADRUPDFIELDNOADDRESSE = " + deliveryTable.getField("DELNOADDRESS").getAsInteger());
            // Record every changed field of an existing address that is not yet listed
            Iterator it = ArrayIteratorKt.iterator(form.updateFields);
            while (it.hasNext()) {
                String fieldName = (String) it.next();
                FieldValue field = form.getField(fieldName);
                // Skips DELISNEWADDRESS, null new values, unchanged values and names already
                // listed. For example, changing DELZONE from "A" to "B" appends one row naming
                // DELZONE; a later change to DELZONE adds nothing.
                if (!"DELISNEWADDRESS".equals(fieldName) && field.getValue() != null && !StringUtils3.areEqual(field.getValue(), field.getOldValue()) && !addressUpdates.existsMatch(new String[]{"ADRUPDFIELDNOADDRESSE", "ADRUPDFIELDFIELDNAME"}, new String[]{form.getField("DELNOADDRESS").getAsString(), fieldName})) {
                    addressUpdates.append();
                    addressUpdates.getField("ADRUPDFIELDFIELDNAME").setAsString(fieldName);
                    addressUpdates.save(true);
                }
            }
        }
    }

    /**
     * Seeds a freshly inserted address before the user edits it; the order number stored in
     * version is read back by onSaved for DLCNOORDRE.
     */
    @Override
    public final void onInsertStarted() {
        String fromCustomer = " FROM DELIVERYLINKCUS  WHERE DLCNOCUSTOMER = ?";
        CustomerDeliveryStore customerDeliveryStore = this.deliveryStore;
        logCdsAction();
        ClientDataSet form = this.customerForm;
        // The new address number comes from nextSecureId on DELIVERYCUS.DELNOADDRESS and is scoped
        // by the current user's name.
        form.getField("DELNOADDRESS").setAsInteger(customerDeliveryStore.nextSecureId("DELIVERYCUS", "DELNOADDRESS", customerDeliveryStore.settings.currentUser.name));
        form.getField("DELNOADDRESS_BO").setAsString("");
        ArrayList list = form.records;
        // A record count of one is treated as the customer's first address, which becomes the
        // default with order 1.
        if (list.size() == 1) {
            form.getField("DLCDEFAULTADDRESS").setAsBoolean(true);
            customerDeliveryStore.version = 1;
            form.getField("DLCNOORDRE").setAsInteger(1);
        } else {
            form.getField("DLCDEFAULTADDRESS").setValue("0");
            // Otherwise the order is one past the customer's highest DLCNOORDRE, or 1 when the
            // customer has no links; with orders 1, 2 and 5 it gives 6. The aggregate returns a
            // row even when no links match, so the fallback of 0 applies only if moveToFirst
            // fails.
            String orderQuery = "SELECT COALESCE(MAX(DLCNOORDRE)+1,1) AS NOORDRE" + fromCustomer;
            Context context = customerDeliveryStore.context;
            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(orderQuery, new String[]{String.valueOf(customerDeliveryStore.customerTable.getField("CUSNOCUSTOMER").getAsString())});
            int i = 0;
            if (cursor.moveToFirst()) {
                i = cursor.getInt(cursor.getColumnIndex("NOORDRE"));
            }
            cursor.close();
            customerDeliveryStore.version = i;
            form.getField("DLCNOORDRE").setAsInteger(customerDeliveryStore.version);
        }
        // A new address is flagged as new, tied to the current customer and enabled on all seven
        // weekdays.
        form.getField("DELISNEWADDRESS").setAsInteger(1);
        form.getField("CUSNOCUSTOMER").setAsInteger(customerDeliveryStore.customerTable.getField("CUSNOCUSTOMER").getAsInteger());
        form.getField("DELMONDAY").setAsInteger(1);
        form.getField("DELTUESDAY").setAsInteger(1);
        form.getField("DELWEDNESDAY").setAsInteger(1);
        form.getField("DELTHURSDAY").setAsInteger(1);
        form.getField("DELFRIDAY").setAsInteger(1);
        form.getField("DELSATURDAY").setAsInteger(1);
        form.getField("DELSUNDAY").setAsInteger(1);
        form.getField("DELDAYS").setAsString(customerDeliveryStore.getDeliveryDaysLabel());
        String sourceCustomer = customerDeliveryStore.lastMessage;
        // A null lastMessage, or a number of zero or less, skips the copy. A non-numeric value
        // throws NumberFormatException.
        if (sourceCustomer != null && Integer.parseInt(sourceCustomer) > 0) {
            ClientDataSet deliveryTable = customerDeliveryStore.deliveryTable;
            // DELNOADDRESS and CUSNOCUSTOMER are selected but never copied below, so the number
            // just assigned stays. DELNOADDRESS_BO is coalesced to an empty string.
            String defaultAddressQuery = "SELECT DLCNOCUSTOMER AS CUSNOCUSTOMER, DELNOADDRESS, DELCARRIER, DELZONE, DELORDRETOURNEE, DELCODEINCOTERM, DELPORTSORT, DELLIEULIVCEE, DELCOMMENT, DELIMMAT, DELLIEULIVRAISON, DELPLACEFUNCTIONCODE, DELLONGITUDE, DELLATITUDE, DELMONDAY, DELTUESDAY, DELWEDNESDAY, DELTHURSDAY, DELFRIDAY, DELSATURDAY, DELSUNDAY, DELDELIVONHOLIDAYS, DELANNUALCLOSUREFROM, DELANNUALCLOSURETO, coalesce(DELNOADDRESS_BO,'') AS DELNOADDRESS_BO FROM DELIVERYCUS INNER JOIN DELIVERYLINKCUS ON DLCNOADDRESS = DELNOADDRESS WHERE DLCDEFAULTADDRESS=1 AND DLCNOCUSTOMER = ?";
            Cursor defaultAddress = DatabaseProvider.getDatabase(customerDeliveryStore.context).rawQuery(defaultAddressQuery, new String[]{customerDeliveryStore.lastMessage});
            defaultAddress.moveToFirst();
            // Only the first default row is used if several match.
            if (!defaultAddress.isAfterLast()) {
                defaultAddress.moveToFirst();
                // Edit is entered only from BROWSE, so an insert or edit already in progress is
                // not restarted.
                if (deliveryTable.state == EditMode.BROWSE) {
                    deliveryTable.edit();
                }
                deliveryTable.getField("DELCARRIER").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELCARRIER")));
                deliveryTable.getField("DELZONE").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELZONE")));
                deliveryTable.getField("DELORDRETOURNEE").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELORDRETOURNEE")));
                deliveryTable.getField("DELCODEINCOTERM").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELCODEINCOTERM")));
                deliveryTable.getField("DELPORTSORT").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELPORTSORT")));
                deliveryTable.getField("DELLIEULIVCEE").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELLIEULIVCEE")));
                deliveryTable.getField("DELCOMMENT").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELCOMMENT")));
                deliveryTable.getField("DELIMMAT").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELIMMAT")));
                deliveryTable.getField("DELLIEULIVRAISON").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELLIEULIVRAISON")));
                deliveryTable.getField("DELPLACEFUNCTIONCODE").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELPLACEFUNCTIONCODE")));
                deliveryTable.getField("DELLONGITUDE").setAsDouble(defaultAddress.getDouble(defaultAddress.getColumnIndex("DELLONGITUDE")));
                deliveryTable.getField("DELLATITUDE").setAsDouble(defaultAddress.getDouble(defaultAddress.getColumnIndex("DELLATITUDE")));
                deliveryTable.getField("DELMONDAY").setAsInteger(defaultAddress.getInt(defaultAddress.getColumnIndex("DELMONDAY")));
                deliveryTable.getField("DELTUESDAY").setAsInteger(defaultAddress.getInt(defaultAddress.getColumnIndex("DELTUESDAY")));
                deliveryTable.getField("DELWEDNESDAY").setAsInteger(defaultAddress.getInt(defaultAddress.getColumnIndex("DELWEDNESDAY")));
                deliveryTable.getField("DELTHURSDAY").setAsInteger(defaultAddress.getInt(defaultAddress.getColumnIndex("DELTHURSDAY")));
                deliveryTable.getField("DELFRIDAY").setAsInteger(defaultAddress.getInt(defaultAddress.getColumnIndex("DELFRIDAY")));
                deliveryTable.getField("DELSATURDAY").setAsInteger(defaultAddress.getInt(defaultAddress.getColumnIndex("DELSATURDAY")));
                deliveryTable.getField("DELSUNDAY").setAsInteger(defaultAddress.getInt(defaultAddress.getColumnIndex("DELSUNDAY")));
                deliveryTable.getField("DELDELIVONHOLIDAYS").setAsInteger(defaultAddress.getInt(defaultAddress.getColumnIndex("DELDELIVONHOLIDAYS")));
                deliveryTable.getField("DELANNUALCLOSUREFROM").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELANNUALCLOSUREFROM")));
                deliveryTable.getField("DELANNUALCLOSURETO").setAsString(defaultAddress.getString(defaultAddress.getColumnIndex("DELANNUALCLOSURETO")));
                ColumnRegistry.copyColumn(defaultAddress, "DELNOADDRESS_BO", deliveryTable.getField("DELNOADDRESS_BO"));
            }
            // The cursor is closed whether or not a default address was found.
            defaultAddress.close();
        }
        // For a first address outside Amphora, the store also fills delivery fields from the
        // customer record, after any default-address copy above.
        if (customerDeliveryStore.settings.erpType != ErpSystem.Amphora && list.size() == 1) {
            customerDeliveryStore.fillDeliveryFromCustomer();
        }
    }

    /**
     * Logs an edit event for the address, then writes the customer link and default changes that
     * the form itself does not save.
     */
    @Override
    public final void onSaved() {
        boolean resetOtherDefaults = false;
        CustomerDeliveryStore customerDeliveryStore = this.deliveryStore;
        logCdsAction();
        ClientDataSet form = this.customerForm;
        String addressNumber = form.getField("DELNOADDRESS").getAsString();
        Context context = customerDeliveryStore.context;
        EventLogger2.log(context, "DELIVERYCUS", addressNumber, customerDeliveryStore.resources.getString(R.string.EventsEdit), SessionManager.getInstance(context).currentUser);
        ClientDataSet customerTable = customerDeliveryStore.customerTable;
        String customerNumber = customerTable.getField("CUSNOCUSTOMER").getAsString();
        String linkInsert = "";
        // Amphora links for new addresses are always inserted as default and carry no order
        // number.
        if (customerDeliveryStore.settings.erpType == ErpSystem.Amphora) {
            if (this.insertMode) {
                linkInsert = "INSERT INTO DELIVERYLINKCUS (DLCNOADDRESS, DLCNOCUSTOMER,DLCDEFAULTADDRESS) VALUES (" + addressNumber + "," + customerNumber + ",1)";
            }
        } else {
            if (this.insertMode) {
                int defaultFlag = form.getField("DLCDEFAULTADDRESS").getAsInteger();
                int orderNumber = customerDeliveryStore.version;
                // Other systems take the form's default flag and the order kept in version;
                // address 57, customer 12, flag 0 and order 3 give VALUES (57,12,0, 3).
                StringBuilder insert = new StringBuilder("INSERT INTO DELIVERYLINKCUS (DLCNOADDRESS, DLCNOCUSTOMER,DLCDEFAULTADDRESS,DLCNOORDRE) VALUES (").append(addressNumber).append(",").append(customerNumber).append(",");
                insert.append(defaultFlag);
                insert.append(", ");
                insert.append(orderNumber);
                insert.append(")");
                linkInsert = insert.toString();
            }
            // Applies to both insert and edit: when the customer has other addresses and this one
            // is marked default, the other links must lose the flag.
            if (form.records.size() > 1 && form.getField("DLCDEFAULTADDRESS").getAsBoolean()) {
                resetOtherDefaults = true;
            }
        }
        // The link insert runs before the default reset, so a newly inserted default link already
        // exists when the reset updates it. The link is logged under the key "address,customer".
        if (linkInsert.length() > 0) {
            DatabaseProvider.execLogged(context, linkInsert);
            StringBuilder sb = new StringBuilder();
            sb.append(addressNumber);
            sb.append(",");
            sb.append(customerNumber);
            EventLogger2.log(context, "DELIVERYLINKCUS", sb.toString(), customerDeliveryStore.resources.getString(R.string.EventsEdit), SessionManager.getInstance(context).currentUser);
        }
        // Clears the flag on every other link of this customer and then sets it on this address,
        // leaving it as the customer's only default.
        if (resetOtherDefaults) {
            int addressId = form.getField("DELNOADDRESS").getAsInteger();
            StringBuilder clearDefaults = new StringBuilder("UPDATE DELIVERYLINKCUS SET DLCDEFAULTADDRESS = 0 WHERE DLCNOADDRESS!= ").append(addressId).append(" AND DLCNOCUSTOMER = ");
            clearDefaults.append(customerTable.getField("CUSNOCUSTOMER").getAsInteger());
            DatabaseProvider.execLogged(context, clearDefaults.toString());
            StringBuilder setDefault = new StringBuilder("UPDATE DELIVERYLINKCUS SET DLCDEFAULTADDRESS = 1 WHERE DLCNOADDRESS == ").append(addressId).append(" AND DLCNOCUSTOMER = ");
            setDefault.append(customerTable.getField("CUSNOCUSTOMER").getAsInteger());
            DatabaseProvider.execLogged(context, setDefault.toString());
        }
    }
}
