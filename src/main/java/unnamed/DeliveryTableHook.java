package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.ArrayIteratorKt;

/**
 * Editor hook for one delivery address of a customer; insertMode carries the form's insert state
 * from validate into saveAddress.
 */
public final class DeliveryTableHook extends BaseEditor {
    public boolean insertMode;
    public final ClientDataSet customerForm;
    public final CustomerDeliveryStore deliveryStore;

    public DeliveryTableHook(ClientDataSet clientDataSet, CustomerDeliveryStore customerDeliveryStore, Context context) {
        super(context);
        this.customerForm = clientDataSet;
        this.deliveryStore = customerDeliveryStore;
    }

    @Override
    public final void onSaving() throws CustomErrorInvalidData {
        // Every lookup code checked below may be left empty; only a non-empty code must exist in
        // its reference table, else the save is refused with the table's name in the message.
        logCdsAction();
        CustomerDeliveryStore customerDeliveryStore = this.deliveryStore;
        ClientDataSet clientDataSet = customerDeliveryStore.customerTable;
        ClientDataSet clientDataSet2 = customerDeliveryStore.addressUpdateTable;
        Context context = customerDeliveryStore.context;
        Resources resources = customerDeliveryStore.resources;
        ClientDataSet clientDataSet3 = customerDeliveryStore.deliveryTable;
        String str = "DELCOUNTRY";
        String e2 = clientDataSet3.getField(str).getAsString();
        String str2 = "";
        if (!e2.equals(str2) && !EventLogger2.existsInTable(DatabaseProvider.getDatabase(context), e2, "COUNTRY")) {
            String str3 = resources.getString(R.string.errSelectValueFromTable);
            throw new CustomErrorInvalidData(String.format(str3, resources.getString(R.string.HPCountries)));
        }
        String str4 = "DELADDRESSTYPE";
        String e3 = clientDataSet3.getField(str4).getAsString();
        if (!e3.equals(str2) && !EventLogger2.existsInTable(DatabaseProvider.getDatabase(context), e3, "DELIVERYADDRESSTYPE")) {
            String str5 = resources.getString(R.string.errSelectValueFromTable);
            throw new CustomErrorInvalidData(String.format(str5, resources.getString(R.string.HPDeliveryAddressType)));
        }
        String str6 = "DELEXPSORT";
        String e4 = clientDataSet3.getField(str6).getAsString();
        if (!e4.equals(str2) && !EventLogger2.existsInTable(DatabaseProvider.getDatabase(context), e4, "EXPSORT")) {
            String str7 = resources.getString(R.string.errSelectValueFromTable);
            throw new CustomErrorInvalidData(String.format(str7, resources.getString(R.string.HPExpSort)));
        }
        // The customer row is flagged for export on every successful validation, even when nothing
        // in the address changed.
        clientDataSet.edit();
        clientDataSet.getField("CUSNEEDEXPORT").setAsInteger(1);
        ClientDataSet clientDataSet4 = this.customerForm;
        // Captured here because saveAddress runs after the form has been posted and can no longer
        // read the insert state.
        this.insertMode = clientDataSet4.state == EditMode.INSERT;
        // Field-level change tracking applies only to existing addresses outside Amphora; new
        // addresses are exported whole.
        if (customerDeliveryStore.settings.erpType != ErpSystem.Amphora && clientDataSet4.state != EditMode.INSERT) {
            // Loads the fields already recorded for this address so each changed field is listed
            // once.
            clientDataSet2.open("SELECT * FROM ADDRESSUPDATEFIELDS WHERE ADRUPDFIELDNOADDRESSE = " + clientDataSet3.getField("DELNOADDRESS").getAsInteger());
            // Record every changed field of an existing address that is not yet listed
            Iterator it = ArrayIteratorKt.iterator(clientDataSet4.updateFields);
            while (it.hasNext()) {
                String str8 = (String) it.next();
                FieldValue field = clientDataSet4.getField(str8);
                // DELISNEWADDRESS is skipped, as are fields set to null and fields whose value
                // equals the old one.
                if (!"DELISNEWADDRESS".equals(str8) && field.getValue() != null && !StringUtils3.areEqual(field.getValue(), field.getOldValue()) && !clientDataSet2.existsMatch(new String[]{"ADRUPDFIELDNOADDRESSE", "ADRUPDFIELDFIELDNAME"}, new String[]{clientDataSet4.getField("DELNOADDRESS").getAsString(), str8})) {
                    clientDataSet2.append();
                    clientDataSet2.getField("ADRUPDFIELDFIELDNAME").setAsString(str8);
                    clientDataSet2.save(true);
                }
            }
        }
    }

