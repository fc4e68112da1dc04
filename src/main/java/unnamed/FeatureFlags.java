/*
 * Builds the mobile module parameter groups for one table id by querying one parameter table per
 * group, in this order: store, ND2, customer, task, stat and delivery. Each group starts disabled
 * with fixed defaults, and a matching row turns it on and fills its values. For the store and
 * customer groups, any text still empty afterwards is taken from OrderSettings. All of this
 * happens in the constructor, and settingsFlags is derived last from the six groups.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

public final class FeatureFlags {
    /**
     * Store group: default customer and tariff, invoice range and payment codes, read from
     * PARAMMOBILSTORE with OrderSettings fallbacks for the codes.
     */
    public final PermissionStatus storeParams;
    public final OrderAccess ndParams;
    /**
     * Customer group from PARAMMOBILCUSTOMER; its id range is -1/-1 unless both stored bounds are
     * non-zero.
     */
    public final IdRange customerParams;
    public final TaskSettings taskParams;
    public final StatSettings statParams;
    public final DeliverySettings deliveryParams;
    /**
     * Only its enabled flag is set, as the OR of the six queried groups.
     */
    public final ModuleSettings settingsFlags;
    /** The till module read as the customer (store) access: same group as storeParams. */
    public final PermissionStatus customerAccess;
    // Module groups no parameter table in the tree loads: they stay at their plain default (off / none).
    public final AccessGrant sabAccess = new AccessGrant();
    public final AccessGrant pmuAccess = new AccessGrant();
    public final AccessGrant monAccess = new AccessGrant();
    public final OptionAccess option = new OptionAccess();
    public final OptionAccess autoController = new OptionAccess();
    public final CodeSetting customerFilter = new CodeSetting();
    public final CodeSetting account = new CodeSetting();
    public final ModuleSettings rights = new ModuleSettings();
    public final ModuleSettings flowModule = new ModuleSettings();
    public final ModuleSettings pricing = new ModuleSettings();
    public final ModuleSettings primeurPayments = new ModuleSettings();
    public final ModuleSettings signatureAccess = new ModuleSettings();
    public final ModuleSettings invoice = new ModuleSettings();
    public final ModuleSettings printModule = new ModuleSettings();
    /**
     * The constructor never assigns it, so it keeps Java's default of false.
     */
    public boolean categoriesEnabled;

    /**
     * Loads each mobile parameter group for table id tableId; a group is enabled only when its table
     * has a row for that id.
     */
    public FeatureFlags(Context context, String tableId) {
        PermissionStatus permissionStatus = new PermissionStatus();
        this.storeParams = permissionStatus;
        // These defaults stay when PARAMMOBILSTORE has no row for the id: customer 32767, tariff
        // 0, and -1 for both invoice bounds.
        permissionStatus.enabled = false;
        permissionStatus.defaultCustomer = 32767;
        permissionStatus.defaultTariff = 0;
        permissionStatus.startInvoiceNumber = -1;
        permissionStatus.endInvoiceNumber = -1;
        // The id is bound as a query parameter instead of being concatenated into the SQL
        String[] idArgs = new String[]{String.valueOf(tableId)};
        StringBuilder sb = new StringBuilder();
        // coalesce turns NULL numeric columns into 0, so the getInt calls below read 0, which the
        // code then treats as unset.
        sb.append("SELECT coalesce(MSTDEFCUSTOMER,0) AS MSTDEFCUSTOMER, coalesce(MSTDEFTARIF, 0) AS MSTDEFTARIF, MSTLISTPAYMENT, MSTESPPAYMENT, MSTFIDPAYMENT, ");
        sb.append("coalesce(MSTSTARTNUMINVOICE, 0) AS MSTSTARTNUMINVOICE, coalesce(MSTENDNUMINVOICE, 0) AS MSTENDNUMINVOICE");
        sb.append(" FROM PARAMMOBILSTORE WHERE MSTIDTAB=?");
        Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery(sb.toString(), idArgs);
        // Only the first matching row is read. With no row, enabled and granted keep their initial
        // values and the defaults above remain.
        if (rawQuery.moveToFirst()) {
            this.storeParams.enabled = true;
            this.storeParams.granted = true;
            int defaultCustomer = rawQuery.getInt(rawQuery.getColumnIndex("MSTDEFCUSTOMER"));
            PermissionStatus storeParams2 = this.storeParams;
            // A stored 0, or a NULL coalesced to 0, becomes 32767, the same value as the no-row
            // default.
            if (defaultCustomer == 0) {
                defaultCustomer = 32767;
            }
            storeParams2.defaultCustomer = defaultCustomer;
            this.storeParams.defaultTariff = rawQuery.getInt(rawQuery.getColumnIndex("MSTDEFTARIF"));
            this.storeParams.espPayment = rawQuery.getString(rawQuery.getColumnIndex("MSTESPPAYMENT"));
            this.storeParams.fidPayment = rawQuery.getString(rawQuery.getColumnIndex("MSTFIDPAYMENT"));
            int startInvoice = rawQuery.getInt(rawQuery.getColumnIndex("MSTSTARTNUMINVOICE"));
            int endInvoice = rawQuery.getInt(rawQuery.getColumnIndex("MSTENDNUMINVOICE"));
            // The range is kept only when both bounds are non-zero. For example, start 100 with
            // end 0 gives -1/-1, while start 100 with end 199 keeps 100/199.
            if (startInvoice == 0 || endInvoice == 0) {
                this.storeParams.startInvoiceNumber = -1;
                this.storeParams.endInvoiceNumber = -1;
            } else {
                this.storeParams.startInvoiceNumber = startInvoice;
                this.storeParams.endInvoiceNumber = endInvoice;
            }
            String paymentCodes = rawQuery.getString(rawQuery.getColumnIndex("MSTLISTPAYMENT"));
            // MSTLISTPAYMENT is trimmed and split on ';'; an empty value leaves paymentList null
            // so that the fallback below fills it.
            this.storeParams.paymentList = StringUtils3.isEmpty(paymentCodes) ? null : StringUtils3.split(paymentCodes.trim(), ";");
        }
        rawQuery.close();
        this.customerAccess = this.storeParams;
        // The fallbacks apply whether or not a row was found: a payment list or code that is still
        // empty is taken from OrderSettings.
        OrderSettings orderSettings = new OrderSettings(context);
        if (StringUtils2.isEmpty(this.storeParams.paymentList)) {
            this.storeParams.paymentList = orderSettings.mobilStoreCodePayments;
        }
        if (StringUtils3.isEmpty(this.storeParams.espPayment)) {
            this.storeParams.espPayment = orderSettings.mobilStoreCodePaymentEsp;
        }
        if (StringUtils3.isEmpty(this.storeParams.fidPayment)) {
            this.storeParams.fidPayment = orderSettings.mobilStoreCodePaymentFidelity;
        }
        OrderAccess ndParam = new OrderAccess();
        this.ndParams = ndParam;
        ndParam.enabled = false;
        // The ND2 group is only a presence check: it is enabled when ND2PARAM has any row for the
        // id.
        Cursor rawQuery2 = DatabaseProvider.getDatabase(context).rawQuery("SELECT ND2IDTAB  FROM ND2PARAM WHERE ND2IDTAB=?", idArgs);
        if (rawQuery2.moveToFirst()) {
            this.ndParams.enabled = true;
        }
        rawQuery2.close();
        IdRange customerParam = new IdRange();
        this.customerParams = customerParam;
        customerParam.enabled = false;
        // With no row, or with a zero bound, the customer id range stays at -1/-1.
        customerParam.startCustomerId = -1;
        customerParam.endCustomerId = -1;
        Cursor rawQuery3 = DatabaseProvider.getDatabase(context).rawQuery("SELECT MCUREFCUSTOMER, coalesce(MCUSTARTIDCUSTOMER, 0) AS MCUSTARTIDCUSTOMER, " + " coalesce(MCUENDIDCUSTOMER, 0) AS MCUENDIDCUSTOMER, MCUSUMUPKEY" + " FROM PARAMMOBILCUSTOMER" + " WHERE MCUIDTAB= ?", idArgs);
        if (rawQuery3.moveToFirst()) {
            this.customerParams.enabled = true;
            this.customerParams.refCustomer = rawQuery3.getString(rawQuery3.getColumnIndex("MCUREFCUSTOMER"));
            this.customerParams.sumUpKey = rawQuery3.getString(rawQuery3.getColumnIndex("MCUSUMUPKEY"));
            int startCustomer = rawQuery3.getInt(rawQuery3.getColumnIndex("MCUSTARTIDCUSTOMER"));
            int endCustomer = rawQuery3.getInt(rawQuery3.getColumnIndex("MCUENDIDCUSTOMER"));
            // Both bounds must be non-zero to keep the range; otherwise it falls back to -1/-1,
            // the same as when no row exists.
            if (startCustomer != 0 && endCustomer != 0) {
                this.customerParams.startCustomerId = startCustomer;
                this.customerParams.endCustomerId = endCustomer;
            } else {
                this.customerParams.startCustomerId = -1;
                this.customerParams.endCustomerId = -1;
            }
        }
        rawQuery3.close();
        // A second OrderSettings supplies refCustomer and sumUpKey when the row left them empty or
        // no row existed.
        OrderSettings orderSettings2 = new OrderSettings(context);
        if (StringUtils3.isEmpty(this.customerParams.refCustomer)) {
            this.customerParams.refCustomer = orderSettings2.customerReference;
        }
        if (StringUtils3.isEmpty(this.customerParams.sumUpKey)) {
            this.customerParams.sumUpKey = orderSettings2.nd2AccessKeySumUp;
        }
        TaskSettings taskParam = new TaskSettings();
        this.taskParams = taskParam;
        taskParam.enabled = false;
        // The task and stat groups, like ND2, are enabled only by the presence of a row for the
        // id.
        Cursor rawQuery4 = DatabaseProvider.getDatabase(context).rawQuery("SELECT MTAIDTAB  FROM PARAMMOBILTASK WHERE MTAIDTAB=?", idArgs);
        if (rawQuery4.moveToFirst()) {
            this.taskParams.enabled = true;
        }
        rawQuery4.close();
        StatSettings statParam = new StatSettings();
        this.statParams = statParam;
        statParam.enabled = false;
        Cursor rawQuery5 = DatabaseProvider.getDatabase(context).rawQuery("SELECT MSCIDTAB FROM PARAMMOBILSTAT WHERE MSCIDTAB =?", idArgs);
        if (rawQuery5.moveToFirst()) {
            this.statParams.enabled = true;
        }
        rawQuery5.close();
        DeliverySettings deliveryParam = new DeliverySettings();
        this.deliveryParams = deliveryParam;
        deliveryParam.enabled = false;
        deliveryParam.deposit = false;
        Cursor rawQuery6 = DatabaseProvider.getDatabase(context).rawQuery("SELECT MDLDEPOSIT FROM PARAMMOBILDELIVERY WHERE MDLIDTAB=?", idArgs);
        if (rawQuery6.moveToFirst()) {
            this.deliveryParams.enabled = true;
            // Deposit is on only when MDLDEPOSIT is exactly the text "1"; NULL or any other value
            // leaves it false.
            this.deliveryParams.deposit = "1".equals(rawQuery6.getString(rawQuery6.getColumnIndex("MDLDEPOSIT")));
        }
        rawQuery6.close();
        ModuleSettings settingsFlag = new ModuleSettings();
        this.settingsFlags = settingsFlag;
        // Computed after all six groups are loaded. For example, a PARAMMOBILTASK row alone gives
        // true, and no rows anywhere give false.
        settingsFlag.enabled = this.storeParams.enabled || this.ndParams.enabled || this.customerParams.enabled || this.taskParams.enabled || this.statParams.enabled || this.deliveryParams.enabled;
    }
}
