/*
 * Builds tabular customer and delivery-tour data in a ClientDataSet and writes tour order back to
 * the local database. The constructor's variant picks the column set. Variant 1 declares the
 * columns that buildExportQuery's SELECT aliases fill and that saveTourOrder then reads. Any other
 * variant declares the customer columns that fillExportRow writes, one appended row per contact.
 * buildExportQuery must run before saveTourOrder, since the latter walks the rows the query
 * loaded, and close releases the table they share.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;
import android.widget.Toast;

import fr.fendato.android.splio.entities.Contact;
import fr.fendato.android.splio.entities.CustomField;
import fr.fendato.android.splio.entities.RewardItem;
import fr.fendato.android.splio.entities.Rewards;

import java.util.ArrayList;

public final class DeliveryExporter extends DatabaseHelper {
    /**
     * Layout selector read by the constructor and close: 1 gives the delivery-tour columns, and
     * any other value gives the customer columns.
     */
    public final int variant;
    /**
     * Dataset that every instance method reads and writes; both constructor branches create it, so
     * it is non-null after construction.
     */
    public final ClientDataSet table;

    public DeliveryExporter(Context context, int variant) {
        super(context);
        this.variant = variant;
        
        switch (variant) {
            case 1: {
                ClientDataSet table = new ClientDataSet(context);
                this.table = table;

                ArrayList fields = table.fields;

                // These names and types match the aliases and columns that buildExportQuery
                // selects, such as NAME, ADDRESS, DATETIME_INCIDENT, OBTEXPNUM and
                // ARRIVAL_MAIL_ND2, so the query result maps onto them by name.
                fields.add(new ColumnDef("NAME", ColumnType.dtfString));
                ColumnRegistry.register("ADDRESS", ColumnType.dtfString, fields);
                ColumnRegistry.register("PHONE", ColumnType.dtfString, fields);
                ColumnRegistry.register("COMMENT", ColumnType.dtfString, fields);
                ColumnRegistry.register("DELIVERY_HOURS", ColumnType.dtfString, fields);
                fields.add(new ColumnDef("DATETIME_INCIDENT", ColumnType.dtfDateTime));
                ColumnRegistry.register("DEIINCIDENTMOTIVE", ColumnType.dtfString, fields);
                ColumnRegistry.register("FAVOURITE_HOUR", ColumnType.dtfString, fields);
                ColumnRegistry.register("ORDTOUNOTOUR", ColumnType.dtfString, fields);
                fields.add(new ColumnDef("OBTEXPNUM", ColumnType.dtfInteger, false));
                ColumnRegistry.register("ORDEXPNUM", ColumnType.dtfInteger, fields);
                ColumnRegistry.addColumn("CUSNOCUSTOMER", ColumnType.dtfInteger, false, fields);
                ColumnRegistry.addColumn("OBTISDELIVERY", ColumnType.dtfInteger, false, fields);
                ColumnRegistry.addColumn("OBTMAILSEND", ColumnType.dtfInteger, false, fields);
                ColumnRegistry.register("ARRIVAL_MAIL_ND2", ColumnType.dtfString, fields);
                break;
            }
            default: {
                ClientDataSet table = new ClientDataSet(context);

                ArrayList fields = table.fields;

                // Customer export columns written by fillExportRow; many carry an extra object
                // built from this exporter, and the two formatters also receive the table.
                fields.add(new ColumnDef("CUSDATECLUBFIDELITE", ColumnType.dtfDate));
                fields.add(new ColumnDef("CUSCUSTOMERCODE", ColumnType.dtfString, new TelQuantity4Calculator(this, 0)));
                ColumnRegistry.register("CUSDATENEWSLETTER", ColumnType.dtfDate, fields);
                fields.add(new ColumnDef("CUSBIRTHDATE", ColumnType.dtfDate, new TelQuantity6Calculator(this, 0)));
                ColumnRegistry.register("CUSNAME", ColumnType.dtfString, fields);
                ColumnRegistry.register("CUSCIVLITYLIBEL", ColumnType.dtfString, fields);
                ColumnRegistry.register("CUSCOSTDESIGNATION", ColumnType.dtfString, fields);
                fields.add(new ColumnDef("COSDESIGNATION", ColumnType.dtfString, new AddressCalculator(this, 1)));
                fields.add(new ColumnDef("CUSCRITERIA3", ColumnType.dtfString, new EmailCalculator(this, 1)));
                fields.add(new ColumnDef("CUSCRITERIA4LABEL", ColumnType.dtfString, new PhoneCalculator(this, 1)));
                fields.add(new ColumnDef("CUSFIDELITYPOINTS", ColumnType.dtfDouble, new FidelityCalculator(this, 1)));
                ColumnRegistry.register("CUSSOCIALREASON", ColumnType.dtfString, fields);
                fields.add(new ColumnDef("CUSADDRESS1", ColumnType.dtfString, new Address1Calculator(this, 1)));
                fields.add(new ColumnDef("CUSADDRESS2", ColumnType.dtfString, new PriceCalculator(this, 0)));
                fields.add(new ColumnDef("DELADDRESS2", ColumnType.dtfString, new TelQuantity0Calculator(this, 0)));
                fields.add(new ColumnDef("CUSZIPCODECITY", ColumnType.dtfString, new AddressCalculator(this, 0)));
                fields.add(new ColumnDef("CUSEMAIL", ColumnType.dtfString, new EmailCalculator(this, 0)));
                fields.add(new ColumnDef("PHONES", ColumnType.dtfString, new PhoneCalculator(this, 0)));
                fields.add(new ColumnDef("CUSPHONE", ColumnType.dtfString, new FidelityCalculator(this, 0)));
                fields.add(new ColumnDef("CUSPORTABLEPHONE", ColumnType.dtfString, new Address1Calculator(this, 0)));
                fields.add(new ColumnDef("CUSNEWSLETTER", ColumnType.dtfInteger, new NewsletterFormatter(this, table)));
                fields.add(new ColumnDef("CUSCLUBFIDELITE", ColumnType.dtfInteger, new FidelityDateFormatter(this, table)));
                ColumnRegistry.register("CUSTOMFIELD11", ColumnType.dtfString, fields);
                fields.add(new ColumnDef("CAPITALACHAT", ColumnType.dtfString, new TelQuantity1Calculator(this, 0)));
                fields.add(new ColumnDef("CUSCOMMENT", ColumnType.dtfString, new ColumnRule(this, 0)));
                fields.add(new ColumnDef("REWARDCOUNT", ColumnType.dtfInteger, new DecimalScale(0)));
                fields.add(new ColumnDef("LIBELLETARIFTICKET", ColumnType.dtfString, new TelQuantity5Calculator(this, 0)));
                this.table = table;
                break;
            }
        }
    }

    /**
     * Picks a status prefix: status "1" with a non-blank date gives the accepted text, and "0"
     * with a non-blank date gives the refused text. Anything else, including a blank date for
     * either status, gives the waiting-approval string resource; for example ("1", "") falls
     * through to the resource string.
     */
    public static String statusLabel(DeliveryExporter deliveryExporter, String status, String date) {
        return ("1".equals(status) && !StringUtils3.isBlank(date)) ? "Accepté le " : ("0".equals(status) && !StringUtils3.isBlank(date)) ? "Refusé le" : deliveryExporter.context.getString(R.string.status_waiting_approval);
    }

    /**
     * Returns the name and value of the first custom field whose id equals fieldId. It returns
     * ("", "") when the contact is null, has no custom fields, or has none with that id.
     */
    public static Pair getCustomFieldPair(Contact contact, int fieldId) {
        if (contact != null && contact.getCustom_fields() != null && !contact.getCustom_fields().isEmpty()) {
            for (CustomField customField : contact.getCustom_fields()) {
                if (fieldId == customField.getId()) {
                    return Pair.create(customField.getName(), customField.getValue());
                }
            }
            return Pair.create("", "");
        }
        return Pair.create("", "");
    }

    @Override
    public final void close() {
        // Both branches close the table when it is non-null, so the outcome does not depend on
        // variant.
        int i = this.variant;
        ClientDataSet dataTable = this.table;
        switch (i) {
            case 0: {
                if (dataTable != null) {
                    dataTable.close();
                    return;
                }
                return;
            }
            default: {
                if (dataTable != null) {
                    dataTable.close();
                    return;
                }
                return;
            }
        }
    }

    /**
     * Appends one row to this.table from the customer record in contactTable plus the contact's
     * custom fields and rewards, then saves it. The table must have been built with the non-1
     * variant, because every getField call here uses those column names.
     */
    public void fillExportRow(Contact contact, Rewards rewards, ClientDataSet contactTable) {
        ClientDataSet dataTable = this.table;
        // append starts the row that every following setter writes into, and save(true) at the end
        // stores it.
        dataTable.append();
        dataTable.getField("CUSDATECLUBFIDELITE").setDate(DateUtils.parseDate(contactTable.getField("CUSDATECLUBFIDELITE").value));
        dataTable.getField("CUSDATENEWSLETTER").setDate(DateUtils.parseDate(contactTable.getField("CUSDATENEWSLETTER").value));
        dataTable.getField("CUSCUSTOMERCODE").setText(ZipUtils.format(contactTable.getField("CUSCUSTOMERCODE").getText()));
        // The nested copyAndNext calls read inside out, each result feeding the enclosing call;
        // field holds what the outermost call returns for the CUSCRITERIA3 name and later receives
        // the looked-up designation.
        FieldValue field = ColumnRegistry.copyAndNext(contactTable, "COSDESIGNATION", ColumnRegistry.copyAndNext(contactTable, "COSDESIGNATION", dataTable.getField("CUSCOSTDESIGNATION"), dataTable, "COSDESIGNATION"), dataTable, "CUSCRITERIA3");
        String criteriaCode = contactTable.getField("CUSCRITERIA3").getText();
        Context context = this.context;
        // The criteria code is bound as an argument instead of being pasted into the SQL
        Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery("SELECT PARDESIGNATION FROM CUSCRITERIA3 WHERE PARCODEPARAM = ?", new String[]{String.valueOf(criteriaCode)});
        // Only the first matching row is used, and with no match the designation is empty. A null
        // criteria code becomes the text "null" through String.valueOf.
        String designation = rawQuery.moveToFirst() ? rawQuery.getString(0) : "";
        rawQuery.close();
        field.setText(designation);
        dataTable.getField("CUSFIDELITYPOINTS").setText(contactTable.getField("CUSFIDELITYPOINTS").getText());
        // Display name is first name, a space, then last name, so "Anne" and "Martin" give "Anne
        // Martin"; the space stays even when one part is empty.
        dataTable.getField("CUSNAME").setText(contactTable.getField("CUSFIRSTNAME").getText() + " " + contactTable.getField("CUSNAME").getText());
        dataTable.getField("CUSCIVLITYLIBEL").setText(EventLogger2.formatCivility(context, contactTable.getField("CUSCIVILITY").getText()));
        FieldValue field2 = ColumnRegistry.copyAndNext(contactTable, "CUSSOCIALREASON", dataTable.getField("CUSSOCIALREASON"), dataTable, "CUSADDRESS1");
        // The last call in this chain returns the field that gets zip code and city joined by a
        // space; trim drops that space when one part is empty, so "" and "Lyon" give "Lyon".
        ColumnRegistry.copyAndNext(contactTable, "DELADDRESS2", ColumnRegistry.copyAndNext(contactTable, "CUSADDRESS2", ColumnRegistry.copyAndNext(contactTable, "CUSADDRESS1", field2, dataTable, "CUSADDRESS2"), dataTable, "DELADDRESS2"), dataTable, "CUSZIPCODECITY").setText((contactTable.getField("CUSZIPCODE").getText() + " " + contactTable.getField("CUSCITY").getText()).trim());
        ColumnRegistry.copyAndNext(contactTable, "CUSPHONE", ColumnRegistry.copyAndNext(contactTable, "CUSNEWSLETTER", ColumnRegistry.copyAndNext(contactTable, "CUSCLUBFIDELITE", ColumnRegistry.copyAndNext(contactTable, "CUSEMAIL", dataTable.getField("CUSEMAIL"), dataTable, "CUSCLUBFIDELITE"), dataTable, "CUSNEWSLETTER"), dataTable, "CUSPHONE"), dataTable, "CUSPORTABLEPHONE").setText(contactTable.getField("CUSPORTABLEPHONE").getText());
        // With at most one phone present, the two are concatenated and trimmed, giving that phone
        // alone or an empty string; with both present they are joined as "0102 / 0607".
        if (StringUtils3.isEmpty(contactTable.getField("CUSPHONE").getText()) || StringUtils3.isEmpty(contactTable.getField("CUSPORTABLEPHONE").getText())) {
            dataTable.getField("PHONES").setText(contactTable.getField("CUSPHONE").getText().concat(contactTable.getField("CUSPORTABLEPHONE").getText()).trim());
        } else {
            dataTable.getField("PHONES").setText(contactTable.getField("CUSPHONE").getText() + " / " + contactTable.getField("CUSPORTABLEPHONE").getText());
        }
        Pair customFieldPair = getCustomFieldPair(contact, 11);
        // A non-empty value gets a " - " prefix, so "VIP" is stored as " - VIP"; an empty or
        // missing field stores an empty string.
        dataTable.getField("CUSTOMFIELD11").setText((!((String) customFieldPair.second).isEmpty() ? " - " : "") + ((String) getCustomFieldPair(contact, 11).second));
        Pair capitalPair = getCustomFieldPair(contact, 14);
        // CAPITALACHAT is written only when custom field 14 has both a name and a value; otherwise
        // the appended row keeps the column's starting content.
        if (!((String) capitalPair.first).isEmpty() && !((String) capitalPair.second).isEmpty()) {
            // The value is parsed as a double and truncated, so "1250.75" shows as "Capital:
            // 1250". Text that is not a number is shown as it is.
            try {
                // A comma decimal separator is turned into a dot first, so "1250,75" also gives
                // 1250. The cast truncates toward zero, so "-3.9" gives -3, and values past the
                // int range clamp to Integer.MAX_VALUE or MIN_VALUE.
                int capital = (int) Double.parseDouble(((String) capitalPair.second).trim().replace(',', '.'));
                dataTable.getField("CAPITALACHAT").setText((((String) capitalPair.first) + ": " + capital).trim());
            } catch (NumberFormatException e) {
                dataTable.getField("CAPITALACHAT").setText((((String) capitalPair.first) + ": " + ((String) capitalPair.second)).trim());
            }
        }
        FieldValue field3 = dataTable.getField("REWARDCOUNT");
        int rewardCount = 0;
        // Counts only rewards whose status equals "available" ignoring case. Statuses available,
        // AVAILABLE and used give 2, and null or empty rewards give 0.
        if (rewards != null && rewards.getElements() != null && !rewards.getElements().isEmpty()) {
            for (RewardItem rewardItem : rewards.getElements()) {
                if ("available".equalsIgnoreCase(rewardItem.getStatus())) {
                    rewardCount++;
                }
            }
        }
        field3.setInt(rewardCount);
        // The birthdate column is filled from CUSFREEDATE01 of the source record.
        dataTable.getField("CUSBIRTHDATE").setDate(DateUtils.parseDate(contactTable.getField("CUSFREEDATE01").value));
        dataTable.getField("CUSCOMMENT").setText(contactTable.getField("CUSCOMMENT").getText());
        dataTable.save(true);
    }

    /**
     * Loads the delivery-tour rows into this.table with SQL built from i. A value of 0 filters on
     * the delivery flag and joins each order's latest incident. A value of 1 filters the same way
     * but joins only the latest incident with motive '**'. Any other value keeps every row and
     * chooses the incident per row with a CASE on OBTISDELIVERY.
     */
    public void buildExportQuery(int i) {
        String environment = SessionManager.getInstance(this.context).settings.mobilDeliverySortOrder;
        // Finds orders on the tour that still have an unsent ORDERBYTOUR_ND2 row; only whether the
        // count is zero is used.
        Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery("SELECT ORDEXPNUM FROM ORDTOUR  INNER JOIN DELIVERYORDER ON DEODELIVERYROUND = ORDTOUNOTOUR  INNER JOIN ORDERS ON DEONOORDER = ORDNOORDER  INNER JOIN ORDERBYTOUR_ND2 ON ORDEXPNUM=OBTEXPNUM  WHERE OBTISSEND = 0", null);
        boolean hasPendingOrders;
        try {
            // The finally block closes the cursor even when getCount throws.
            hasPendingOrders = rawQuery.getCount() != 0;
        } finally {
            rawQuery.close();
        }
        // The configured sort is used only while no unsent tour order exists
        String orderBy = !StringUtils3.isBlank(environment) && !hasPendingOrders ? SqlBuilder.concat(" ORDER BY ", environment, " ") : " ORDER BY OBTORDERBY ";
        String whereClause;
        String incidentJoin;
        if (i == 0) {
            whereClause = SqlBuilder.buildWhere(i, " WHERE OBTISDELIVERY = ");
            // ORDER BY DEIPDTDATE desc LIMIT 1 makes the subquery yield the most recent incident
            // number of the order, which the LEFT JOIN then matches.
            incidentJoin = "(SELECT DEINODELIVERYINCIDENT FROM DELIVERYINCIDENTS WHERE DEIEXPNUM = ORDEXPNUM ORDER BY DEIPDTDATE desc LIMIT 1)";
        } else if (i == 1) {
            whereClause = SqlBuilder.buildWhere(i, " WHERE OBTISDELIVERY = ");
            incidentJoin = "(SELECT DEINODELIVERYINCIDENT FROM DELIVERYINCIDENTS WHERE DEIEXPNUM = ORDEXPNUM AND DEIINCIDENTMOTIVE = '**' ORDER BY  DEIPDTDATE desc LIMIT 1)";
        } else {
            // No WHERE clause, so rows of every delivery state are listed; the CASE applies the
            // '**' motive filter only to rows with OBTISDELIVERY = 1.
            whereClause = "";
            incidentJoin = " (CASE WHEN (OBTISDELIVERY = 1) THEN      (SELECT DEINODELIVERYINCIDENT FROM DELIVERYINCIDENTS WHERE DEIEXPNUM = ORDEXPNUM AND DEIINCIDENTMOTIVE = '**' ORDER BY DEIPDTDATE desc LIMIT 1) ELSE (SELECT DEINODELIVERYINCIDENT FROM DELIVERYINCIDENTS WHERE DEIEXPNUM = ORDEXPNUM ORDER BY DEIPDTDATE desc LIMIT 1) END)";
        }
        // GROUP_CONCAT joins distinct values with commas, and REPLACE turns every comma in the
        // result into " | " for phones or CRLF for comments and hours. The LEFT JOIN on
        // ORDERBYTOUR_ND2 keeps orders that have no unsent tour row; their OBT columns come back
        // null. The incident join also requires DEINEEDEXPORT = 1.
        StringBuilder sBuilder = new StringBuilder("SELECT DISTINCT ORDEXPNUM || ' - ' || DEOFIRSTNAME || DEONAME as NAME,  DEOADDRESS1 || ' ' || DEOADDRESS2 || ' ' || DEOZIPCODE || ' ' || DEOCITY as ADDRESS,  REPLACE(GROUP_CONCAT(DISTINCT DEOPHONE), ',',' | ')  AS PHONE,  REPLACE(GROUP_CONCAT(DISTINCT DEOCOMMENT), ',', '\r\n') AS COMMENT,  REPLACE(GROUP_CONCAT(DISTINCT DEOFAVOURITEHOUR), ',', '\r\n')  AS FAVOURITE_HOUR,  REPLACE(GROUP_CONCAT(DISTINCT 'de ' ||DEOHOURFROM1 || ' à ' || DEOHOURTO1 || ' et de ' ||DEOHOURFROM2 || ' à ' || DEOHOURTO2), ',', '\r\n') AS DELIVERY_HOURS,  OBTEXPNUM, ORDEXPNUM, CUSNOCUSTOMER, OBTISDELIVERY, OBTMAILSEND, ORDTOUNOTOUR,  PARDESIGNATION || ' ('|| DEIINCIDENTMOTIVE || ')' AS DEIINCIDENTMOTIVE, DEIPDTDATE AS DATETIME_INCIDENT, '' AS ARRIVAL_MAIL_ND2  FROM ORDTOUR  INNER JOIN DELIVERYORDER ON DEODELIVERYROUND = ORDTOUNOTOUR  INNER JOIN ORDERS ON DEONOORDER = ORDNOORDER  INNER JOIN CUSTOMER ON ORDNOCUSTOMER = CUSNOCUSTOMER  LEFT JOIN ORDERBYTOUR_ND2 ON ORDEXPNUM=OBTEXPNUM AND OBTISSEND = 0  LEFT JOIN DELIVERYINCIDENTS ON  DEINEEDEXPORT = 1 AND DEINODELIVERYINCIDENT = ");
        sBuilder.append(incidentJoin);
        sBuilder.append(" LEFT JOIN DELIVERYINCIDENTMOTIVE ON PARCODEPARAM = DEIINCIDENTMOTIVE ");
        sBuilder.append(whereClause);
        // Grouping per order lets the GROUP_CONCAT columns gather the phones, comments and hours
        // of all matching DELIVERYORDER rows into one row.
        sBuilder.append(" GROUP BY ORDEXPNUM, NAME, ADDRESS, OBTEXPNUM,      CUSNOCUSTOMER, OBTISDELIVERY, OBTMAILSEND, ORDTOUNOTOUR, DEIINCIDENTMOTIVE, DATETIME_INCIDENT");
        // Without a configured sort, or once unsent tour rows exist, rows come back in OBTORDERBY
        // order, the positions saveTourOrder stores.
        sBuilder.append(orderBy);
        // Runs the query into this.table; the selected aliases match the column names declared for
        // variant 1.
        this.table.open(sBuilder.toString());
    }

    /**
     * Stores the row order of this.table as each order's tour position and shows a success toast
     * after the loop. Rows that already have an ORDERBYTOUR_ND2 row get OBTORDERBY updated, and
     * the others get a new row. buildExportQuery must have loaded the table first.
     */
    public void saveTourOrder() {
        Integer zero = 0;
        ClientDataSet dataTable = this.table;
        // Starting from row 0 writes every loaded row. Afterwards all of them have OBTISSEND = 0,
        // so the next buildExportQuery sorts by OBTORDERBY instead of the configured sort.
        dataTable.moveTo(0);
        // Each row with no ORDERBYTOUR_ND2 row yet is inserted with an id of its own.
        while (!dataTable.isAfterLast()) {
            ContentValues contentValues = new ContentValues();
            // A non-zero OBTEXPNUM means the query found an unsent tour row for this order. Only
            // its position is updated, matched by ORDEXPNUM, which the join made equal to
            // OBTEXPNUM.
            if (dataTable.getField("OBTEXPNUM").getInt() != 0) {
                contentValues.put("OBTORDERBY", Integer.valueOf(dataTable.currentIndex));
                DatabaseProvider.getDatabase(this.context).update("ORDERBYTOUR_ND2", contentValues, "OBTEXPNUM = ? ", new String[]{dataTable.getField("ORDEXPNUM").getText()});
            } else {
                // The new id comes from nextSecureId for ORDERBYTOUR_ND2.OBTIDORDERBY and the
                // current user's name.
                contentValues.put("OBTIDORDERBY", Integer.valueOf(nextSecureId("ORDERBYTOUR_ND2", "OBTIDORDERBY", SessionManager.getInstance(this.context).currentUser.name)));
                contentValues.put("OBTEXPNUM", dataTable.getField("ORDEXPNUM").getText());
                contentValues.put("OBTORDERBY", Integer.valueOf(dataTable.currentIndex));
                // New rows start with both flags at 0, so the next query's LEFT JOIN on OBTISSEND
                // = 0 finds them and this loop updates them instead of inserting again.
                contentValues.put("OBTISDELIVERY", zero);
                contentValues.put("OBTISSEND", zero);
                contentValues.put("OBTNOTOUR", dataTable.getField("ORDTOUNOTOUR").getText());
                // insertOrThrow throws SQLException when the insert fails, which ends the loop and
                // skips the toast.
                DatabaseProvider.getDatabase(this.context).insertOrThrow("ORDERBYTOUR_ND2", null, contentValues);
            }
            // moveNext advances toward isAfterLast; without it the loop would not end.
            dataTable.moveNext();
        }
        Toast.makeText(this.context.getApplicationContext(), R.string.newsletter_toast_success, Toast.LENGTH_SHORT).show();
    }

}