    @Override
    public final void onInsertStarted() {
        // Shared tail of the ordering query, filtered by the customer number.
        String str = " FROM DELIVERYLINKCUS  WHERE DLCNOCUSTOMER = ?";
        CustomerDeliveryStore customerDeliveryStore = this.deliveryStore;
        logCdsAction();
        ClientDataSet clientDataSet2 = this.customerForm;
        // The new key is drawn per current user from the DELIVERYCUS / DELNOADDRESS counter.
        clientDataSet2.getField("DELNOADDRESS").setAsInteger(customerDeliveryStore.nextSecureId("DELIVERYCUS", "DELNOADDRESS", customerDeliveryStore.settings.currentUser.name));
        clientDataSet2.getField("DELNOADDRESS_BO").setAsString("");
        ArrayList list = clientDataSet2.records;
        // A single record means this is the customer's first address, so it becomes the default
        // with order 1.
        if (list.size() == 1) {
            clientDataSet2.getField("DLCDEFAULTADDRESS").setAsBoolean(true);
            customerDeliveryStore.version = 1;
            clientDataSet2.getField("DLCNOORDRE").setAsInteger(1);
        } else {
            clientDataSet2.getField("DLCDEFAULTADDRESS").setValue("0");
            // Next order number is the highest existing one plus 1, or 1 when the customer has
            // none, e.g. orders 1 and 3 give 4.
            String str2 = "SELECT COALESCE(MAX(DLCNOORDRE)+1,1) AS NOORDRE" + str;
            Context context = customerDeliveryStore.context;
            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(str2, new String[]{String.valueOf(customerDeliveryStore.customerTable.getField("CUSNOCUSTOMER").getAsString())});
            int i = 0;
            if (cursor.moveToFirst()) {
                i = cursor.getInt(cursor.getColumnIndex("NOORDRE"));
            }
            cursor.close();
            // Kept on the store so saveAddress writes the same order number into the link row.
            customerDeliveryStore.version = i;
            clientDataSet2.getField("DLCNOORDRE").setAsInteger(customerDeliveryStore.version);
        }
        clientDataSet2.getField("DELISNEWADDRESS").setAsInteger(1);
        clientDataSet2.getField("CUSNOCUSTOMER").setAsInteger(customerDeliveryStore.customerTable.getField("CUSNOCUSTOMER").getAsInteger());
        // A new address starts deliverable on every day of the week.
        clientDataSet2.getField("DELMONDAY").setAsInteger(1);
        clientDataSet2.getField("DELTUESDAY").setAsInteger(1);
        clientDataSet2.getField("DELWEDNESDAY").setAsInteger(1);
        clientDataSet2.getField("DELTHURSDAY").setAsInteger(1);
        clientDataSet2.getField("DELFRIDAY").setAsInteger(1);
        clientDataSet2.getField("DELSATURDAY").setAsInteger(1);
        clientDataSet2.getField("DELSUNDAY").setAsInteger(1);
        clientDataSet2.getField("DELDAYS").setAsString(customerDeliveryStore.getDeliveryDaysLabel());
        String str3 = customerDeliveryStore.lastMessage;
        // lastMessage must hold an integer string here; a positive value selects a customer whose
        // default address is copied into the delivery table.
        if (str3 != null && Integer.parseInt(str3) > 0) {
            String str4 = customerDeliveryStore.lastMessage;
            ClientDataSet clientDataSet3 = customerDeliveryStore.deliveryTable;
            String str5 = "SELECT DLCNOCUSTOMER AS CUSNOCUSTOMER, DELNOADDRESS, DELCARRIER, DELZONE, DELORDRETOURNEE, DELCODEINCOTERM, DELPORTSORT, DELLIEULIVCEE, DELCOMMENT, DELIMMAT, DELLIEULIVRAISON, DELPLACEFUNCTIONCODE, DELLONGITUDE, DELLATITUDE, DELMONDAY, DELTUESDAY, DELWEDNESDAY, DELTHURSDAY, DELFRIDAY, DELSATURDAY, DELSUNDAY, DELDELIVONHOLIDAYS, DELANNUALCLOSUREFROM, DELANNUALCLOSURETO, coalesce(DELNOADDRESS_BO,'') AS DELNOADDRESS_BO FROM DELIVERYCUS INNER JOIN DELIVERYLINKCUS ON DLCNOADDRESS = DELNOADDRESS WHERE DLCDEFAULTADDRESS=1 AND DLCNOCUSTOMER = ?";
            Cursor cursor2 = DatabaseProvider.getDatabase(customerDeliveryStore.context).rawQuery(str5, new String[]{str4});
            cursor2.moveToFirst();
            // No default address for that customer leaves the delivery fields as they are.
            if (!cursor2.isAfterLast()) {
                cursor2.moveToFirst();
                if (clientDataSet3.state == EditMode.BROWSE) {
                    clientDataSet3.edit();
                }
                clientDataSet3.getField("DELCARRIER").setAsString(cursor2.getString(cursor2.getColumnIndex("DELCARRIER")));
                clientDataSet3.getField("DELZONE").setAsString(cursor2.getString(cursor2.getColumnIndex("DELZONE")));
                clientDataSet3.getField("DELORDRETOURNEE").setAsString(cursor2.getString(cursor2.getColumnIndex("DELORDRETOURNEE")));
                clientDataSet3.getField("DELCODEINCOTERM").setAsString(cursor2.getString(cursor2.getColumnIndex("DELCODEINCOTERM")));
                clientDataSet3.getField("DELPORTSORT").setAsString(cursor2.getString(cursor2.getColumnIndex("DELPORTSORT")));
                clientDataSet3.getField("DELLIEULIVCEE").setAsString(cursor2.getString(cursor2.getColumnIndex("DELLIEULIVCEE")));
                clientDataSet3.getField("DELCOMMENT").setAsString(cursor2.getString(cursor2.getColumnIndex("DELCOMMENT")));
                clientDataSet3.getField("DELIMMAT").setAsString(cursor2.getString(cursor2.getColumnIndex("DELIMMAT")));
                clientDataSet3.getField("DELLIEULIVRAISON").setAsString(cursor2.getString(cursor2.getColumnIndex("DELLIEULIVRAISON")));
                clientDataSet3.getField("DELPLACEFUNCTIONCODE").setAsString(cursor2.getString(cursor2.getColumnIndex("DELPLACEFUNCTIONCODE")));
                clientDataSet3.getField("DELLONGITUDE").setAsDouble(cursor2.getDouble(cursor2.getColumnIndex("DELLONGITUDE")));
                clientDataSet3.getField("DELLATITUDE").setAsDouble(cursor2.getDouble(cursor2.getColumnIndex("DELLATITUDE")));
                clientDataSet3.getField("DELMONDAY").setAsInteger(cursor2.getInt(cursor2.getColumnIndex("DELMONDAY")));
                clientDataSet3.getField("DELTUESDAY").setAsInteger(cursor2.getInt(cursor2.getColumnIndex("DELTUESDAY")));
                clientDataSet3.getField("DELWEDNESDAY").setAsInteger(cursor2.getInt(cursor2.getColumnIndex("DELWEDNESDAY")));
                clientDataSet3.getField("DELTHURSDAY").setAsInteger(cursor2.getInt(cursor2.getColumnIndex("DELTHURSDAY")));
                clientDataSet3.getField("DELFRIDAY").setAsInteger(cursor2.getInt(cursor2.getColumnIndex("DELFRIDAY")));
                clientDataSet3.getField("DELSATURDAY").setAsInteger(cursor2.getInt(cursor2.getColumnIndex("DELSATURDAY")));
                clientDataSet3.getField("DELSUNDAY").setAsInteger(cursor2.getInt(cursor2.getColumnIndex("DELSUNDAY")));
                clientDataSet3.getField("DELDELIVONHOLIDAYS").setAsInteger(cursor2.getInt(cursor2.getColumnIndex("DELDELIVONHOLIDAYS")));
                clientDataSet3.getField("DELANNUALCLOSUREFROM").setAsString(cursor2.getString(cursor2.getColumnIndex("DELANNUALCLOSUREFROM")));
                clientDataSet3.getField("DELANNUALCLOSURETO").setAsString(cursor2.getString(cursor2.getColumnIndex("DELANNUALCLOSURETO")));
                ColumnRegistry.copyColumn(cursor2, "DELNOADDRESS_BO", clientDataSet3.getField("DELNOADDRESS_BO"));
            }
            cursor2.close();
        }
        // Outside Amphora, a first address is filled from the customer's own data, after the
        // defaults above so it can override them.
        if (customerDeliveryStore.settings.erpType != ErpSystem.Amphora && list.size() == 1) {
            customerDeliveryStore.fillDeliveryFromCustomer();
        }
    }

