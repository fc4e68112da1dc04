/*
 * Keeps customer records and their delivery addresses in local SQLite tables and shapes them for
 * editing screens. The constructor declares four ClientDataSet tables with their column types,
 * insert and update column lists and listeners, and queryCustomers and queryDeliveries then open
 * customerTable and deliveryTable with joined label columns. loadCustomer flattens the loaded
 * customer and its addresses into a new dataset with one row per address. With
 * getUpdatedFieldNames and applyAddressFieldFlags it marks which columns may be edited, using the
 * per-record name lists in CUSTOMERUPDATEFIELDS and ADDRESSUPDATEFIELDS. Several methods read the
 * current record of customerTable or deliveryTable, so the matching query must run first, and
 * close closes every dataset that has been set.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Each of the four final datasets is built once in the constructor, and the query methods reopen
 * those same objects rather than creating new ones. The query helpers reach SQLite through
 * DatabaseProvider.getDatabase with the inherited context.
 */
public final class CustomerDeliveryStore extends DatabaseHelper {
    public final Resources resources;
    /**
     * Two tables hold the working customer and address rows. The two update tables list, per
     * customer or per address number, the column names that editing may change.
     */
    public final ClientDataSet customerTable;
    public final ClientDataSet deliveryTable;
    public final ClientDataSet customerUpdateTable;
    public final ClientDataSet addressUpdateTable;
    public ClientDataSet tempCustomerTable;
    public ClientDataSet tempDeliveryTable;
    /**
     * Holds the SessionManager singleton. generateCustomerCode reads erpType from it, while
     * loadCustomer calls SessionManager.getInstance again.
     */
    public final SessionManager settings;
    public int version;

    public int state;
    public boolean dirty;
    /**
     * Raw list of local DELNOADDRESS values as strings. loadCustomer rebuilds it on each call, in
     * the order of the address rows it appends, and adds entries only when erpType is not
     * ErpSystem.Amphora, since that is the only case where the local number is overwritten in the
     * result.
     */
    public ArrayList deliveryNumbers;
    public String lastMessage;
    public final boolean enableDelivery;

