/*
 * Pages customer rows from the local CUSTOMER table into an in-memory dataset whose columns the
 * constructor defines, taking list-type, designation, ordering and linked-supplier choices from
 * the default shared preferences. loadCustomers builds a SELECT from the search words, an optional
 * extra condition and the sort preference. It appends up to 80 rows after those already held, so
 * repeated calls walk through the result. countCustomers runs a separate count query, loadFileList
 * fills fileList with the export files found for a client, and close releases both datasets.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

public final class CustomerListLoader extends DatabaseHelper {
	/**
	 * The select list shared by both halves of the customer query. It is built in the constructor
	 * from the customerCodeTransformColumns resource, with each column wrapped in
	 * coalesce(column,'') so that NULLs read as empty strings.
	 */
	public String selectColumns;
	public final Random random;
	/**
	 * List-type preferences: customers, prospects and suppliers default to on, and agents,
	 * contacts, others, owners and no-customer default to off.
	 */
	public final boolean filterCustomers;
	public final boolean filterProspects;
	public final boolean filterSuppliers;
	public final boolean filterAgents;
	public final boolean filterContacts;
	public final boolean filterOthers;
	public final boolean filterOwners;
	public final boolean filterNoCustomer;
	/**
	 * The session's theme colour, which randomColor never returns.
	 */
	public final int excludedColor;
	/**
	 * Holds every page loaded so far, so its row count is the offset of the next page.
	 */
	public final ClientDataSet customerTable;
	public ClientDataSet fileList;
	public final SharedPreferences preferences;

	/**
	 * Read from a preference that defaults to the session's selectLinkedCustomer user parameter.
	 * When set, rows are sorted by linked supplier first, and a search also pulls in rows that
	 * share a linked supplier with a match.
	 */
	public boolean linkedSupplierEnabled;
	/**
	 * Recomputed by each loadCustomers call.
	 */
	public boolean hasSearchText;
	// The parts of a row's designation (PageCommandHandler kind 1), as the designation preferences set them.
	public final boolean showName;
	public final boolean showFirstName;
	public final boolean showSocialReason;
	public final boolean showCustomerCode;
	public final boolean showPhone;
	public final boolean showPortablePhone;
	// No preference holds these two: they stay off.
	public boolean showLinkedSupplier;
	public boolean showEmail;
	public CustomerListLoader(Context context){
		super(context);
		this.selectColumns = "";
		this.random = new Random();
		Resources res = context.getResources();
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.filterCustomers = this.preferences.getBoolean(res.getString(R.string.CUSTOMER_LIST_TYPE_CUSTOMER), true);
		this.filterProspects = this.preferences.getBoolean(res.getString(R.string.CUSTOMER_LIST_TYPE_PROSPECT), true);
		this.filterSuppliers = this.preferences.getBoolean(res.getString(R.string.CUSTOMER_LIST_TYPE_SUPPLIER), true);
		this.filterAgents = this.preferences.getBoolean(res.getString(R.string.CUSTOMER_LIST_TYPE_AGENT), false);
		this.filterContacts = this.preferences.getBoolean(res.getString(R.string.CUSTOMER_LIST_TYPE_CONTACT), false);
		this.filterOthers = this.preferences.getBoolean(res.getString(R.string.CUSTOMER_LIST_TYPE_OTHER), false);
		this.filterOwners = this.preferences.getBoolean(res.getString(R.string.CUSTOMER_LIST_TYPE_OWNER), false);
		this.filterNoCustomer = this.preferences.getBoolean(res.getString(R.string.CUSTOMER_LIST_TYPE_NO_CUSTOMER), false);
		// Name, first name and company name show by default; code and phones until enabled.
		this.showName = this.preferences.getBoolean(res.getString(R.string.pref_dialog_designationClient_Name), true);
		this.showFirstName = this.preferences.getBoolean(res.getString(R.string.pref_dialog_designationClient_FirstName), true);
		this.showSocialReason = this.preferences.getBoolean(res.getString(R.string.pref_dialog_designationClient_SocialReason), true);
		this.showCustomerCode = this.preferences.getBoolean(res.getString(R.string.pref_dialog_designationClient_Code), false);
		this.showPhone = this.preferences.getBoolean(res.getString(R.string.pref_dialog_designationClient_Phone), false);
		this.showPortablePhone = this.preferences.getBoolean(res.getString(R.string.pref_dialog_designationClient_PortablePhone), false);
		this.linkedSupplierEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.CUSTOMER_LIST_ENABLE_LINKED), SessionManager.getInstance(context).userParams.selectLinkedCustomer);
		this.excludedColor = SessionManager.getInstance(context).getThemeColor();
		this.customerTable = new ClientDataSet(context);
		this.customerTable.fields.add(new ColumnDef("CUSNOCUSTOMER", ColumnType.dtfInteger));
		ColumnRegistry.addField("CUSTYPE", ColumnType.dtfInteger, this.customerTable.fields);
		this.customerTable.fields.add(new ColumnDef("Designation", TypeField.ftCalculated, ColumnType.dtfString));
		ColumnRegistry.addField("CUSCITY", ColumnType.dtfString, this.customerTable.fields);
		ColumnRegistry.addField("CUSADDRESS1", ColumnType.dtfString, this.customerTable.fields);
		ColumnRegistry.addField("CUSADDRESS2", ColumnType.dtfString, this.customerTable.fields);
		ColumnRegistry.addField("CUSZIPCODE", ColumnType.dtfString, this.customerTable.fields);
		ColumnRegistry.addField("CUSISNEWCUSTOMER", ColumnType.dtfInteger, this.customerTable.fields);
		ColumnRegistry.addColumn("CUSNAME", ColumnType.dtfString, false, this.customerTable.fields);
		ColumnRegistry.addColumn("CUSEMAIL", ColumnType.dtfString, false, this.customerTable.fields);
		ColumnRegistry.addColumn("CUSFIRSTNAME", ColumnType.dtfString, false, this.customerTable.fields);
		ColumnRegistry.addColumn("CUSSOCIALREASON", ColumnType.dtfString, false, this.customerTable.fields);
		ColumnRegistry.addColumn("CUSCUSTOMERCODE", ColumnType.dtfString, false, this.customerTable.fields);
		ColumnRegistry.addColumn("CUSPHONE", ColumnType.dtfString, false, this.customerTable.fields);
		ColumnRegistry.addColumn("CUSPORTABLEPHONE", ColumnType.dtfString, false, this.customerTable.fields);
		ColumnRegistry.addColumn("CUSNOCUSTOMERLINKEDSUPPLIER", ColumnType.dtfInteger, true, this.customerTable.fields);
		ColumnRegistry.addColumn("CUSNameANDFirstName", TypeField.ftCalculated, ColumnType.dtfString, this.customerTable.fields);
		// Calculated fields such as Designation are filled by this listener rather than read from
		// the table.
		this.customerTable.listener = new PageCommandHandler(this, context, 1);

		String[] array = context.getResources().getStringArray(R.array.customerCodeTransformColumns);
		int len = array.length;
		// Each column adds a coalesce(column,'') AS column entry followed by a separator, and the
		// separator left after the last entry is trimmed once the loop ends.
		for (int i = 0; i < len; i++) {
			String column = array[i];
			StringBuilder sb = new StringBuilder();
			ColumnRegistry.append4(sb, this.selectColumns, "coalesce(", column,  ",'') AS ");
			this.selectColumns = SqlBuilder.appendAndBuild(column, ", ", sb);
		}
		this.selectColumns = ColumnHelper.trimEnd(2, 0, this.selectColumns);
	}

	@Override
	public void close() {
		if (this.customerTable != null) {
			this.customerTable.close();
		}
		if (this.fileList != null) {
			this.fileList.close();
		}
	}

	/**
	 * Clears fileList, then appends one row per matching export file, numbering FILE_ID from 1 in
	 * the order the paths are listed. With three files, the IDs are 1, 2 and 3.
	 */
	public void loadFileList(String clientId) throws Exception {
		this.fileList.clear();
		Context context = this.context;
		try {
			String name = context.getString(R.string.SETTINGS_CUSTOMERS_PATH) + context.getString(R.string.EXPORT_ORDERS_EXTENSION);
			ArrayList paths = ExportHelper.listFiles(context, ExportHelper.getExportDirectory(context, true), name, clientId, true);
			int len = paths.size();
			for (int i = 0; i < len; i++) {
				this.fileList.append();
				this.fileList.getField("FILE_ID").setAsInteger(i + 1);
				this.fileList.getField("FILE_NAME").setAsString((String)paths.get(i));
				this.fileList.save(true);
			}
		} catch (Exception e) {
			// Any failure is rethrown as a plain Exception that carries only the original message.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Returns how many rows this call added, so 0 means there are no further pages. Each
	 * space-separated word of the normalized search text becomes a parenthesized OR over the
	 * fields in blacklist, and the words are joined with AND. For example, "dup par" over CUSNAME
	 * of kind 2 gives WHERE (LOWER(CUSNAME) GLOB '*dup*') AND (LOWER(CUSNAME) GLOB '*par*'). Word
	 * matching happens only when there is search text and blacklist is non-empty.
	 */
	public int loadCustomers(CharSequence searchText, String searchField, Set<String> blacklist) {
		StringBuilder where = new StringBuilder();
		CharSequence text = "";
		this.hasSearchText = searchText != null && searchText.length() > 0;

		Context context = this.context;
		CharSequence normalized = StringUtils2.normalizeSearchText(context, searchText);
		HashMap<String, FilterType> types = StringUtils3.createItemMap(context);

		StringBuilder sb;
		int cutoff;
		String oper;
		char q;
		String predicate;
		// set when a searched field needs the COUNTRY join
		boolean append = false;

		if (this.hasSearchText && blacklist != null && !blacklist.isEmpty()) {
			String[] split = normalized.toString().split(" ");
			int len = split.length;
			for (int i = 0; i < len; i++) {
				String val = split[i];
				if (val != null && !val.isEmpty()){
					// Doubling single quotes keeps a word such as l'or inside the SQL string
					// literal.
					String orExpr = val.replace("'", "''");
					sb = new StringBuilder();
					for (String field : blacklist) {
							if (field.contains("COUNTRY") ) {
								append = true;
							}
							if (sb.length() > 0) {
								sb.append(" OR ");
							}
							// The field's filter kind chooses the GLOB pattern: ordinal 0 requires
							// an exact match, 1 a prefix match and 2 a match anywhere. Any other
							// ordinal adds nothing but the separator.
							cutoff = types.get(field).ordinal();
							switch (cutoff) {
							case 0:
								ColumnRegistry.append4(sb, "LOWER(", field, ")", " GLOB '");
								sb.append(orExpr);
								q = '\'';
								sb.append(q);
								break;
							case 1:
								ColumnRegistry.append4(sb, "LOWER(", field, ")", " GLOB '");
								sb.append(orExpr);
								sb.append( "*'");
								break;
							case 2:
								ColumnRegistry.append4(sb, "LOWER(", field, ")", " GLOB '*");
								sb.append(orExpr);
								sb.append("*'");
								break;
							}
					}
					predicate = where.length() > 0 ? " AND " : " WHERE ";
					where.append(predicate);
					q = '(';
					where.append(q);
					where.append(sb);
					where.append(')');
				}
			}
		}
		// searchField is appended verbatim as one more ANDed condition.
		if (searchField != null && !searchField.isEmpty()) {
			oper = where.length() > 0 ? " AND " : " WHERE ";
			where.append(oper);
			where.append(searchField);
		}
		// The offset of this page: with 160 rows held the query ends LIMIT 160,80, and if 35 rows
		// come back the method returns 35.
		cutoff = this.customerTable.records.size();
		String sort = context.getString(R.string.pref_key_order_customer_list);
		String _default = "CUSNOCUSTOMER";
		String guard = this.preferences.getString(sort, _default);
		// Falls back to CUSNOCUSTOMER when the sort preference is null or empty.
		String order = guard != null && !guard.equals(text) ? guard : _default;
		if (this.linkedSupplierEnabled) {
			order = "CUSNOCUSTOMERLINKEDSUPPLIER, " + order;
		}
		StringBuilder _sb = new StringBuilder();
		String prefix = "SELECT CUSTYPE, CUSISNEWCUSTOMER, ";
		_sb.append(prefix);
		String columns = this.selectColumns;
		_sb.append(columns);
		_sb.append(" FROM CUSTOMER ");
		// The COUNTRY join is added only when some searched field name contains COUNTRY, so that
		// such a field can be resolved.
		if (append) {
			_sb.append(" left join COUNTRY on CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM ");
		}
		_sb.append(where);
		// The second SELECT adds every customer whose linked supplier equals that of some row
		// matching the same conditions. UNION drops rows already returned by the first half, and
		// ORDER BY and LIMIT then apply to the combined result.
		if (this.linkedSupplierEnabled && this.hasSearchText) {
			_sb.append(" UNION ");
			_sb.append(" SELECT CUSTYPE, CUSISNEWCUSTOMER, ");
			_sb.append(columns);
			_sb.append(" FROM CUSTOMER WHERE CUSNOCUSTOMERLINKEDSUPPLIER IN (SELECT CUSNOCUSTOMERLINKEDSUPPLIER FROM CUSTOMER ");
			if (append) {
				_sb.append(" left join COUNTRY on CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM ");
			}
			_sb.append(where);
			_sb.append(")");
		}

		_sb.append(" ORDER BY ").append(order);
		_sb.append(" LIMIT ").append(cutoff);
		_sb.append(",80");
		// The page is added after the rows already loaded (open would replace them by this page).
		this.customerTable.appendQuery(_sb.toString());
		return this.customerTable.records.size() - cutoff;
	}

	/**
	 * Draws an opaque colour with random red, green and blue components from 0 to 255. If the draw
	 * equals the theme colour, it draws again until it gets a different one.
	 */
	public int randomColor() {
		Random r = this.random;
		int color = Color.argb(255, r.nextInt(256), r.nextInt(256), r.nextInt(256));
		return color == this.excludedColor ? this.randomColor() : color;
	}

	/**
	 * CUSTOMER restricts the count to CUSTYPE 0 and PROSPECT to CUSTYPE 1, while any other type
	 * adds no type condition. A non-empty expr is ANDed after the type condition, or stands alone
	 * without one. For example, PROSPECT with CUSCITY='X' counts the rows matching CUSTYPE = 1 AND
	 * CUSCITY='X'.
	 */
	public int countCustomers(CustomerType type, String expr) {
		String where = "";
		if (type == CustomerType.CUSTOMER) {
			where = " CUSTYPE = 0 ";
		} else if (type == CustomerType.PROSPECT) {
			where = " CUSTYPE = 1 ";
		}

		if (!StringUtils3.isNullOrEmpty(expr)) {
			StringBuilder sb = ColumnRegistry.newBuilder(where);
			CharSequence sep = expr;
			if (!StringUtils3.isNullOrEmpty(where)) {
				sep = ColumnRegistry.concatStrings(" AND ", expr);
			}
			sb.append(sep);
			where = sb.toString();
		}
		String query = " select count(*) as NBROW from CUSTOMER ";
		if (!StringUtils3.isNullOrEmpty(where)) {
			query = query + " WHERE " + where;
		}
		Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, null);
		int result = 0;
		// Stays 0 when the cursor has no first row.
		if (cursor.moveToFirst()) {
			result = cursor.getInt(cursor.getColumnIndex("NBROW"));
		}
		cursor.close();
		return result;
	}
}