    @Override
    public final void onSaved() {
        boolean z = false;
        CustomerDeliveryStore customerDeliveryStore = this.deliveryStore;
        logCdsAction();
        ClientDataSet clientDataSet = this.customerForm;
        String e = clientDataSet.getField("DELNOADDRESS").getAsString();
        Context context = customerDeliveryStore.context;
        EventLogger2.log(context, "DELIVERYCUS", e, customerDeliveryStore.resources.getString(R.string.EventsEdit), SessionManager.getInstance(context).currentUser);
        ClientDataSet clientDataSet2 = customerDeliveryStore.customerTable;
        String e2 = clientDataSet2.getField("CUSNOCUSTOMER").getAsString();
        String str = "";
        if (customerDeliveryStore.settings.erpType == ErpSystem.Amphora) {
            if (this.insertMode) {
                // Under Amphora a new link is always the default and carries no order number.
                str = "INSERT INTO DELIVERYLINKCUS (DLCNOADDRESS, DLCNOCUSTOMER,DLCDEFAULTADDRESS) VALUES (" + e + "," + e2 + ",1)";
            }
        } else {
            if (this.insertMode) {
                int d = clientDataSet.getField("DLCDEFAULTADDRESS").getAsInteger();
                int i = customerDeliveryStore.version;
                StringBuilder r = new StringBuilder("INSERT INTO DELIVERYLINKCUS (DLCNOADDRESS, DLCNOCUSTOMER,DLCDEFAULTADDRESS,DLCNOORDRE) VALUES (").append(e).append(",").append(e2).append(",");
                r.append(d);
                r.append(", ");
                r.append(i);
                r.append(")");
                str = r.toString();
            }
            // With only one address, it is already the default, so no reset of the others is
            // needed.
            if (clientDataSet.records.size() > 1 && clientDataSet.getField("DLCDEFAULTADDRESS").getAsBoolean()) {
                z = true;
            }
        }
        // An empty statement means an edit of an existing address: no link row is inserted or
        // logged.
        if (str.length() > 0) {
            DatabaseProvider.execLogged(context, str);
            StringBuilder sb = new StringBuilder();
            sb.append(e);
            sb.append(",");
            sb.append(e2);
            EventLogger2.log(context, "DELIVERYLINKCUS", sb.toString(), customerDeliveryStore.resources.getString(R.string.EventsEdit), SessionManager.getInstance(context).currentUser);
        }
        if (z) {
            int d2 = clientDataSet.getField("DELNOADDRESS").getAsInteger();
            // Clears every other default first, then sets this one, so the customer ends with
            // exactly this default link.
            StringBuilder m = new StringBuilder("UPDATE DELIVERYLINKCUS SET DLCDEFAULTADDRESS = 0 WHERE DLCNOADDRESS!= ").append(d2).append(" AND DLCNOCUSTOMER = ");
            m.append(clientDataSet2.getField("CUSNOCUSTOMER").getAsInteger());
            DatabaseProvider.execLogged(context, m.toString());
            StringBuilder m2 = new StringBuilder("UPDATE DELIVERYLINKCUS SET DLCDEFAULTADDRESS = 1 WHERE DLCNOADDRESS == ").append(d2).append(" AND DLCNOCUSTOMER = ");
            m2.append(clientDataSet2.getField("CUSNOCUSTOMER").getAsInteger());
            DatabaseProvider.execLogged(context, m2.toString());
        }
    }
}
