/*
 * Declares the column schemas of five ClientDataSet objects for customer data and loads two of
 * them from joined SQL queries. The constructor creates customerTable and invoiceTable directly.
 * Each later set comes from ColumnRegistry.addColumnAndCreateDataSet, which adds the final column
 * of the previous set and returns the next one. The chain therefore runs invoice, delivery,
 * criteria, correspondence, and each set's columns are declared before the next set is created.
 * loadDeliveries and loadCorrespondences open the delivery and correspondence sets on their
 * queries, hasTasks probes the TASKS table through DatabaseProvider, and close releases all five
 * sets.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

/**
 * The context field read by loadDeliveries and hasTasks is inherited from DatabaseHelper. Every
 * data set field is final and assigned once in the constructor.
 */
public final class CustomerDatabase extends DatabaseHelper {
  /**
   * Data set of the CUSTOMER table, the only one given update settings and a listener.
   */
  public final ClientDataSet customerTable;
  /**
   * Invoice and billing columns of a customer; no table name or write settings are assigned to it
   * here.
   */
  public final ClientDataSet invoiceTable;
  /**
   * Resources of the Context passed to the constructor.
   */
  public final Resources resources;
  /**
   * Delivery address columns, filled by loadDeliveries, whose select list yields every column
   * declared for it except the calculated DELDAYS.
   */
  public final ClientDataSet deliveryTable;
  /**
   * Twenty-five CRITERIA string columns plus CRITERIACOM1 to CRITERIACOM3; no method in this class
   * fills it.
   */
  public final ClientDataSet criteriaTable;
  /**
   * Data set of the CORRES table, with delete settings, filled by loadCorrespondences.
   */
  public final ClientDataSet correspondenceTable;

