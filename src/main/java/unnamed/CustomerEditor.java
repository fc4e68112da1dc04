/*
 * Runs the edit lifecycle of a customer record, working on the ClientDataSet tables held by a
 * shared CustomerDeliveryStore. prepareInsert chooses a free customer number inside the configured
 * range and stores it in the store's state field. onInsertStarted writes that number into
 * CUSNOCUSTOMER, fills the record from defaults or from a model customer row, and appends a
 * delivery row. onSaving checks required fields and lookup codes, derives nature and credit ratio,
 * and records changed field names for existing customers. onSaved refreshes the first delivery
 * address, logs the create or modify event and saves the delivery table, while onCancelled clears
 * the delivery rows.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class CustomerEditor extends BaseEditor {
    /**
     * Shared store giving access to the customer, delivery and update-tracking tables, the
     * session, resources and the current customer number in its state field.
     */
    public final CustomerDeliveryStore state;
    /**
     * Read directly by the tail of onSaving (CUSNATURE, change tracking, CUSDATEL); the other
     * steps reach the customer record through state.customerTable instead.
     */
    public final ClientDataSet dataSet;

    public CustomerEditor(ClientDataSet customerDs, CustomerDeliveryStore customerDeliveryActivity, Context context) {
        super(context);
        this.state = customerDeliveryActivity;
        this.dataSet = customerDs;
    }

    @Override
    public void onInsertStarted() {
        logCdsAction();
        CustomerDeliveryStore outter = state;
        // The delivery flag picks where the model customer number comes from and later sets
        // CUSTYPE to 1, or to 0 when off.
        boolean isDelivery = outter.enableDelivery;
        SessionManager session = outter.settings;

        ClientDataSet dataset = outter.customerTable;
        // Edit is started only from BROWSE; in any other mode the current mode is kept so the
        // field writes below go into the record already being edited.
        if (dataset.state == EditMode.BROWSE)
            dataset.edit();

        // lastMessage holds the model customer number as a string; its value decides between the
        // default branch and the copy branch below.
        if (isDelivery)
            outter.lastMessage = session.settings.defaultCustomerNumber;
        else
            outter.lastMessage = session.moduleAccess.customerParams.refCustomer;

        // "0" or an empty string means there is no model customer, so the record gets fixed
        // defaults instead of a database copy.
        if (StringUtils3.equalsSafe(outter.lastMessage, "0") 
        || outter.lastMessage.length() == 0) {

            // Defaults for a blank customer: "NON" flags, the session currency, port "D", most
            // processing flags on (1), blocking flags off (0), and CUSFRANCOTYPEVALUE at -1.
            dataset.getField("CUSNAME").setString("");
            dataset.getField("CUSFIRSTNAME").setString("");
            dataset.getField("CUSFORBIDDEN").setString("NON");
            dataset.getField("CUSCURRENCY").setString(session.currencyCode);
            dataset.getField("CUSINVREGCODE").setString("NON");
            dataset.getField("CUSPORT").setString("D");
            dataset.getField("CUSVARIETYREPL").setString("NON");
            dataset.getField("CUSSIZEREPL").setString("NON");
            dataset.getField("CUSINVNUMBER").setInt(1);
            dataset.getField("CUSMVTSTOCK").setInt(1);
            dataset.getField("CUSMAKEINVOICE").setInt(1);
            dataset.getField("CUSMVTDEPOSIT").setInt(1);
            dataset.getField("CUSDEPOSITVALORIZED").setInt(1);
            dataset.getField("CUSINVOICECHARGES").setInt(1);
            dataset.getField("CUSULHETEROGEN").setInt(1);
            dataset.getField("CUSFRANCOTYPEVALUE").setInt(-1);
            dataset.getField("CUSPAYMENTONSTATEMENT").setInt(0);
            dataset.getField("CUSDEPOTTRANSFER").setInt(0);
            dataset.getField("CUSDEPOSITINACCOUNT").setInt(0);
            dataset.getField("CUSBLOCKDISCOUNTPERS").setInt(0);
            dataset.getField("CUSBLOCKDISCOUNTOTHERCOST").setInt(0);
            dataset.getField("CUSBLOCKDISCOUNTCOSTPRICE").setInt(0);
            dataset.getField("CUSINVOICECENTRALIZEDREPORT").setStringValue("0");
            dataset.getField("CUSPAYMENTCENTRALIZEDREPORT").setStringValue("0");
        } else {
			// LEFT JOIN keeps the customer row even when its country code has no COUNTRY match,
			// and coalesce turns the missing designation into an empty CUSCOUNTRYLIBEL.
			String prefix = "SELECT *," +
					"coalesce(COUNTRY.PARDESIGNATION, '') as CUSCOUNTRYLIBEL " +
					"FROM CUSTOMER " +
					"LEFT JOIN COUNTRY ON CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM " +
					"WHERE CUSNOCUSTOMER = ";

            String query = ColumnRegistry.withValue(prefix, outter.lastMessage);
            SQLiteDatabase db = DatabaseProvider.getDatabase(outter.context);

            Cursor c = db.rawQuery(query, null);
            // The result of moveToFirst is not used; the getCount test below is what guards the
            // column reads.
            c.moveToFirst();

            // copy the model customer's columns into the new record
            if (c.getCount() > 0) {
                ArrayList<ColumnDef> fields = dataset.fields;
                for (int i = 0, n = fields.size(); i < n; ++i) {
                    ColumnDef def = fields.get(i);

                    TypeField type = def.type;
                    String name = def.name;

                    // Only tfData fields are copied; fields of any other type keep their current
                    // value.
                    if (type == TypeField.tfData) {
                        int idx = c.getColumnIndex(name);

                        // The fidelity code and, under Amphora, the customer code are not copied
                        // because onSaving rejects a fidelity code held by another customer and,
                        // on insert, a customer code that already exists. CUSNAME is also excluded
                        // and so keeps its current value.
                        if (idx != -1
                                && !"CUSFIDELITYCODE".equals(name)
                                && !"CUSNAME".equals(name)
                                && (session.erpType != ErpSystem.Amphora || !"CUSCUSTOMERCODE".equals(name))) {

                            // Null and blob columns are skipped and keep their current value.
                            switch (c.getType(idx)) {
                                case Cursor.FIELD_TYPE_INTEGER:
                                    dataset.getField(name)
                                            .setInt(c.getInt(idx));
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    dataset.getField(name)
                                            .setDouble(c.getDouble(idx));
                                    break;
                                case Cursor.FIELD_TYPE_STRING:
                                    dataset.getField(name)
                                            .setString(c.getString(idx));
                                    break;
                            }
                        }
                    }
                }
            }
            // Closed on both outcomes, whether or not the model customer row was found.
            c.close();
        }

        int customerType;
        if (isDelivery)
            customerType = 1;
        else
            customerType = 0;

        // From here the values are written whatever the source was, overriding anything copied:
        // the new number, export and new-customer flags, today's dates, and zeroed turnover and
        // fidelity counters.
        dataset.getField("CUSTYPE").setInt(customerType);
        // outter.state is the number chosen by prepareInsert.
        dataset.getField("CUSNOCUSTOMER").setInt(outter.state);
        dataset.getField("CUSNEEDEXPORT").setInt(1);
        dataset.getField("CUSISNEWCUSTOMER").setInt(1);
        dataset.getField("CUSDATEE").setDate(LocalDate.now());
        // onSaving sets CUSDATEL to today again on every successful save.
        dataset.getField("CUSDATEL").setDate(LocalDate.now());
        dataset.getField("CUSDATELASTORDER").setDate(null);
        dataset.getField("CUSCAN").setInt(0);
        dataset.getField("CUSCAN1").setInt(0);
        dataset.getField("CUSCAN2").setInt(0);
        dataset.getField("CUSCANANOUVEAU").setInt(0);
        dataset.getField("CUSCREDITCAN").setInt(0);
        dataset.getField("CUSRATECREDITCAN").setInt(0);
        dataset.getField("CUSFIDELITYPOINTS").setInt(0);
        dataset.getField("CUSEIROUTINGTYPE").setInt(RoutingType.PAS_DADRESSE.getValue());
        // CUSFIDELITYACTIVE may have come from the model customer, so the fidelity creation date
        // is today only when that copied flag is on.
        if (dataset.getField("CUSFIDELITYACTIVE").asBoolean())
            dataset.getField("CUSFIDELITYCREATIONDATE").setDate(LocalDate.now());
        else
            dataset.getField("CUSFIDELITYCREATIONDATE").setDate(null);

        // Society choice: the user's default wins when non-zero; otherwise a non-zero society
        // already on the record is kept; otherwise the session society is used. Example: user 0
        // and record 5 gives 5, user 3 gives 3 whatever the record holds.
        int currentUserDefautSoc = session.userParams.customerAuxiliarySociety;
        int currentCustomerSoc = dataset.getField("CUSNOSOCAUX").asInt();

        int societyId;
        if (currentUserDefautSoc == 0) {
            if (currentCustomerSoc != 0)
                societyId = currentCustomerSoc;
            else
                societyId = session.societyId;
        } else {
            societyId = currentUserDefautSoc;
        }

        dataset.getField("CUSNOSOCAUX").setInt(societyId);

        // This and the following blocks fill only values left blank, so settings copied from a
        // model customer survive.
        String relationshipType = dataset.getField("CUSCOMMERCIALRELATIONSHIPTYPE").asStringOrNull();
        if (relationshipType == null || relationshipType.length() == 0) {
            // When the store's dirty flag is set the type defaults to B2C, otherwise to B2B.
            if (outter.dirty)
                dataset.getField("CUSCOMMERCIALRELATIONSHIPTYPE").setString(CommercialRelationshipType.B2C.getValue());
            else
                dataset.getField("CUSCOMMERCIALRELATIONSHIPTYPE").setString(CommercialRelationshipType.B2B.getValue());
        }

        String periodicity = dataset.getField("CUSSTATEMENTPERIODICITY").asStringOrNull();
        if (periodicity == null || periodicity.length() == 0)
            dataset.getField("CUSSTATEMENTPERIODICITY").setString(StatementPeriod.PAS_DE_RELEVE.getValue());

        FieldValue field = dataset.getField("CUSTRANSACTIONTYPE");
        // Integer fields are tested for a null raw value rather than zero, so a copied 0 counts as
        // set and is kept.
        if (field.getRawValue() == null)
            dataset.getField("CUSTRANSACTIONTYPE").setInt(TransactionType.BIENS.getValue());

        field = dataset.getField("CUSNATURE");
        if (field.getRawValue() == null)
            dataset.getField("CUSNATURE").setInt(NatureType.VIDE.getValue());

        FieldValue labelCoeff = dataset.getField("CUSROUNDLABELCOEF");
        String labelStr = labelCoeff.asStringOrNull();
        if (labelStr == null || labelStr.length() == 0)
            labelCoeff.setString(LabelCoefficient.AUCUN.getValue());

        FieldValue typeCusFisc = dataset.getField("CUSTYPECUSFISC");
        if (typeCusFisc.getRawValue() == null)
            typeCusFisc.setInt(CustomerTaxType.PARTICULIER.getValue());

        FieldValue notInListValue = dataset.getField("CUSNOTINLIST");
        if (notInListValue.getRawValue() == null)
            notInListValue.setInt(0);

        // A delivery row is appended only after the customer record is complete; onCancelled
        // clears these rows and onSaved saves them.
        outter.deliveryTable.append();
    }

    @Override
    public void onSaved() {
        CustomerDeliveryStore outter = state;
        Resources resources = outter.resources;
        Context context = outter.context;
        ClientDataSet delivery = outter.deliveryTable;

        logCdsAction();
        ClientDataSet dataset = dataSet;
		// The delivery address is refreshed for a new customer, or for an existing one when the
		// store lists updated field names for its number.
		if (dataset.getField("CUSISNEWCUSTOMER").asInt() == 1
                || outter.getUpdatedFieldNames(dataset.getField("CUSNOCUSTOMER")
                    .asInt())
                .size() > 0) {

            String field = "DLCNOORDRE";
            // findFirst returns the position of the first row whose DLCNOORDRE is "1", or -1 when
            // there is none, in which case no delivery row is touched.
            int pos = delivery.findFirst(new String[]{field}, new String[]{"1"});

            if (pos != -1) {
                delivery.moveTo(pos);
                delivery.edit();

                outter.fillDeliveryFromCustomer();
                // This row is saved here, and the whole delivery table is saved again at the end
                // of the method.
                delivery.save(true);
            }
        }

        if (dataset.getField("CUSISNEWCUSTOMER").asInt() == 1) {
            EventLogger2.log(context,
                    "CUSTOMER",
                    dataset.getField("CUSNOCUSTOMER").asString(),
                    resources.getString(R.string.to_create),
                    SessionManager.getInstance(context).currentUser);

            // The new customer's number is stored in the default shared preferences under the
            // current_client_number key; apply writes it asynchronously.
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
            String key = resources.getString(R.string.current_client_number);
            int value = dataset.getField("CUSNOCUSTOMER").asInt();

            shared.edit()
                    .putInt(key, value)
                    .apply();
        } else {
            EventLogger2.log(context,
                    "CUSTOMER",
                    dataset.getField("CUSNOCUSTOMER").asString(),
                    resources.getString(R.string.to_modify),
                    SessionManager.getInstance(context).currentUser);
        }

        // Runs on every save, including when no address refresh happened, so the row appended by
        // onInsertStarted is stored too.
        delivery.save(true);
    }

    @Override
    public void onCancelled() {
        logCdsAction();
        // Discards the delivery rows, including the one appended when the insert started.
        state.deliveryTable.clear();
    }

    @Override
    public void prepareInsert() throws CustomErrorInvalidData {
        logCdsAction();
        CustomerDeliveryStore outter = state;
        Resources resources = outter.resources;
        Context context = outter.context;
        SessionManager session = outter.settings;

        // nextSecureId gives a candidate number for CUSTOMER.CUSNOCUSTOMER on behalf of the
        // current user; it is kept in the store's state field, where onInsertStarted reads it.
        state.state = outter.nextSecureId("CUSTOMER",
                "CUSNOCUSTOMER",
                session.currentUser.name);

        // The range is inclusive on both ends: with start 1000 and end 1999, a candidate of 2000
        // raises customer_no_exceed, formatted with "clients".
        if (state.state < session.moduleAccess.customerParams.startCustomerId || state.state > session.moduleAccess.customerParams.endCustomerId) {
            String pattern = resources.getString(R.string.customer_no_exceed);
            String message = String.format(pattern, "clients");
            throw new CustomErrorInvalidData(message);
        }

        // take the next number until one is free
        do {
            // 32767 and any number CommonUtils.isCurrentCustomer reports are skipped; continue
            // goes to the always-true condition, so the new candidate is tested from the top of
            // the loop.
            if (state.state == 32767 || CommonUtils.isCurrentCustomer(context, state.state)) {
                state.state = outter.nextSecureId("CUSTOMER",
                        "CUSNOCUSTOMER",
                        session.currentUser.name);
                continue;
            }

            String query = SqlBuilder.buildIdQuery(outter.state,
                    "SELECT 1 FROM CUSTOMER WHERE CUSNOCUSTOMER = ");

            SQLiteDatabase db = DatabaseProvider.getDatabase(context);

            // Any row returned means the number is already used by a customer.
            Cursor cursor = db.rawQuery(query, null);
            boolean exists = false;
            if (cursor.getCount() > 0)
                exists = true;

            cursor.close();
            // A free number is range-checked again because later candidates can go past the end of
            // the range; the loop ends only through this break or throw.
            if (!exists) {
                if (outter.state < session.moduleAccess.customerParams.startCustomerId || outter.state > session.moduleAccess.customerParams.endCustomerId) {
                    String message = resources.getString(R.string.customer_no_exceed);
                    message = String.format(message, "clients");
                    throw new CustomErrorInvalidData(message);
                } else {
                    break;
                }
            }

            // The number is taken, so the next candidate is fetched and the loop tries again.
            state.state = outter.nextSecureId("CUSTOMER", "CUSNOCUSTOMER", session.currentUser.name);
        } while (true);
    }

    @Override
    public void onSaving() throws CustomErrorInvalidData {
        CustomerDeliveryStore outter = state;
        ClientDataSet customerUpdateFields = outter.customerUpdateTable;
        Context context = outter.context;
        Resources resources = outter.resources;
        ClientDataSet customer = outter.customerTable;
        String customerCountry = customer.getField("CUSCOUNTRY").asString();
        int repNumber = 0;

        SessionManager session = outter.settings;
        // Under Amphora the customer code is required and must be new on insert; the country,
        // society and credit steps of the other branch are skipped.
        if (session.erpType == ErpSystem.Amphora) {
            String customerCode = customer.getField("CUSCUSTOMERCODE").asString();
            if (customerCode.length() == 0) {
				String informationField = resources.getString(R.string.customer_code);
				String pattern = resources.getString(R.string.field_required);
                String message = String.format(pattern, informationField);
                throw new CustomErrorInvalidData(message);
            }

			if (customer.state == EditMode.INSERT) {
				// SQLite LIKE matches ASCII letters without regard to case and treats % and _ in
				// the code as wildcards.
				String query = "SELECT 1 FROM CUSTOMER WHERE CUSCUSTOMERCODE like ?";
                boolean exists;

                SQLiteDatabase db = DatabaseProvider.getDatabase(context);
                Cursor cursor = db.rawQuery(query, new String[]{customer.getField("CUSCUSTOMERCODE").asString()});
				// moveToNext is true as soon as one matching row exists.
				if (cursor.moveToNext())
					exists = true;
				else
					exists = false;

                cursor.close();
				if (exists) {
                    String message = resources.getString(R.string.customer_code_exists);
                    throw new CustomErrorInvalidData(message);
                }
            }
        } else {
			// Outside Amphora the country is required before any derived values are computed.
			if (customerCountry.equals("")) {
				String informationField = resources.getString(R.string.field_country);
				String pattern = resources.getString(R.string.empty_information_field);
                String message = String.format(pattern, informationField);
                throw new CustomErrorInvalidData(message);
            } else {
                // A society number of zero or below is replaced by the session society.
                if (customer.getField("CUSNOSOCAUX").asInt() <= 0)
                    customer.getField("CUSNOSOCAUX").setInt(session.societyId);

                double creditCan = customer.getField("CUSCREDITCAN").asDouble();
                // Rounds to five decimals: 12.3456789 becomes 12.34568.
                creditCan = Math.round(creditCan * 100000.0) / 100000.0;
                customer.getField("CUSCREDITCAN").setDouble(creditCan);

				double creditLimit = customer.getField("CUSCREDITCAN").asDouble();
                double ca = customer.getField("CUSCAN").asDouble();

                // Ratio = credit × 100 / |CUSCAN|, rounded to two decimals; for example credit 250
                // and CUSCAN -1000 give 25.0. With CUSCAN at zero the division is skipped and the
                // previous ratio is kept.
                if (ca != 0.0) {
                    double credit = creditLimit * 100.0;
                    credit /= Math.abs(ca);
                    credit = Math.round(credit * 100.0) / 100.0;

                    customer.getField("CUSRATECREDITCAN").setDouble(credit);
                }
            }
        }

        String email = customer.getField("CUSEMAIL").asString();
        // An empty email is allowed; only a non-empty value has to pass the format check.
        if (!"".equals(email)) {
			if (!StringUtils3.isValidEmail(email)) {
                String fieldLabel = resources.getString(R.string.field_email1);

                String pattern = resources.getString(R.string.myexception_invalidemail);
                String message = String.format(pattern, fieldLabel);

				throw new CustomErrorInvalidData(message);
			}
        }

        boolean countryExists = false;
        // A non-empty country must exist in COUNTRY; an empty country reaches this point only in
        // the Amphora branch.
        if (customerCountry.length() != 0) {
            SQLiteDatabase db = DatabaseProvider.getDatabase(context);

            String tableName = "COUNTRY";
            if (EventLogger2.existsInTable(db, customerCountry, tableName))
                countryExists = true;

            if (!countryExists) {
                String pattern = resources.getString(R.string.myexception_invalidemail);
                String informationField = resources.getString(R.string.field_country);
                String message = String.format(pattern, informationField);
				throw new CustomErrorInvalidData(message);
			}
        }

        String category = customer.getField("CUSCATEGORYCODE").asString();
        String activity = customer.getField("CUSCOSTNUMBER").asString();

        // Name, category and activity are required in this order; the first empty one stops the
        // save.
        if (customer.getField("CUSNAME").asString().length() == 0) {
            String fieldLabel = resources.getString(R.string.field_name);
            String pattern = resources.getString(R.string.empty_information_field);
            String value = String.format(pattern, fieldLabel);
            throw new CustomErrorInvalidData(value);
        }

        if (category.length() == 0) {
            String fieldLabel = resources.getString(R.string.field_category);
            String pattern = resources.getString(R.string.field_required);
            String value = String.format(pattern, fieldLabel);
            throw new CustomErrorInvalidData(value);
        }

        if (activity.length() == 0) {
            String fieldLabel = resources.getString(R.string.field_activity);
            String pattern = resources.getString(R.string.field_required);
			String value = String.format(pattern, fieldLabel);
			throw new CustomErrorInvalidData(value);
		}

        // In the viti environment the title type is required and must be one of DC1, DS1 or DS2.
        if (session.environment == GardenType.viti) {
            String field = customer.getField("CUSTYPETITRE").asString();
            if (field.length() == 0) {
                String title = resources.getString(R.string.field_title_viti);
				String pattern = resources.getString(R.string.field_required);
                String value = String.format(pattern, title);
                throw new CustomErrorInvalidData(value);
            } else if (!field.equals("DC1")
                    && !field.equals("DS1")
                    && !field.equals("DS2")) {

                String title = resources.getString(R.string.field_title_viti);
                String pattern = resources.getString(R.string.myexception_invalidemail);
                String value = String.format(pattern, title);
                throw new CustomErrorInvalidData(value);
            }
        }

        int categories = 0;
        // The category code must exist in CUSCATEGORY.
        if (EventLogger2.existsInTable(DatabaseProvider.getDatabase(context),
                category,
                "CUSCATEGORY"))
            categories++;

        if (categories == 0) {
            String fieldLabel = resources.getString(R.string.field_category);
            String pattern = resources.getString(R.string.customer_bcategory_notexist);
            String value = String.format(pattern, fieldLabel);
            throw new CustomErrorInvalidData(value);
        }

        String query = "SELECT COSNOCOSTIDENT, COSDESIGNATION FROM COSTIDENT WHERE COSNOCOSTIDENT = ?;";

        int i = 0;
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);

        // The activity code must match a COSTIDENT row.
        Cursor cursor = db.rawQuery(query, new String[]{activity});
        if (cursor.getCount() > 0)
            i++;

        cursor.close();
        if (i == 0) {
            String fieldLabel = resources.getString(R.string.field_activity);
            String pattern = resources.getString(R.string.customer_bactivity_notexist);
            String message = String.format(pattern, fieldLabel);
            throw new CustomErrorInvalidData(message);
        }

        // fields, tables and labelIds are parallel arrays: index i pairs a customer field with its
        // lookup table and error label, so all three must keep the same length and order. Empty
        // values are not checked.
        String[] fields = new String[]{"CUSCIVILITY", "CUSORDERCRITERIA1",
                "CUSORDERCRITERIA2", "CUSORDERCRITERIA3",
                "CUSREPCODE", "CUSREPCODE2",
                "CUSREPCODE3", "CUSREPCODE4",
                "CUSREPCODE5", "CUSREPCODE6",
                "CUSCLAS", "CUSCATEGORYCODE",
                "CUSIMACRITERIA01"
        };

        String[] tables = new String[]{"CUSCIVILITY", "ORDCRITERIA1",
                "ORDCRITERIA2", "ORDCRITERIA3",
                "REPRESENTANT", "REPRESENTANT",
                "REPRESENTANT", "REPRESENTANT",
                "REPRESENTANT", "REPRESENTANT",
                "CUSCLAS", "CUSCATEGORY",
                "IMAGECRITERIA01"
        };

        int[] labelIds = new int[]{R.string.field_civility, R.string.field_order_criteria1,
                R.string.field_order_criteria2, R.string.field_order_criteria3, R.string.impact_representative_number,
                R.string.impact_representative_number2, R.string.impact_representative_number3,
                R.string.impact_representative_number4, R.string.impact_representative_number5,
                R.string.impact_representative_number6, R.string.field_class, R.string.field_category,
                R.string.field_image_criteria_in_list
        };

        String field;
        for (i = 0; i < fields.length; ++i) {
            field = customer.getField(fields[i]).asString();
			if (!field.equals("") && !EventLogger2.existsInTable(DatabaseProvider.getDatabase(context),
                    field, tables[i])) {

                String pattern = resources.getString(R.string.myexception_invalidemail);
                String informationField = resources.getString(labelIds[i]);
				String message = String.format(pattern, informationField);

				throw new CustomErrorInvalidData(message);
            }
        }

        int counter = 1;
        // Checks CUSCRITERIA1 through CUSCRITERIA25, each against the table of the same name; the
        // label is the customer_criteria text followed by the number.
        while (counter < 26) {
            field = customer.getField("CUSCRITERIA" + counter).asString();
			if (!field.equals("") && !EventLogger2.existsInTable(DatabaseProvider.getDatabase(context), field, "CUSCRITERIA" + counter)) {
                String pattern = resources.getString(R.string.myexception_invalidemail);
                String informationField = resources.getString(R.string.customer_criteria) + " " + counter;
				String message = String.format(pattern, informationField);

				throw new CustomErrorInvalidData(message);
			}

            ++counter;
        }

        repNumber = 1;
        // Checks CUSCOMCODEREP1 through CUSCOMCODEREP3 against TAXE codes, skipping empty ones.
        while (repNumber < 4) {
			field = customer.getField("CUSCOMCODEREP" + repNumber).asString();
			if (!field.equals("")) {
				query = "SELECT FATCODETAXE, FATDESIGNATION FROM TAXE WHERE FATCODETAXE = ?";
				cursor = DatabaseProvider.getDatabase(context).rawQuery(query, new String[]{field});

				int rows = cursor.getCount();

				cursor.close();
				if (rows == 0) {
					String pattern = resources.getString(R.string.myexception_invalidemail);
					String fieldLabel = resources.getString(R.string.field_free) + " "
							+ repNumber;

					pattern = String.format(pattern, fieldLabel);
                    throw new CustomErrorInvalidData(pattern);
                }
            }

            ++repNumber;
        }

        field = customer.getField("CUSFIDELITYCODE").asString();
        boolean exists;
        if (field.equals("")) {
            exists = false;
        } else {
            // The customer's own number is excluded, so saving again with an unchanged fidelity
            // code does not count as a conflict.
            query = "SELECT 1 FROM CUSTOMER WHERE CUSFIDELITYCODE = ? AND CUSNOCUSTOMER <> "
            + customer.getField("CUSNOCUSTOMER").asInt();

            cursor = DatabaseProvider.getDatabase(context).rawQuery(query, new String[]{field});
            exists = cursor.moveToNext();
            cursor.close();
        }

        if (exists)
			throw new CustomErrorInvalidData(resources.getString(R.string.customer_fcard_already_assigned));

		int cusnature = this.dataSet.getField("CUSNATURE").asInt();
		// Nature outside 1..4 is derived: 1 when the country is empty or equals the society's
		// country; otherwise 2 when COUNTRY.PARCEE is 1 for that country, else 3. Example: society
		// country A, customer country B with PARCEE 1 gives 2.
		if (cusnature < 1 || cusnature > 4) {
			String country = this.dataSet.getField("CUSCOUNTRY").asString();
			String societyCountry = session.getSocietyCountry(session.societyId);
			if (!country.equals("")
					&& !StringUtils3.equalsSafe(societyCountry, country)) {

				query = "SELECT PARCEE, PARCODEPARAM FROM COUNTRY  WHERE PARCODEPARAM = ?";

				cursor = DatabaseProvider.getDatabase(context).rawQuery(query, new String[]{country});

				boolean isEEC = false;
				if (cursor.moveToFirst())
					if (cursor.getInt(0) == 1)
						isEEC = true;

				cursor.close();
				if (isEEC)
					this.dataSet.getField("CUSNATURE").setInt(2);
				else
					this.dataSet.getField("CUSNATURE").setInt(3);

			} else
				this.dataSet.getField("CUSNATURE").setInt(1);
		}

		// Change tracking runs only for an existing customer: it loads this customer's
		// CUSTOMERUPDATEFIELDS rows and appends one row per changed field name.
		if (this.dataSet.state != EditMode.INSERT) {
			customerUpdateFields.open("SELECT * FROM CUSTOMERUPDATEFIELDS WHERE CUSUPDFIELDNOCUSTOMER = "
					+ customer.getField("CUSNOCUSTOMER").asInt());

			Iterator<String> iter = Arrays.asList(this.dataSet.updateFields).iterator();
			while (iter.hasNext()) {
				String fieldName = iter.next();
				FieldValue value = this.dataSet.getField(fieldName);

				// A field counts as changed when its original and current values differ; under
				// Amphora the customer code is always recorded.
				if ((session.erpType == ErpSystem.Amphora && "CUSCUSTOMERCODE".equals(fieldName))
						|| (!StringUtils3.equalsSafe(value.getOriginalValue(), value.getCurrentValue()))) {

					// The new-customer and export flags are never recorded as changes.
					if (!StringUtils3.equalsSafe(fieldName, "CUSISNEWCUSTOMER")
							&& !StringUtils3.equalsSafe(fieldName, "CUSNEEDEXPORT")) {

						// existsMatch keeps each field name to at most one row per customer,
						// however often it is changed.
						if (!customerUpdateFields.existsMatch(new String[]{"CUSUPDFIELDNOCUSTOMER",
							"CUSUPDFIELDFIELDNAME"}, new String[]{
								this.dataSet.getField("CUSNOCUSTOMER").asString(),
								fieldName})) {
							customerUpdateFields.append();
							customerUpdateFields.getField("CUSUPDFIELDFIELDNAME").setString(fieldName);
							customerUpdateFields.save(true);
						}
					}

				}

			}
		}

		// Set only after every check has passed; any earlier throw leaves the date unchanged.
		this.dataSet.getField("CUSDATEL").setDate(LocalDate.now());
	}
}