    /**
     * Only declares table structure; no SQL runs here. customerTable and deliveryTable get rows
     * only once queryCustomers and queryDeliveries open them.
     */
    public CustomerDeliveryStore(Context context, boolean enableDelivery) {
        super(context);
        this.enableDelivery = enableDelivery;
        this.version = 1;
        Resources resources = context.getResources();
        this.resources = resources;
        SessionManager sessionManager = SessionManager.getInstance(context);
        settings = sessionManager;

        ClientDataSet customerTable = new ClientDataSet(context);
        customerTable.tableName = "CUSTOMER";
        // These are the columns named for insert and, through the clone below, for update. The
        // fields list below declares extra columns, such as CUSCOUNTRYLIBEL, that are not in this
        // array.
        String[] csv = new String[]{"CUSNOCUSTOMER","CUSNEEDEXPORT","CUSTYPE","CUSCUSTOMERCODE","CUSNOSOCAUX","CUSCOUNTRY","CUSCIVILITY","CUSFIRSTNAME","CUSFREEDATE01","CUSNAME","CUSADDRESS1","CUSADDRESS2","CUSEMAIL","CUSPHONE","CUSPORTABLEPHONE","CUSFAX","CUSCITY","CUSZIPCODE","CUSCLAS","CUSCOMCODEREP1","CUSCOMCODEREP2","CUSCOMCODEREP3","CUSCOMCODEREP4","CUSCOMCODEREP5","CUSCOMCODEREP6","CUSREPCODE","CUSREPCODE2","CUSREPCODE3","CUSREPCODE4","CUSREPCODE5","CUSREPCODE6","CUSCATEGORYCODE","CUSCOSTNUMBER","CUSNOSIRET","CUSTVAIDENT","CUSFORBIDDEN","CUSCURRENCY","CUSINVREGCODE","CUSPORT","CUSVARIETYREPL","CUSSIZEREPL","CUSINVNUMBER","CUSTYPECUSFISC","CUSNOTINLIST","CUSMVTSTOCK","CUSMAKEINVOICE","CUSMVTDEPOSIT","CUSDEPOSITVALORIZED","CUSINVOICECHARGES","CUSULHETEROGEN","CUSFRANCOTYPEVALUE","CUSPAYMENTONSTATEMENT","CUSDEPOTTRANSFER","CUSDEPOSITINACCOUNT","CUSBLOCKDISCOUNTPERS","CUSBLOCKDISCOUNTOTHERCOST","CUSBLOCKDISCOUNTCOSTPRICE","CUSIMACRITERIA01","CUSURL","CUSURL2","CUSESCOMPTEPRECOUNTED","CUSSTATEMENTPERIODICITY","CUSINVOICECENTRALIZEDREPORT","CUSPAYMENTCENTRALIZEDREPORT","CUSQUALIFICATION","CUSOLDQUALIFICATION","CUSDATEE","CUSDATEL","CUSDATELASTORDER","CUSNATURE","CUSSOCIALREASON","CUSMODELINVND2","CUSCAN","CUSCAN1","CUSCAN2","CUSCANANOUVEAU","CUSCREDITCAN","CUSRATECREDITCAN","CUSFIDELITYACTIVE","CUSFIDELITYCODE","CUSFIDELITYCREATIONDATE","CUSFIDELITYPOINTS","CUSTYPETITRE","CUSCRITERIA1","CUSCRITERIA2","CUSCRITERIA3","CUSCRITERIA4","CUSCRITERIA5","CUSCRITERIA6","CUSCRITERIA7","CUSCRITERIA8","CUSCRITERIA9","CUSCRITERIA10","CUSCRITERIA11","CUSCRITERIA12","CUSCRITERIA13","CUSCRITERIA14","CUSCRITERIA15","CUSCRITERIA16","CUSCRITERIA17","CUSCRITERIA18","CUSCRITERIA19","CUSCRITERIA20","CUSCRITERIA21","CUSCRITERIA22","CUSCRITERIA23","CUSCRITERIA24","CUSCRITERIA25","CUSORDERCRITERIA1","CUSORDERCRITERIA2","CUSORDERCRITERIA3","CUSNUMERIC01","CUSSCALEPORTCODE","CUSACCOUNTSTYLE","CUSDEPOT","CUSISNEWCUSTOMER","CUSNOACCISE","CUSACCOUNTANTCDE","CUSDISCOUNTRATE","CUSDISCOUNTCOEF","CUSACCOUNTRATE","CUSROUNDLABELCOEF","CUSPRICELABELCOEF","CUSINVACCOUNT","CUSCLUBFIDELITE","CUSDATECLUBFIDELITE","CUSNEWSLETTER","CUSDATENEWSLETTER","CUSCOMMENT","CUSCOMMENT2","CUSCOMMENT3","CUSCOMMERCIALRELATIONSHIPTYPE","CUSTRANSACTIONTYPE","CUSSIREN","CUSPEPPOLID","CUSAPENAFCODE","CUSROUTINGCODE","CUSEIIDSUFFIX","CUSEIROUTINGTYPE"};
        customerTable.insertFields = csv;
        // clone gives updateFields its own array, so a later change to one list's entries leaves
        // the other unchanged.
        customerTable.updateFields = csv.clone();
        // The key uses the name OLD_CUSNOCUSTOMER, while updateWhere compares CUSNOCUSTOMER
        // against its single placeholder.
        customerTable.keyFields = new String[] { "OLD_CUSNOCUSTOMER"};
        customerTable.updateWhere = "CUSNOCUSTOMER = ?";
        ColumnDef columnDef3 = new ColumnDef("CUSNOCUSTOMER", ColumnType.dtfInteger);
        customerTable.fields.add(columnDef3);
        // CUSNEEDEXPORT and CUSISNEWCUSTOMER start as non-editable. copyCustomerFields later sets
        // every customerTable column to editable through these same ColumnDef objects.
        columnDef3 = new ColumnDef("CUSNEEDEXPORT", ColumnType.dtfInteger);
        columnDef3.editable = false;
        customerTable.fields.add(columnDef3);
        columnDef3 = new ColumnDef("CUSISNEWCUSTOMER", ColumnType.dtfInteger);
        columnDef3.editable = false;
        customerTable.fields.add(columnDef3);
        // A few columns receive a third ColumnDef argument. Those built with this store, for
        // CUSCUSTOMERCODE, CUSFIRSTNAME and CUSNAME, hold a reference to it. loadCustomer declares
        // the same column names without any of these arguments.
        customerTable.fields.add(new ColumnDef("CUSCUSTOMERCODE", ColumnType.dtfString, new CustomerCodeDefault(this, 1)));
        customerTable.fields.add(new ColumnDef("CUSNOACCISE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSNOSOCAUX", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSTYPE", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSSCALEPORTCODE", ColumnType.dtfString, new ScalePortDefault(0)));
        customerTable.fields.add(new ColumnDef("CUSACCOUNTSTYLE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSSOCIALREASON", ColumnType.dtfString, new TextNormalizer(0)));
        customerTable.fields.add(new ColumnDef("CUSCOUNTRY", ColumnType.dtfString));
        // CUSCOUNTRYLIBEL is not in csv. Its value comes from the COUNTRY join in queryCustomers,
        // which falls back to an empty string when no country matches.
        customerTable.fields.add(new ColumnDef("CUSCOUNTRYLIBEL", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCIVILITY", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSFREEDATE01", ColumnType.dtfDate, new DefaultValue(1)));
        customerTable.fields.add(new ColumnDef("CUSFIRSTNAME", ColumnType.dtfString, new ColumnRule(this, 2)));
        customerTable.fields.add(new ColumnDef("CUSNAME", ColumnType.dtfString, new NameHook(this, 2)));
        customerTable.fields.add(new ColumnDef("CUSADDRESS1", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSADDRESS2", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSEMAIL", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSNOSIRET", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSTVAIDENT", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSPHONE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSPORTABLEPHONE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSFAX", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCITY", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSZIPCODE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCLAS", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCOMCODEREP1", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCOMCODEREP2", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCOMCODEREP3", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCOMCODEREP4", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCOMCODEREP5", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCOMCODEREP6", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSREPCODE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSREPCODE2", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSREPCODE3", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSREPCODE4", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSREPCODE5", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSREPCODE6", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCATEGORYCODE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCOSTNUMBER", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSFORBIDDEN", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCURRENCY", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSINVREGCODE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSPORT", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSVARIETYREPL", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSSIZEREPL", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSINVNUMBER", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSTYPECUSFISC", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSNOTINLIST", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSMVTSTOCK", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSMAKEINVOICE", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSMVTDEPOSIT", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSDEPOSITVALORIZED", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSINVOICECHARGES", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSULHETEROGEN", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSFRANCOTYPEVALUE", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSPAYMENTONSTATEMENT", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSDEPOTTRANSFER", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSDEPOSITINACCOUNT", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSBLOCKDISCOUNTPERS", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSBLOCKDISCOUNTOTHERCOST", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSBLOCKDISCOUNTCOSTPRICE", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSDATEE", ColumnType.dtfDate));
        customerTable.fields.add(new ColumnDef("CUSDATEL", ColumnType.dtfDate));
        customerTable.fields.add(new ColumnDef("CUSDATELASTORDER", ColumnType.dtfDate));
        customerTable.fields.add(new ColumnDef("CUSCAN", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSCAN1", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSCAN2", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSCANANOUVEAU", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSCREDITCAN", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSRATECREDITCAN", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSINVACCOUNT", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSFIDELITYACTIVE", ColumnType.dtfBoolean));
        customerTable.fields.add(new ColumnDef("CUSFIDELITYCODE", ColumnType.dtfString, new FidelityCodeDefault(1)));
        customerTable.fields.add(new ColumnDef("CUSFIDELITYCREATIONDATE", ColumnType.dtfDate));
        customerTable.fields.add(new ColumnDef("CUSFIDELITYPOINTS", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSTYPETITRE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSNATURE", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSDEPOT", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSMODELINVND2", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA1", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA2", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA3", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA4", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA5", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA6", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA7", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA8", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA9", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA10", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA11", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA12", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA13", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA14", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA15", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA16", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA17", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA18", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA19", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA20", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA21", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA22", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA23", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA24", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCRITERIA25", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCOMMERCIALRELATIONSHIPTYPE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSTRANSACTIONTYPE", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSSIREN", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSPEPPOLID", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSAPENAFCODE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSROUTINGCODE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSEIIDSUFFIX", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSEIROUTINGTYPE", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSORDERCRITERIA1", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSORDERCRITERIA2", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSORDERCRITERIA3", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSNUMERIC01", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSACCOUNTANTCDE", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSDISCOUNTRATE", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSDISCOUNTCOEF", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSACCOUNTRATE", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSROUNDLABELCOEF", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSPRICELABELCOEF", ColumnType.dtfDouble));
        customerTable.fields.add(new ColumnDef("CUSCOMMENT", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCOMMENT2", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSCOMMENT3", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSURL", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSURL2", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSINVACCOUNT", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSCLUBFIDELITE", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSDATECLUBFIDELITE", ColumnType.dtfDate));
        customerTable.fields.add(new ColumnDef("CUSNEWSLETTER", ColumnType.dtfInteger));
        customerTable.fields.add(new ColumnDef("CUSDATENEWSLETTER", ColumnType.dtfDate));
        customerTable.fields.add(new ColumnDef("CUSIMACRITERIA01", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSESCOMPTEPRECOUNTED", ColumnType.dtfBoolean));
        customerTable.fields.add(new ColumnDef("CUSINVOICECENTRALIZEDREPORT", ColumnType.dtfBoolean));
        customerTable.fields.add(new ColumnDef("CUSPAYMENTCENTRALIZEDREPORT", ColumnType.dtfBoolean));
        customerTable.fields.add(new ColumnDef("CUSSTATEMENTPERIODICITY", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSQUALIFICATION", ColumnType.dtfString));
        customerTable.fields.add(new ColumnDef("CUSOLDQUALIFICATION", ColumnType.dtfString));
        // The listener receives this table, this store and the context, and is attached after all
        // fields are added.
        customerTable.listener = new CustomerEditor(customerTable, this, context);
        this.customerTable = customerTable;

        ClientDataSet deliveryTable = new ClientDataSet(context);
        deliveryTable.tableName = "DELIVERYCUS";
        // csv2 leaves out the link columns CUSNOCUSTOMER, DLCNOORDRE and DLCDEFAULTADDRESS, the
        // label columns, DELNOADDRESS_BO and the calculated DELDAYS, so only columns that belong
        // to DELIVERYCUS itself are listed for insert and update.
        String[] csv2 = new String[]{"DELNOADDRESS","DELNAME","DELFIRSTNAME","DELADDRESS1","DELADDRESS2","DELZIPCODE","DELCITY","DELCOUNTRY","DELPHONE","DELPHONEPORTABLE","DELFAX","DELMAIL","DELCARRIER","DELZONE","DELORDRETOURNEE","DELCODEINCOTERM","DELPORTSORT","DELLIEULIVCEE","DELCOMMENT","DELIMMAT","DELLIEULIVRAISON","DELPLACEFUNCTIONCODE","DELLONGITUDE","DELLATITUDE","DELMONDAY","DELTUESDAY","DELWEDNESDAY","DELTHURSDAY","DELFRIDAY","DELSATURDAY","DELSUNDAY","DELDELIVONHOLIDAYS","DELANNUALCLOSUREFROM","DELANNUALCLOSURETO","DELFAVOURITEHOUR","DELHOURFROM1","DELHOURFROM2","DELHOURTO1","DELHOURTO2","DELISNEWADDRESS","DELADDRESSTYPE","DELEXPSORT","DELNUMERIC01","DELNUMERIC02","DELNUMERIC03","DELNUMERIC04","DELNUMERIC05","DELNUMERIC06"};
        deliveryTable.insertFields = csv2;
        deliveryTable.updateFields = csv2.clone();
        deliveryTable.keyFields = new String[] { "OLD_DELNOADDRESS"};
        deliveryTable.updateWhere = "DELNOADDRESS = ?";
        // DLCDEFAULTADDRESS and DLCNOORDRE come from the DELIVERYLINKCUS join in queryDeliveries,
        // which also orders rows by them.
        ColumnDef columnDef = new ColumnDef("DLCDEFAULTADDRESS", ColumnType.dtfBoolean);
        deliveryTable.fields.add(columnDef);
        columnDef = new ColumnDef("DELISNEWADDRESS", ColumnType.dtfInteger);
        columnDef.editable = false;
        deliveryTable.fields.add(columnDef);
        // queryDeliveries selects DLCNOCUSTOMER under the alias CUSNOCUSTOMER, so each address row
        // carries its owner's number under this name.
        deliveryTable.fields.add(new ColumnDef("CUSNOCUSTOMER", ColumnType.dtfInteger));
        deliveryTable.fields.add(new ColumnDef("DLCNOORDRE", ColumnType.dtfInteger));
        deliveryTable.fields.add(new ColumnDef("DELNOADDRESS", ColumnType.dtfInteger));
        // DELNOADDRESS_BO is read but never listed in csv2. loadCustomer copies its value into
        // DELNOADDRESS of the rows it builds.
        deliveryTable.fields.add(new ColumnDef("DELNOADDRESS_BO", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELNAME", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELFIRSTNAME", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELADDRESS1", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELADDRESS2", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELZIPCODE", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELCITY", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELCOUNTRY", ColumnType.dtfString));
        // The *LIBEL columns are the COALESCE results of the COUNTRY, DELIVERYADDRESSTYPE and
        // EXPSORT joins in queryDeliveries, each an empty string when no row matches.
        deliveryTable.fields.add(new ColumnDef("DELCOUNTRYLIBEL", ColumnType.dtfString));

        deliveryTable.fields.add(new ColumnDef("DELADDRESSTYPE", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELADDRESSTYPELIBEL", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELEXPSORT", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELEXPSORTLIBEL", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELNUMERIC01", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELNUMERIC02", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELNUMERIC03", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELNUMERIC04", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELNUMERIC05", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELNUMERIC06", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELPHONE", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELPHONEPORTABLE", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELFAX", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELMAIL", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELCARRIER", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELZONE", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELORDRETOURNEE", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELCODEINCOTERM", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELPORTSORT", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELLIEULIVCEE", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELCOMMENT", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELIMMAT", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELLIEULIVRAISON", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELPLACEFUNCTIONCODE", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELLONGITUDE", ColumnType.dtfDouble));
        deliveryTable.fields.add(new ColumnDef("DELLATITUDE", ColumnType.dtfDouble));
        deliveryTable.fields.add(new ColumnDef("DELMONDAY", ColumnType.dtfInteger));
        deliveryTable.fields.add(new ColumnDef("DELTUESDAY", ColumnType.dtfInteger));
        deliveryTable.fields.add(new ColumnDef("DELWEDNESDAY", ColumnType.dtfInteger));
        deliveryTable.fields.add(new ColumnDef("DELTHURSDAY", ColumnType.dtfInteger));
        deliveryTable.fields.add(new ColumnDef("DELFRIDAY", ColumnType.dtfInteger));
        deliveryTable.fields.add(new ColumnDef("DELSATURDAY", ColumnType.dtfInteger));
        deliveryTable.fields.add(new ColumnDef("DELSUNDAY", ColumnType.dtfInteger));
        deliveryTable.fields.add(new ColumnDef("DELDELIVONHOLIDAYS", ColumnType.dtfBoolean));
        deliveryTable.fields.add(new ColumnDef("DELFAVOURITEHOUR", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELANNUALCLOSUREFROM", ColumnType.dtfDate));
        deliveryTable.fields.add(new ColumnDef("DELANNUALCLOSURETO", ColumnType.dtfDate));
        // DELDAYS is declared ftCalculated and is absent from csv2. Its helper object receives
        // this store.
        ColumnDef delDays =  new ColumnDef("DELDAYS", TypeField.ftCalculated, ColumnType.dtfString,  new DeliveryDaysCalc(this,3));
        deliveryTable.fields.add(delDays);
        deliveryTable.fields.add(new ColumnDef("DELHOURFROM1", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELHOURTO1", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELHOURFROM2", ColumnType.dtfString));
        deliveryTable.fields.add(new ColumnDef("DELHOURTO2", ColumnType.dtfString));
        // The delivery listener is built like the customer one, from the table, this store and the
        // context.
        deliveryTable.listener = new DeliveryTableHook(deliveryTable, this, context);
        this.deliveryTable = deliveryTable;

        // This table and the one below set only insertFields. No updateFields, keyFields or
        // updateWhere are assigned to them here.
        ClientDataSet customerUpdateTable = new ClientDataSet(context);
        customerUpdateTable.tableName = "CUSTOMERUPDATEFIELDS";
        customerUpdateTable.insertFields = new String[] { "CUSUPDFIELDNO","CUSUPDFIELDNOCUSTOMER","CUSUPDFIELDFIELDNAME"};
        customerUpdateTable.fields.add(new ColumnDef("CUSUPDFIELDNO", ColumnType.dtfInteger));
        customerUpdateTable.fields.add(new ColumnDef("CUSUPDFIELDNOCUSTOMER", ColumnType.dtfInteger));
        customerUpdateTable.fields.add(new ColumnDef("CUSUPDFIELDFIELDNAME", ColumnType.dtfString));
        customerUpdateTable.listener = new CustomerUpdateHook(customerUpdateTable, this, context);
        this.customerUpdateTable = customerUpdateTable;

        ClientDataSet addressUpdateTable = new ClientDataSet(context);
        addressUpdateTable.tableName = "ADDRESSUPDATEFIELDS";
        addressUpdateTable.insertFields = new String[] { "ADRUPDFIELDNO","ADRUPDFIELDNOADDRESSE","ADRUPDFIELDFIELDNAME"};
        addressUpdateTable.fields.add(new ColumnDef("ADRUPDFIELDNO", ColumnType.dtfInteger));
        addressUpdateTable.fields.add(new ColumnDef("ADRUPDFIELDNOADDRESSE", ColumnType.dtfInteger));
        addressUpdateTable.fields.add(new ColumnDef("ADRUPDFIELDFIELDNAME", ColumnType.dtfString));
        addressUpdateTable.listener = new AddressUpdateHook(addressUpdateTable, this, context);
        this.addressUpdateTable = addressUpdateTable;
    }

    /**
     * Reads the seven day columns of deliveryTable's current record, Monday to Sunday. A day
     * counts only when its value is exactly 1. Each later day is prefixed with ", " once the label
     * is non-empty. With only Tuesday and Friday set to 1, the label goes "" to "Mar" to "Mar,
     * Ven". With no day set, it returns "".
     */
    public final java.lang.String getDeliveryDaysLabel() {
        ClientDataSet deliveryTable = this.deliveryTable;
        String deliveryDaysLabel = "";
        if (deliveryTable.fieldByName("DELMONDAY").asInteger() == 1) {
            deliveryDaysLabel = " Lun";
        }
        if (deliveryTable.fieldByName("DELTUESDAY").asInteger() == 1) {
            deliveryDaysLabel += (deliveryDaysLabel.length() > 0 ? ", Mar" : "Mar");
        }
        if (deliveryTable.fieldByName("DELWEDNESDAY").asInteger() == 1) {
            deliveryDaysLabel += (deliveryDaysLabel.length() > 0 ? ", Mer" : "Mer");
        }
        if (deliveryTable.fieldByName("DELTHURSDAY").asInteger() == 1) {
            deliveryDaysLabel += (deliveryDaysLabel.length() > 0 ? ", Jeu" : "Jeu");
        }
        if (deliveryTable.fieldByName("DELFRIDAY").asInteger() == 1) {
            deliveryDaysLabel += (deliveryDaysLabel.length() > 0 ? ", Ven" : "Ven");
        }
        if (deliveryTable.fieldByName("DELSATURDAY").asInteger() == 1) {
            deliveryDaysLabel += (deliveryDaysLabel.length() > 0 ? ", Sam" : "Sam");
        }
        if (deliveryTable.fieldByName("DELSUNDAY").asInteger() == 1) {
            deliveryDaysLabel += (deliveryDaysLabel.length() > 0 ? ", Dim" : "Dim");
        }

        return deliveryDaysLabel;
    }

    /**
     * Returns the column names recorded for one customer in CUSTOMERUPDATEFIELDS, in cursor order.
     * The int parameter is appended to the SQL text rather than bound. loadCustomer runs this once
     * per result row to decide which CUS columns stay editable.
     */
    public final ArrayList getUpdatedFieldNames(int customer) {
        ArrayList fieldNames = new ArrayList();
        String query = "SELECT CUSUPDFIELDFIELDNAME FROM CUSTOMERUPDATEFIELDS WHERE CUSUPDFIELDNOCUSTOMER = ";
        query += customer;
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        Cursor c = db.rawQuery(query, null);

        // moveToFirst is false on an empty result, so the loop is skipped and the list stays
        // empty.
        if (c.moveToFirst()) {
            while (! (c.isAfterLast())) {
                int columnIndex = c.getColumnIndex( "CUSUPDFIELDFIELDNAME");
                String name = c.getString(columnIndex);
                fieldNames.add(name);
                c.moveToNext();
            }
        }
        c.close();
        // The key column is added in front only when at least one name was found. For rows CUSNAME
        // and CUSCITY the result is [CUSNOCUSTOMER, CUSNAME, CUSCITY]. With no rows it stays
        // empty, and then loadCustomer makes every CUS column non-editable except CUSNOCUSTOMER,
        // which it re-enables itself.
        if (!fieldNames.isEmpty() && !fieldNames.contains("CUSNOCUSTOMER")) {
            fieldNames.add(0, "CUSNOCUSTOMER");
        }
        return fieldNames;
    }

    /**
     * Looks up one tax code in TAXE and returns its FATDESIGNATION, read by index 1 because of the
     * select order. If nothing matches, it returns "". String.valueOf passes a null code as the
     * text "null".
     */
    public final java.lang.String getTaxDesignation(String code) {
        String query = "SELECT FATCODETAXE, FATDESIGNATION FROM TAXE ";
        query += " WHERE FATCODETAXE = ?";
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(code)});

        String designation = "";
        if (c.moveToFirst()) {
            designation = c.getString(1);
        }
        c.close();
        return designation;
    }

    /**
     * Reads a CSV file line by line. Header lines are parsed until one contains CUSNAME. Each
     * following data line is then split, and every value goes into the customerTable field named
     * by the header at the same position, on the table's current record. Reading stops at end of
     * file or at the first blank line.
     */
    public final void importCustomers(String filepath) throws Exception {
        InputStreamReader inputStreamReader = FileUtils.openReader(context, filepath);
        String line = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            ArrayList headers = null;
            // skip lines until the header row naming CUSNAME
            do {
                String header = bufferedReader.readLine();
                if (header == null) {
                    break;
                }
                // A blank line or end of file ends the header search early. headers then keeps the
                // last line parsed, which may lack CUSNAME, or stays null if no line was parsed.
                if (header.equals("")) {
                    break;
                }
                headers = StringUtils2.splitCsvLine(header);
            } while (!headers.contains("CUSNAME"));

            try {
                while (true) {
                    String current = bufferedReader.readLine();
                    if (current == null) {
                        break;
                    }
                    if (current.equals("")) {
                        break;
                    }
                    // line is kept for the outer error message, so it always names the last data
                    // line read.
                    line = current;
                    ArrayList columns = StringUtils2.splitCsvLine(current);
                    // Without a header list there is nothing to map columns to, so the data loop
                    // stops at once.
                    if (headers != null && !headers.isEmpty()) {
                        for (int length = headers.size(), i = 0; i < length; ++i) {
                            FieldValue f = customerTable.fieldByName((String) headers.get(i));
                            // A data line with fewer values than headers throws in columns.get,
                            // and the inner catch handles it. Extra values beyond the header count
                            // are ignored.
                            f.setValue((String) columns.get(i));
                        }
                    } else {
                        break;
                    }
                }
            } catch (Exception ignored) {
                // a failing data line ends the import without an error
            } finally {
                bufferedReader.close();
            }
        } catch (Exception exception) {
            // Only exceptions outside the inner catch reach this point, such as a failing readLine
            // during the header search or a failing close. They are rethrown as a plain Exception
            // whose message carries the original message and, once a data line was read, that
            // line.
            String s = "Erreur sur la table Customer : " + exception.getMessage();
            if (line != null) {
                s = s + " : " + line;
            }
            throw new Exception(s);
        }
    }

    /**
     * Builds a new dataset joining the current customerTable record with its delivery addresses.
     * customerTable must already be open on the wanted customer, because the method copies from it
     * and never queries it. The method reopens deliveryTable and leaves its cursor at the end.
     * When needUpdates is false, it restricts the editable CUS columns to those listed for the
     * customer.
     */
    public final ClientDataSet loadCustomer(int customerNumber, boolean needUpdates) {
        ClientDataSet customer = new ClientDataSet(context);
        // These ColumnDefs are new on each call and carry no helper arguments. Editable flags set
        // on them later affect only the returned dataset, not customerTable.
        customer.fields.add(new ColumnDef("CUSNOCUSTOMER", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSNEEDEXPORT", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSISNEWCUSTOMER", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSCUSTOMERCODE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSNOACCISE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSNOSOCAUX", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSTYPE", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSSCALEPORTCODE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSACCOUNTSTYLE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSSOCIALREASON", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOUNTRY", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOUNTRYLIBEL", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCIVILITY", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSFIRSTNAME", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSFREEDATE01", ColumnType.dtfDate));
        customer.fields.add(new ColumnDef("CUSNAME", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSADDRESS1", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSADDRESS2", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSEMAIL", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSNOSIRET", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSTVAIDENT", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSPHONE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSPORTABLEPHONE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSFAX", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCITY", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSZIPCODE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCLAS", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOMCODEREP1", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOMCODEREP2", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOMCODEREP3", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOMCODEREP4", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOMCODEREP5", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOMCODEREP6", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSREPCODE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSREPCODE2", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSREPCODE3", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSREPCODE4", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSREPCODE5", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSREPCODE6", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCATEGORYCODE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOSTNUMBER", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSFORBIDDEN", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCURRENCY", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSINVREGCODE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSPORT", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSVARIETYREPL", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSSIZEREPL", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSINVNUMBER", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSTYPECUSFISC", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSNOTINLIST", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSMVTSTOCK", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSMAKEINVOICE", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSMVTDEPOSIT", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSDEPOSITVALORIZED", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSINVOICECHARGES", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSULHETEROGEN", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSFRANCOTYPEVALUE", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSPAYMENTONSTATEMENT", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSDEPOTTRANSFER", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSDEPOSITINACCOUNT", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSBLOCKDISCOUNTPERS", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSBLOCKDISCOUNTOTHERCOST", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSBLOCKDISCOUNTCOSTPRICE", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSDATEE", ColumnType.dtfDate));
        customer.fields.add(new ColumnDef("CUSDATEL", ColumnType.dtfDate));
        customer.fields.add(new ColumnDef("CUSDATELASTORDER", ColumnType.dtfDate));
        customer.fields.add(new ColumnDef("CUSCAN", ColumnType.dtfDouble));
        customer.fields.add(new ColumnDef("CUSCAN1", ColumnType.dtfDouble));
        customer.fields.add(new ColumnDef("CUSCAN2", ColumnType.dtfDouble));
        customer.fields.add(new ColumnDef("CUSCANANOUVEAU", ColumnType.dtfDouble));
        customer.fields.add(new ColumnDef("CUSCREDITCAN", ColumnType.dtfDouble));
        customer.fields.add(new ColumnDef("CUSRATECREDITCAN", ColumnType.dtfDouble));
        customer.fields.add(new ColumnDef("CUSFIDELITYACTIVE", ColumnType.dtfBoolean));
        customer.fields.add(new ColumnDef("CUSFIDELITYCODE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSFIDELITYCREATIONDATE", ColumnType.dtfDate));
        customer.fields.add(new ColumnDef("CUSFIDELITYPOINTS", ColumnType.dtfDouble));
        customer.fields.add(new ColumnDef("CUSTYPETITRE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSNATURE", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSDEPOT", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSMODELINVND2", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA1", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA2", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA3", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA4", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA5", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA6", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA7", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA8", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA9", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA10", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA11", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA12", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA13", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA14", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA15", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA16", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA17", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA18", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA19", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA20", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA21", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA22", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA23", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA24", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCRITERIA25", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOMMERCIALRELATIONSHIPTYPE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSTRANSACTIONTYPE", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSSIREN", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSPEPPOLID", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSAPENAFCODE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSROUTINGCODE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSEIIDSUFFIX", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSEIROUTINGTYPE", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSORDERCRITERIA1", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSORDERCRITERIA2", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSORDERCRITERIA3", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSNUMERIC01", ColumnType.dtfDouble));
        customer.fields.add(new ColumnDef("CUSACCOUNTANTCDE", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSDISCOUNTRATE", ColumnType.dtfDouble));
        customer.fields.add(new ColumnDef("CUSDISCOUNTCOEF", ColumnType.dtfDouble));
        customer.fields.add(new ColumnDef("CUSACCOUNTRATE", ColumnType.dtfDouble));
        customer.fields.add(new ColumnDef("CUSURL", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSURL2", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSINVACCOUNT", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOMMENT", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOMMENT2", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCOMMENT3", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSCLUBFIDELITE", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSDATECLUBFIDELITE", ColumnType.dtfDate));
        customer.fields.add(new ColumnDef("CUSNEWSLETTER", ColumnType.dtfInteger));
        customer.fields.add(new ColumnDef("CUSDATENEWSLETTER", ColumnType.dtfDate));
        customer.fields.add(new ColumnDef("CUSIMACRITERIA01", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSESCOMPTEPRECOUNTED", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSINVOICECENTRALIZEDREPORT", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSPAYMENTCENTRALIZEDREPORT", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSSTATEMENTPERIODICITY", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSQUALIFICATION", ColumnType.dtfString));
        customer.fields.add(new ColumnDef("CUSOLDQUALIFICATION", ColumnType.dtfString));

        // The address columns mirror deliveryTable's. DELNOADDRESS_BO starts non-editable, but
        // applyAddressFieldFlags later overwrites that flag because its name starts with DEL.
        ClientDataSet delivery = new ClientDataSet(context);
        delivery.fields.add(new ColumnDef("DLCDEFAULTADDRESS", ColumnType.dtfInteger));
        delivery.fields.add(new ColumnDef("DELISNEWADDRESS", ColumnType.dtfInteger));
        delivery.fields.add(new ColumnDef("DLCNOORDRE", ColumnType.dtfInteger));
        delivery.fields.add(new ColumnDef("DELNOADDRESS", ColumnType.dtfInteger));
        delivery.fields.add(new ColumnDef("DELNAME", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELFIRSTNAME", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELADDRESS1", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELADDRESS2", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELZIPCODE", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELCITY", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELCOUNTRY", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELCOUNTRYLIBEL", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELPHONE", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELPHONEPORTABLE", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELFAX", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELMAIL", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELCARRIER", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELZONE", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELORDRETOURNEE", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELCODEINCOTERM", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELPORTSORT", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELLIEULIVCEE", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELCOMMENT", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELIMMAT", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELLIEULIVRAISON", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELPLACEFUNCTIONCODE", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELLONGITUDE", ColumnType.dtfDouble));
        delivery.fields.add(new ColumnDef("DELLATITUDE", ColumnType.dtfDouble));
        delivery.fields.add(new ColumnDef("DELMONDAY", ColumnType.dtfInteger));
        delivery.fields.add(new ColumnDef("DELTUESDAY", ColumnType.dtfInteger));
        delivery.fields.add(new ColumnDef("DELWEDNESDAY", ColumnType.dtfInteger));
        delivery.fields.add(new ColumnDef("DELTHURSDAY", ColumnType.dtfInteger));
        delivery.fields.add(new ColumnDef("DELFRIDAY", ColumnType.dtfInteger));
        delivery.fields.add(new ColumnDef("DELSATURDAY", ColumnType.dtfInteger));
        delivery.fields.add(new ColumnDef("DELSUNDAY", ColumnType.dtfInteger));
        delivery.fields.add(new ColumnDef("DELDELIVONHOLIDAYS", ColumnType.dtfBoolean));
        delivery.fields.add(new ColumnDef("DELFAVOURITEHOUR", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELANNUALCLOSUREFROM", ColumnType.dtfDate));
        delivery.fields.add(new ColumnDef("DELANNUALCLOSURETO", ColumnType.dtfDate));
        delivery.fields.add(new ColumnDef("DELDAYS", TypeField.ftCalculated, ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELHOURFROM1", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELHOURTO1", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELHOURFROM2", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELHOURTO2", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELADDRESSTYPE", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELADDRESSTYPELIBEL", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELEXPSORT", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELEXPSORTLIBEL", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELNUMERIC01", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELNUMERIC02", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELNUMERIC03", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELNUMERIC04", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELNUMERIC05", ColumnType.dtfString));
        delivery.fields.add(new ColumnDef("DELNUMERIC06", ColumnType.dtfString));
        ColumnDef boAddress = new ColumnDef("DELNOADDRESS_BO", ColumnType.dtfString);
        boAddress.editable = false;
        delivery.fields.add(boAddress);

        // The result declares all customer columns first and then all address columns, sharing the
        // ColumnDef objects of the two lists above.
        ClientDataSet query = new ClientDataSet(context);
        query.fields.addAll(customer.fields);
        query.fields.addAll(delivery.fields);
        // deliveryNumbers is reset before the rows are built, so it never carries numbers from an
        // earlier customer.
        deliveryNumbers = new ArrayList();
        // The customer number is quoted as text inside the WHERE clause, which queryDeliveries
        // places before its ORDER BY.
        queryDeliveries(" WHERE CUSNOCUSTOMER= '" + customerNumber + "' ");

        // Copying happens only when customerTable has rows. Otherwise the result has columns but
        // no rows.
        if (customerTable.records.size() > 0) {
            // A customer without addresses still yields one row, with customer columns only.
            if (deliveryTable.records.isEmpty()) {
                query.append();
                for (Object objField : customer.fields) {
                    ColumnDef field = (ColumnDef) objField;
                    query.fieldByName(field.name).setValue(customerTable.fieldByName(field.name).getValue());
                }
                query.save(true);
            } else {
                // one row per delivery address, customer columns repeated
                deliveryTable.moveTo(0);
                while (!deliveryTable.isEof()) {
                    query.append();
                    for (Object objField : customer.fields) {
                        ColumnDef field = (ColumnDef) objField;
                        query.fieldByName(field.name).setValue(customerTable.fieldByName(field.name).getValue());
                    }
                    // When erpType is ErpSystem.Amphora, each address still adds a row, but only
                    // the customer columns are filled. For example, two addresses give two
                    // identical customer rows.
                    if (SessionManager.getInstance(context).erpType != ErpSystem.Amphora) {
                        for (Object objField : delivery.fields) {
                            ColumnDef field = (ColumnDef) objField;
                            query.fieldByName(field.name).setValue(deliveryTable.fieldByName(field.name).getValue());
                        }
                        // keep the local address number aside and expose the back-office one
                        String deliveryID = query.fieldByName("DELNOADDRESS_BO").asString();
                        deliveryNumbers.add(query.fieldByName("DELNOADDRESS").asString());
                        query.fieldByName("DELNOADDRESS").setValue(deliveryID);
                    }
                    query.save(true);
                    deliveryTable.next();
                }
            }

            if (!needUpdates) {
                query.moveTo(0);
                while (!query.isEof()) {
                    // editable is a flag on the shared ColumnDef, not per row. Each pass therefore
                    // sets the same flags from the same query result, and the last pass decides.
                    ArrayList updatedFieldNames = getUpdatedFieldNames(customerNumber);
                    for (Object objField : query.fields) {
                        ColumnDef field = (ColumnDef) objField;
                        if (field.name.startsWith("CUS")) {
                            field.editable = updatedFieldNames.contains(field.name);
                        }
                    }
                    query.next();
                }
                // The key column is re-enabled after the loop, even when no update names were
                // found, as long as the result has a row.
                if (query.records.size() > 0) {
                    query.fieldByName("CUSNOCUSTOMER").column.editable = true;
                }
            }
        }
        return query;
    }

    /**
     * Copies the current customerTable record into a new one-row dataset. The copy has no rows
     * when customerTable is empty. ArrayList.addAll shares the ColumnDef objects rather than
     * copying them, so flag changes made through either dataset affect both.
     */
    public final ClientDataSet copyCustomerFields() {
        ClientDataSet customerCopy = new ClientDataSet(context);
        customerCopy.fields.addAll(customerTable.fields);
        if (customerTable.records.size() > 0) {
            customerCopy.append();
            for (Object objField : customerTable.fields) {
                ColumnDef field = (ColumnDef) objField;
                customerCopy.fieldByName(field.name).setValue(customerTable.fieldByName(field.name).getValue());
                // Because the ColumnDef is shared, this makes every customerTable column editable,
                // including CUSNEEDEXPORT and CUSISNEWCUSTOMER, which the constructor had locked.
                // It happens only when a record was copied.
                field.editable = true;
            }
            customerCopy.save(true);
        }
        return customerCopy;
    }

    /**
     * tempCustomerTable and tempDeliveryTable may never have been assigned, so they are closed only
     * when set.
     */
    @Override
    public final void close() {
        customerTable.close();
        deliveryTable.close();
        customerUpdateTable.close();
        addressUpdateTable.close();
        if (tempCustomerTable != null) {
            tempCustomerTable.close();
        }
        if (tempDeliveryTable != null) {
            tempDeliveryTable.close();
        }
    }

    /**
     * Acts only when erpType is ErpSystem.Amphora and customerTable is in INSERT state. It writes
     * CUSNAME, then a space and CUSFIRSTNAME when the first name is non-empty, into
     * CUSCUSTOMERCODE. Every character except ASCII letters, digits and spaces is removed first,
     * and the result is uppercased. For example, "ab-c" with "d1!" becomes "ab-c d1!", then "abc
     * d1", then "ABC D1".
     */
    public final void generateCustomerCode() {
        if (settings.erpType == ErpSystem.Amphora && customerTable.state == EditMode.INSERT) {
            String name = customerTable.fieldByName("CUSNAME").asString();
            if (!customerTable.fieldByName("CUSFIRSTNAME").asString().equals("")) {
                name = name + " " + customerTable.fieldByName("CUSFIRSTNAME").asString();
            }
            Pattern pat = Pattern.compile("[^A-Za-z0-9 ]");
            String raw = pat.matcher(name).replaceAll("");
            // Uppercasing follows the device's default locale after filtering. Under a Turkish
            // locale, for instance, "i" becomes the dotted "İ", which lies outside the A-Z range
            // the filter allowed.
            Locale locale = Locale.getDefault();
            String upper = raw.toUpperCase(locale);
            customerTable.fieldByName("CUSCUSTOMERCODE").setValue(upper);
        }
    }

    /**
     * Opens customerTable on every customer joined with its country label. where is appended
     * verbatim after a trailing space, so it must be a full clause such as "WHERE CUSNOCUSTOMER =
     * 5". An empty string loads all customers, and null fails on equals.
     */
    public final void queryCustomers(String where) {
        String query = ("SELECT CUSTOMER.* , coalesce(COUNTRY.PARDESIGNATION, '') as CUSCOUNTRYLIBEL FROM CUSTOMER LEFT JOIN COUNTRY ON CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM ");
        if (!where.equals("")) query += where;
        customerTable.open(query);
    }

    /**
     * Opens deliveryTable on addresses joined to their labels and customer links. The INNER JOIN
     * drops addresses with no DELIVERYLINKCUS row, and an address linked to several customers
     * appears once per link. condition goes before ORDER BY, so it may hold a WHERE clause but no
     * ordering of its own.
     */
    public final void queryDeliveries(String condition) {
        String query = " SELECT DLCNOCUSTOMER AS CUSNOCUSTOMER, DELIVERYLINKCUS.DLCNOORDRE, coalesce(COUNTRY.PARDESIGNATION, '') as DELCOUNTRYLIBEL, coalesce(DELIVERYADDRESSTYPE.PARDESIGNATION, '') as DELADDRESSTYPELIBEL, coalesce(EXPSORT.PARDESIGNATION, '') as DELEXPSORTLIBEL,  DLCDEFAULTADDRESS,DELIVERYCUS.* FROM DELIVERYCUS " +
                " LEFT JOIN COUNTRY ON DELCOUNTRY = COUNTRY.PARCODEPARAM " +
                " LEFT JOIN DELIVERYADDRESSTYPE ON DELADDRESSTYPE = DELIVERYADDRESSTYPE.PARCODEPARAM " +
                " LEFT JOIN EXPSORT ON  DELEXPSORT = EXPSORT.PARCODEPARAM " +
                " INNER JOIN DELIVERYLINKCUS ON DELIVERYCUS.DELNOADDRESS = DELIVERYLINKCUS.DLCNOADDRESS ";
        // Both branches sort by DLCNOORDRE and then DLCDEFAULTADDRESS ascending, so a non-empty
        // condition changes only the filter, not the order.
        if (condition.length() > 0) {
            query += condition + " ORDER BY DLCNOORDRE, DLCDEFAULTADDRESS ASC";
        } else {
            query += " ORDER BY DLCNOORDRE, DLCDEFAULTADDRESS ASC";
        }

        deliveryTable.open(query);
    }

    /**
     * Sets the editable flags of the DEL and DLC columns of the given dataset from the current
     * row's DELNOADDRESS. After loadCustomer, outside ErpSystem.Amphora, that value is the
     * back-office number, and it is the value looked up in ADDRESSUPDATEFIELDS. Flags live on the
     * shared ColumnDefs, so they apply to every row.
     */
    public final void applyAddressFieldFlags(ClientDataSet query) {
        ArrayList fields = query.fields;
        String deliveryNumber = query.fieldByName("DELNOADDRESS").asString();
        if (deliveryNumber.length() != 0) {
            ArrayList fieldNames = new ArrayList();
            String sql = "SELECT ADRUPDFIELDFIELDNAME FROM ADDRESSUPDATEFIELDS WHERE ADRUPDFIELDNOADDRESSE = ?";
            SQLiteDatabase db = DatabaseProvider.getDatabase(context);
            Cursor c = db.rawQuery(sql, new String[]{deliveryNumber});

            if (c.moveToFirst()) {
                while (! (c.isAfterLast())) {
                    int columnIndex = c.getColumnIndex( "ADRUPDFIELDFIELDNAME");
                    String name = c.getString(columnIndex);
                    fieldNames.add(name);
                    c.moveToNext();
                }
            }
            c.close();
            // Each add(0) goes in front of the previous one, so the key names end up ordered
            // DLCNOORDRE, DELNOADDRESS, CUSNOCUSTOMER, followed by the stored names.
            if (!fieldNames.isEmpty()) {
                if (!fieldNames.contains("CUSNOCUSTOMER")) {
                    fieldNames.add(0, "CUSNOCUSTOMER");
                }
                if (!fieldNames.contains("DELNOADDRESS")) {
                    fieldNames.add(0, "DELNOADDRESS");
                }
                if (!fieldNames.contains("DLCNOORDRE")) {
                    fieldNames.add(0, "DLCNOORDRE");
                }
            }
            // With an empty lookup result, this loop makes every DEL and DLC column non-editable,
            // including DELNOADDRESS_BO.
            for (Object objField : fields) {
                ColumnDef field = (ColumnDef) objField;
                String name = field.name;
                if (name.startsWith("DEL") || name.startsWith("DLC")) {
                    field.editable = fieldNames.contains(name);
                }
            }
            // CUSNOCUSTOMER does not start with DEL or DLC, so the loop above never touches it. It
            // is re-enabled here only when a name list was found.
            if (fieldNames.size() > 0) {
                query.fieldByName("CUSNOCUSTOMER").column.editable = true;
            }
        } else {
            // A row with no address number gets all DEL and DLC columns enabled when deliveryTable
            // holds any record, and all of them disabled when it holds none.
            boolean enabled = !deliveryTable.records.isEmpty();
            for (Object objField : fields) {
                ColumnDef field = (ColumnDef) objField;
                String name = field.name;
                if (name.startsWith("DEL") || name.startsWith("DLC")) {
                    field.editable = enabled;
                }
            }
        }
    }

    /**
     * Copies twelve contact and address values from customerTable's current record into
     * deliveryTable's current record, so both tables must be positioned first. The names differ in
     * places: CUSPORTABLEPHONE feeds DELPHONEPORTABLE and CUSEMAIL feeds DELMAIL. Copying the
     * country label as well saves a COUNTRY lookup for the new address.
     */
    public final void fillDeliveryFromCustomer() {
        deliveryTable.fieldByName("DELNAME").setValue(customerTable.fieldByName("CUSNAME").getValue());
        deliveryTable.fieldByName("DELFIRSTNAME").setValue(customerTable.fieldByName("CUSFIRSTNAME").getValue());
        deliveryTable.fieldByName("DELADDRESS1").setValue(customerTable.fieldByName("CUSADDRESS1").getValue());
        deliveryTable.fieldByName("DELADDRESS2").setValue(customerTable.fieldByName("CUSADDRESS2").getValue());
        deliveryTable.fieldByName("DELZIPCODE").setValue(customerTable.fieldByName("CUSZIPCODE").getValue());
        deliveryTable.fieldByName("DELCITY").setValue(customerTable.fieldByName("CUSCITY").getValue());
        deliveryTable.fieldByName("DELCOUNTRY").setValue(customerTable.fieldByName("CUSCOUNTRY").getValue());
        deliveryTable.fieldByName("DELCOUNTRYLIBEL").setValue(customerTable.fieldByName("CUSCOUNTRYLIBEL").getValue());
        deliveryTable.fieldByName("DELPHONE").setValue(customerTable.fieldByName("CUSPHONE").getValue());
        deliveryTable.fieldByName("DELPHONEPORTABLE").setValue(customerTable.fieldByName("CUSPORTABLEPHONE").getValue());
        deliveryTable.fieldByName("DELFAX").setValue(customerTable.fieldByName("CUSFAX").getValue());
        deliveryTable.fieldByName("DELMAIL").setValue(customerTable.fieldByName("CUSEMAIL").getValue());
    }

    /**
     * Returns the PARDESIGNATION for one PARCODEPARAM in any table that has both columns, such as
     * COUNTRY, DELIVERYADDRESSTYPE or EXPSORT from the joins above. It returns "" when no row
     * matches.
     */
    public final java.lang.String getDesignation(String table, String code) {
        String query = "SELECT PARCODEPARAM, PARDESIGNATION FROM ";
        // SQLite cannot bind a table name as a parameter, so table is concatenated into the SQL,
        // while the code itself is bound through the placeholder.
        query += table;
        query += " WHERE PARCODEPARAM = ?";

        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(code)});

        String designation = "";
        if (c.moveToFirst()) {
            designation = c.getString(1);
        }
        c.close();
        return designation;
    }
}