  /**
   * The same Context goes to the superclass, to both directly created data sets, to the customer
   * listener and to each addColumnAndCreateDataSet call.
   */
  public CustomerDatabase(Context context) {
    super(context);
    resources = context.getResources();
    customerTable = new ClientDataSet(context);
    // Only customerTable gets a tableName together with update settings. updateFields limits an
    // update to CUSTYPE and CUSNEEDEXPORT, both declared below as integer columns.
    customerTable.tableName = "CUSTOMER";
    customerTable.updateFields = new String[] {
        "CUSTYPE", "CUSNEEDEXPORT"
    };
    // Holds a single ? placeholder, and keyFields below lists exactly one name.
    customerTable.updateWhere = "CUSNOCUSTOMER = ?";
    customerTable.keyFields = new String[] {
        "OLD_CUSNOCUSTOMER"
    };
    // Change notification is switched off on customerTable, invoiceTable, deliveryTable and
    // criteriaTable. correspondenceTable never has notifyEnabled assigned, so it keeps the
    // ClientDataSet default.
    customerTable.notifyEnabled = false;
    // ColumnType constants are copied into locals just before their first use and reused by every
    // later table, so all tables share the same five type values.
    ColumnType dtfInteger = ColumnType.dtfInteger;
    // CUSNOCUSTOMER is the column compared in updateWhere; the delivery query in loadDeliveries
    // joins on the same CUSTOMER column.
    customerTable.fields.add(new ColumnDef("CUSNOCUSTOMER", dtfInteger));
    ColumnRegistry.addColumnDefinition("CUSTYPE", dtfInteger, customerTable.fields);
    ColumnType dtfString = ColumnType.dtfString;
    customerTable.fields.add(new ColumnDef("CUSCIVILITY", dtfString, false));
    ColumnRegistry.addColumnDefinition("CUSCIVLITYLIBEL", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSSOCIALREASON", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSFIRSTNAME", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSNAME", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSADDRESS1", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSADDRESS2", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSEMAIL", dtfString, customerTable.fields);
    ColumnType dtfDate = ColumnType.dtfDate;
    customerTable.fields.add(new ColumnDef("CUSFREEDATE01", dtfDate));
    ColumnRegistry.addColumnDefinition("CUSPHONE", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSPORTABLEPHONE", dtfString, customerTable.fields);
    ColumnRegistry.addColumn("CUSFAX", dtfString, false, customerTable.fields);
    // CUSPAYMENTONSTATEMENT is declared again in invoiceTable, also as an integer.
    ColumnRegistry.addColumnDefinition("CUSPAYMENTONSTATEMENT", dtfInteger, customerTable.fields);
    ColumnRegistry.addColumn("CUSINVACCOUNT", dtfInteger, false, customerTable.fields);
    ColumnType dtfDouble = ColumnType.dtfDouble;
    customerTable.fields.add(new ColumnDef("CUSLONGITUDE", dtfDouble, false));
    ColumnRegistry.addColumn("CUSLATITUDE", dtfDouble, false, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSISNEWCUSTOMER", dtfInteger, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSNEEDEXPORT", dtfInteger, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSURL2", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("COUNTRY", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CATEGORYANDCODE", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CLASANDCLASCODE", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("COST", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSCITY", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("NAMECUSTOMER", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("TYPEANDCODETITRE", dtfString, customerTable.fields);
    // ZIPCITY is declared in deliveryTable too, where loadDeliveries builds it from DELZIPCODE and
    // DELCITY.
    ColumnRegistry.addColumnDefinition("ZIPCITY", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSNOCVI", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSNOACCISE", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSCUSTOMERCODE", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSTYPECUSFISC", dtfInteger, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSURL", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("REPRESENTANDESCANDCODE", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("REPRESENTANDESCANDCODE2", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("REPRESENTANDESCANDCODE3", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("REPRESENTANDESCANDCODE4", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("REPRESENTANDESCANDCODE5", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("REPRESENTANDESCANDCODE6", dtfString, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSCLUBFIDELITE", dtfInteger, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSDATECLUBFIDELITE", dtfDate, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSNEWSLETTER", dtfInteger, customerTable.fields);
    ColumnRegistry.addColumnDefinition("CUSDATENEWSLETTER", dtfDate, customerTable.fields);
    // The listener receives this helper and the context, and it is attached to customerTable only.
    customerTable.listener = new TableListener(this, context);
    invoiceTable = new ClientDataSet(context);
    invoiceTable.notifyEnabled = false;
    ColumnRegistry.addColumnDefinition("NOCUSTOMERINVOICE", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("NAMECUSTOMERINVOICE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSFORBIDDEN", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSINVREGCODE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("FOSDESCANDCODE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("ACCOUNTSTYLEDESCCODE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("NUMTARIFESCANDCODE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSASSURANCE", dtfString, invoiceTable.fields);
    // Four invoice doubles take a precision argument of 2: this one, CUSDISCOUNTCOEF,
    // CUSDISCOUNTRATE and CUSACCOUNTRATE. deliveryTable's CUSFRANCOVALUE is the fifth.
    ColumnRegistry.addColumnDefinitionPrecision("CUSBUYPRICERATE", 2, dtfDouble, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSINVNUMBER", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinitionPrecision("CUSDISCOUNTCOEF", 2, dtfDouble, invoiceTable.fields);
    ColumnRegistry.addColumnDefinitionPrecision("CUSDISCOUNTRATE", 2, dtfDouble, invoiceTable.fields);
    ColumnRegistry.addColumnDefinitionPrecision("CUSACCOUNTRATE", 2, dtfDouble, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSCEILLING", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CURDESCANDCODE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSCOMMENT", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSCOMMENT2", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSCOMMENT3", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("DELPLACEFUNCTIONCODE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSACCOUNTANTCDE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSNOSIRET", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSTVAIDENT", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSMAKEINVOICE", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSINVOICECHARGES", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSBLOCKDISCOUNTPERS", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSMVTDEPOSIT", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSPAYMENTONSTATEMENT", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSDEPOSITVALORIZED", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSDEPOSITINACCOUNT", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSBLOCKDISCOUNTOTHERCOST", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSBLOCKDISCOUNTCOSTPRICE", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSNATURE", dtfInteger, invoiceTable.fields);
    ColumnType dtfBoolean = ColumnType.dtfBoolean;
    // CUSFIDELITYACTIVE is one of two boolean columns; the other is DELDELIVONHOLIDAYS in
    // deliveryTable.
    invoiceTable.fields.add(new ColumnDef("CUSFIDELITYACTIVE", dtfBoolean));
    ColumnRegistry.addColumnDefinition("CUSFIDELITYCREATIONDATE", dtfDate, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSFIDELITYPOINTS", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSSCALEPORTCODE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSFIDELITYCODE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSSIREN", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSAPENAFCODE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSROUTINGCODE", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSEIIDSUFFIX", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSPEPPOLID", dtfString, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSTRANSACTIONTYPE", dtfInteger, invoiceTable.fields);
    ColumnRegistry.addColumnDefinition("CUSCOMMERCIALRELATIONSHIPTYPE", dtfString, invoiceTable.fields);
    // adds the last invoice column and creates the delivery data set
    deliveryTable = ColumnRegistry.addColumnAndCreateDataSet("CUSEIROUTINGTYPE", dtfInteger, invoiceTable.fields, context);
    // deliveryTable gets no table name; its rows come from the query in loadDeliveries.
    deliveryTable.notifyEnabled = false;
    ColumnRegistry.addColumnDefinition("DELNOADDRESS", dtfInteger, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DLCDEFAULTADDRESS", dtfInteger, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELFIRSTNAME", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELCOMMENT", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELNAME", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELADDRESS1", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELADDRESS2", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELPHONE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELPHONEPORTABLE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELFAX", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELZONE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELORDRETOURNEE", dtfString, deliveryTable.fields);
    // The weekday flags are declared from Sunday down to Monday, the reverse of their order in the
    // loadDeliveries select list.
    ColumnRegistry.addColumn("DELSUNDAY", dtfInteger, false, deliveryTable.fields);
    ColumnRegistry.addColumn("DELSATURDAY", dtfInteger, false, deliveryTable.fields);
    ColumnRegistry.addColumn("DELFRIDAY", dtfInteger, false, deliveryTable.fields);
    ColumnRegistry.addColumn("DELTHURSDAY", dtfInteger, false, deliveryTable.fields);
    ColumnRegistry.addColumn("DELWEDNESDAY", dtfInteger, false, deliveryTable.fields);
    ColumnRegistry.addColumn("DELTUESDAY", dtfInteger, false, deliveryTable.fields);
    ColumnRegistry.addColumn("DELMONDAY", dtfInteger, false, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELREFUSEDDRIVER", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELFAVOURITEDRIVER", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumn("DELANNUALCLOSURETO", dtfDate, false, deliveryTable.fields);
    ColumnRegistry.addColumn("DELANNUALCLOSUREFROM", dtfDate, false, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELFAVOURITEHOUR", dtfString, deliveryTable.fields);
    // DELHOUR is not a table column. loadDeliveries computes it from the four DELHOURFROM and
    // DELHOURTO columns joined with resource text.
    ColumnRegistry.addColumnDefinition("DELHOUR", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumn("DELHOURTO2", dtfString, false, deliveryTable.fields);
    ColumnRegistry.addColumn("DELHOURFROM2", dtfString, false, deliveryTable.fields);
    ColumnRegistry.addColumn("DELHOURTO1", dtfString, false, deliveryTable.fields);
    ColumnRegistry.addColumn("DELHOURFROM1", dtfString, false, deliveryTable.fields);
    ColumnRegistry.addColumn("DELCOUNTRY", dtfString, false, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("ZIPCITY", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("CUSLABELCODE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("PACKAGEDESCANDCODE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("CUSDELAIEXPEDATE", dtfInteger, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("CUSEXPOFFSET", dtfInteger, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("CUSPLACEFUNCTIONCODE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("REPORTDESCANDCODE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinitionPrecision("CUSFRANCOVALUE", 2, dtfDouble, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("REFERENCINGDESCANDCODE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("COEF", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("COUNTRYORGINEDESCANDCODE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("SCALEPORTDESCANDCODE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("CONTRYDESCANDCODE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("PACKAGDESCANDCODE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("CONDCODEDESCANDCODE", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELIMMAT", dtfString, deliveryTable.fields);
    // DELDAYS is the only field marked TypeField.ftCalculated, with a string value, and neither
    // query in this class selects a column of that name.
    deliveryTable.fields.add(new ColumnDef("DELDAYS", TypeField.ftCalculated, dtfString));
    ColumnRegistry.addColumnDefinition("CUSPORT", dtfString, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELDELIVONHOLIDAYS", dtfBoolean, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELSALESPOINTTYPE", dtfInteger, deliveryTable.fields);
    ColumnRegistry.addColumnDefinition("DELLATITUDE", dtfDouble, deliveryTable.fields);
    // DELLONGITUDE is the last delivery column, and the set returned becomes criteriaTable.
    criteriaTable = ColumnRegistry.addColumnAndCreateDataSet("DELLONGITUDE", dtfDouble, deliveryTable.fields, context);
    criteriaTable.notifyEnabled = false;
    ColumnRegistry.addColumnDefinition("CRITERIA1", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA2", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA3", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA4", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA5", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA6", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA7", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA8", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA9", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA10", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA11", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA12", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA13", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA14", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA15", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA16", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA17", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA18", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA19", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA20", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA21", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA22", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA23", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA24", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIA25", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIACOM1", dtfString, criteriaTable.fields);
    ColumnRegistry.addColumnDefinition("CRITERIACOM2", dtfString, criteriaTable.fields);
    // CRITERIACOM3 ends the criteria columns, and the set returned becomes correspondenceTable.
    correspondenceTable = ColumnRegistry.addColumnAndCreateDataSet("CRITERIACOM3", dtfString, criteriaTable.fields, context);
    // correspondenceTable is the only set with delete settings. deleteWhere holds one ?
    // placeholder, and deleteKeyFields names CORNOCORRES, which is also declared below as an
    // integer column.
    correspondenceTable.tableName = "CORRES";
    correspondenceTable.deleteWhere = "CORNOCORRES = ?";
    correspondenceTable.deleteKeyFields = new String[] {
        "CORNOCORRES"
    };
    ColumnRegistry.addColumnDefinition("CORNOCORRES", dtfInteger, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORNEEDEXPORT", dtfInteger, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORISNEWCORRES", dtfInteger, correspondenceTable.fields);
    // CORNOCUSTOMER is the column loadCorrespondences filters on to pick one customer's
    // correspondents.
    ColumnRegistry.addColumnDefinition("CORNOCUSTOMER", dtfInteger, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORNAME", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORFIRSTNAME", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORPHONE", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORFAX", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("COREMAIL", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORCOMMENT", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORADDRESS1", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORADDRESS2", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORZIPCODE", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORCITY", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORCOUNTRY", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORCIVILITY", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORFUNCTION", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORMOBILE", dtfString, correspondenceTable.fields);
    // ADDCORRESPONDINGS and NAMECORRESPONDING are not CORRES columns; they are aliases computed by
    // the query in loadCorrespondences.
    ColumnRegistry.addColumnDefinition("ADDCORRESPONDINGS", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("NAMECORRESPONDING", dtfString, correspondenceTable.fields);
    ColumnRegistry.addColumnDefinition("CORTYPE", dtfString, correspondenceTable.fields);
  }

  /**
   * Closes the five data sets in field declaration order and skips any that is null; this override
   * releases nothing else.
   */
  @Override
  public final void close() {
    if(customerTable != null)
      customerTable.close();
    if(invoiceTable != null)
      invoiceTable.close();
    if(deliveryTable != null)
      deliveryTable.close();
    if(criteriaTable != null)
      criteriaTable.close();
    if(correspondenceTable != null)
      correspondenceTable.close();
  }

  /**
   * Opens correspondenceTable on one customer's correspondents. The query prefix ends with WHERE
   * CORNOCUSTOMER=, SqlBuilder.buildQuery combines it with customerId, and loadAll is passed
   * unchanged to openQuery.
   */
  public final void loadCorrespondences(int customerId, boolean loadAll) {
    // Both joins are LEFT, so a correspondent with no matching country or function row is still
    // returned, with a null function designation and the raw CORCOUNTRY code as country. coalesce
    // turns a null name part into an empty string, since || with a null yields null in SQL:
    // CORNAME 'X' with a null CORFIRSTNAME gives 'X  '. Zip code and city are not coalesced, so a
    // null in either makes ADDCORRESPONDINGS null.
    String s = SqlBuilder.buildQuery(customerId, "SELECT CORFUNCTION.PARDESIGNATION as CORFUNCTION, coalesce(CORNAME, '' )||'  '||coalesce(CORFIRSTNAME, '' ) as NAMECORRESPONDING, CORZIPCODE ||'  '|| CORCITY||'  '||coalesce(COUNTRY.PARDESIGNATION, CORCOUNTRY )  as ADDCORRESPONDINGS,CORCIVILITY, CORRES.* FROM CORRES LEFT JOIN COUNTRY ON CORRES.CORCOUNTRY = COUNTRY.PARCODEPARAM LEFT JOIN CORFUNCTION  ON CORRES.CORFUNCTION = CORFUNCTION.PARCODEPARAM WHERE CORNOCUSTOMER=");
    correspondenceTable.openQuery(s, loadAll);
  }

  /**
   * Opens deliveryTable with one row per customer and linked delivery address. The inner joins to
   * DELIVERYLINKCUS and DELIVERYCUS drop customers without a linked address, while every lookup
   * table is LEFT joined.
   */
  public final void loadDeliveries(String sqlWhere) {
    // hoursExpression starts with an opening quote so the resource strings become SQL string literals, joined
    // with || to the hour columns.
    StringBuilder hoursExpression = new StringBuilder("'");
    // context is the field inherited from DatabaseHelper, and it supplies every resource string
    // used below.
    Context context = this.context;
    // builds the SQL expression of the readable delivery hours
    ColumnHelper.appendResourceStrings(context, 2132019171, hoursExpression, "' ||' '|| DELHOURFROM1 ||' '|| '", 2132019077);
    // Continues the same buffer with the TO1 and FROM2 fragments and ends with an open literal for
    // the text MessageFormatter.format supplies.
    ColumnHelper.appendString(2132019248, context, "' ||' '|| DELHOURTO1 ||' '|| '", "' ||' '|| DELHOURFROM2 ||' '|| '", hoursExpression);
    // The query is three pieces in order: the select list ending in DELSALESPOINTTYPE and a comma,
    // the hour expression, and the FROM clause with its joins. The hour expression's final
    // fragment closes the last literal and names the result DELHOUR. Each X ||' ('||code||')'
    // column yields text such as 'A (B)', and it becomes null when its LEFT join finds no row,
    // because X is then null.
    String query = SqlBuilder.concat("SELECT DLCDEFAULTADDRESS, CONDCODE.PARCODEPARAM ||' ('||CUSCONDCODE||')'  as CONDCODEDESCANDCODE, COUNTRY.PARCODEPARAM ||' ('||CusPDCountry||')'  as CONTRYDESCANDCODE, PACK2.PACDESIGNATION ||' ('||CUSBASETRANSPORT||')'  as PACKAGDESCANDCODE, SCPDESIGNATION ||' ('||CUSTOMER.CUSSCALEPORTCODE||')'  as SCALEPORTDESCANDCODE,COUNTRY.PARDESIGNATION ||' ('||CUSORIGINCOUNTRY||')'  as COUNTRYORGINEDESCANDCODE, CUSPRICELABELCOEF  ||' / '|| CUSROUNDLABELCOEF AS COEF,RFIDESIGNATION ||' ('||CUSNOREFERENCING||')'  as REFERENCINGDESCANDCODE, REPDESIGNATION ||' ('||CUSLABELSORT||')'  as REPORTDESCANDCODE,CUSFRANCOVALUE,CUSPLACEFUNCTIONCODE,CUSPORT, PACK1.PACDESIGNATION ||' ('||CUSFINALPACKAGE||')'  as PACKAGEDESCANDCODE,CUSEXPOFFSET,CUSDELAIEXPEDATE, CUSLABELCODE,DELNAME,DELZIPCODE||'  '||DELCITY  as ZIPCITY,DELCOUNTRY, DELFIRSTNAME, DELADDRESS1, DELADDRESS2, DELPHONE, DELPHONEPORTABLE, DELFAX, DELCOMMENT, DELIMMAT, DELNOADDRESS, DELZONE, DELORDRETOURNEE, DELLONGITUDE, DELLATITUDE, DELHOURFROM1, DELHOURTO1, DELHOURFROM2, DELHOURTO2, DELFAVOURITEHOUR, DELANNUALCLOSUREFROM , DELANNUALCLOSURETO, DELFAVOURITEDRIVER, DELREFUSEDDRIVER, DELMONDAY, DELTUESDAY,DELWEDNESDAY, DELTHURSDAY, DELFRIDAY, DELSATURDAY, DELSUNDAY, DELDELIVONHOLIDAYS, DELSALESPOINTTYPE, ",
        MessageFormatter.format(context, 2132019077, hoursExpression, "' ||' '|| DELHOURTO2 AS DELHOUR"),
        " FROM CUSTOMER INNER JOIN DELIVERYLINKCUS ON CUSTOMER.CUSNOCUSTOMER = DELIVERYLINKCUS.DLCNOCUSTOMER LEFT JOIN PACKAGING as PACK1 ON CUSTOMER.CUSFINALPACKAGE = PACK1.PACCODEPACKAGING LEFT JOIN PACKAGING as PACK2 ON CUSTOMER.CUSBASETRANSPORT = PACK2.PACCODEPACKAGING LEFT JOIN REPORT ON CUSTOMER.CUSLABELSORT = REPORT.REPNOREPORT LEFT JOIN REFERENCING ON CUSTOMER.CUSNOREFERENCING = REFERENCING.RFINOREFERENCING LEFT JOIN COUNTRY ON CUSTOMER.CUSORIGINCOUNTRY = COUNTRY.PARCODEPARAM  LEFT JOIN SCALEPORT ON CUSTOMER.CUSSCALEPORTCODE = SCALEPORT.SCPCODE LEFT JOIN CONDCODE ON CUSTOMER.CUSCONDCODE = CONDCODE.PARCODEPARAM INNER JOIN DELIVERYCUS on DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS ");
    // sqlWhere must be non-null, since isEmpty is called on it. When non-empty it is appended
    // right after the trailing space of the FROM clause, so it has to start with a clause such as
    // WHERE or ORDER BY.
    deliveryTable.open(sqlWhere.isEmpty() ? query : query.concat(sqlWhere));
  }

  /**
   * Reports whether TASKS holds at least one row whose TASNOCUSTOMER matches customerId.
   */
  public final boolean hasTasks(int customerId) {
    // LIMIT 1 stops at the first match, so the cursor holds zero rows or one row.
    String s = ColumnRegistry.buildLimitQuery(customerId, "SELECT TASNOTASKS FROM TASKS WHERE TASNOCUSTOMER=", " LIMIT 1");
    // The selection arguments are null, so the customer value is carried in the query text built
    // by buildLimitQuery.
    Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(s, null);
    boolean flag = cursor.getCount() > 0;
    // The cursor is closed before returning; only the row count is kept.
    cursor.close();
    return flag;
  }
}
