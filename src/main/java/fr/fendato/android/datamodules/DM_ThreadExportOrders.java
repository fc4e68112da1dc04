/*
 * Declares the columns of three ClientDataSet instances (orders with their delivery and invoice
 * columns, order lines, and payments) and fills them from raw SQL run on the inherited myDataBase.
 * The constructor builds the order and order-line definitions; the payment set is built only on
 * the first activateCdsReglements call. One of the three order queries (activateCdsOrders,
 * activateCdsGrossOrders, activateCdsOrderForSharedOp) loads myCDS_Order first.
 * activateCdsOrderLine and activateCdsReglements then read ORDNOORDER from its current row, so
 * they depend on an order having been loaded before them. The public dataset fields, plus
 * myContext and myDataBase from DM_Base, are the state shared by all methods.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.fendato.android.ND2.R;
import fr.fendato.android.utilitaires.PreferenceUtils;

import java.util.ArrayList;

/**
 * Data module holding the datasets that the export code reads; all SQL goes through myDataBase and
 * all resource lookups through myContext, both inherited from DM_Base.
 */
public class DM_ThreadExportOrders extends DM_Base {

    /**
     * Order rows joined with their delivery, customer, invoice and store-state data; refilled by
     * each of the three order activation methods.
     */
    public ClientDataSet          myCDS_Order;
    /**
     * Lines of the order currently selected in myCDS_Order; cleared and refilled by
     * activateCdsOrderLine.
     */
    public ClientDataSet          myCDS_OrderLine;

    /**
     * Payments of the current order; stays null until activateCdsReglements first runs and creates
     * it.
     */
    public ClientDataSet          _myCDS_ListReglementInOrder;


    /**
     * Builds the order and order-line definitions straight away, so both datasets exist as soon as
     * the object does; the payment dataset is deferred.
     */
    public DM_ThreadExportOrders(Context pContext) {
        super(pContext);

        createCDS_Order();
        CreateCDS_OrderLine();
    }


    /**
     * CDS Orders
     */
    public void createCDS_Order() {

        // Each FieldDef added below gives a column name and type, and the names match the columns
        // returned by the order queries, including aliases such as CUSTUMERLONGNAME.
        myCDS_Order = new ClientDataSet(myContext);

        // INITIALISATION DU CDS ORDER
        // ---------------------------
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOORDER",                FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDINVOICED",               FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOCUSTOMER",             FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDENTRYDATE",              FieldDef.DataTypeField.dtfDate));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDSTATUS",                 FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDCREATOR",                FieldDef.DataTypeField.dtfString));
        // The second argument comes from PreferenceUtils.getQtyFloatNumber, read once here, so a
        // preference change after construction does not alter this instance's definition.
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDTOTALQUANTITY",          PreferenceUtils.getQtyFloatNumber(myContext), FieldDef.DataTypeField.dtfFloat));
        // Amount columns pass 2 as the extra integer argument, unlike the quantity column above,
        // whose value comes from preferences.
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDHTSUBTOTAL",             2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDTTCSUBTOTAL",            2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDHTTOTAL",                2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDTTCTOTAL",               2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDTVATOTAL",               2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDBALANCE",                2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDINVOICECHARGESVALUECUR", 2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDINVOICECHARGESTVACODE",  FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDNATURE",                 FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDINVOICENOCUS",           FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDCURRENCY",               FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDCURRENCYRATE",           FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDDISCOUNT",               FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDDISCOUNTNET",            FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDDISCOUNTTYPE",           FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDACCOUNTTYPE",            FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDACCOUNTRATE",            FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDACCOUNTSTYLE",           FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDREGCODE",                FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOCOSTNUMBER",           FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDCUSCAT",                 FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDDEPOT",                  FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDMAKEINVOICE",            FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDREPCODE",                FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDREPCODE2",               FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDREPCODE3",               FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDCOMCODEREP1",            FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDCOMCODEREP2",            FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDCOMCODEREP3",            FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDCRITERIA1",              FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDCRITERIA2",              FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDCRITERIA3",              FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDLABELSORT",              FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDLABELRULE",              FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDROUNDLABELCOEF",         FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDPRICELABELCOEF",         FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDDELIVERYDATE",           FieldDef.DataTypeField.dtfDate));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDDESIGNATION",            FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDND2TYPE",                FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOADDRESS",              FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDTYPE",                   FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDNOSOCAUX",               FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDTYPEFISCALISATION",      FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDFINALPACKAGING",         FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDREFCUSORDER",            FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDESCOMPTERATE",           FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDESCOMPTETYPE",           FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDESCOMPTENET",            2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDPORTLIMITTYPE",          FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDPORTRATE",               FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDPORTTYPE",               FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDPORT",                   FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDPORTBASEAMOUNT",         FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDPRTTVARATE",             FieldDef.DataTypeField.dtfFloat));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDSCALEPORTCODE",          FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDTOTALPACKAGE",           2,  FieldDef.DataTypeField.dtfFloat));
        // The listener passed with ORDCOMMENT rewrites the text returned for this column.
        myCDS_Order.myFieldsDef.add(new FieldDef("ORDCOMMENT",                FieldDef.DataTypeField.dtfString, new OnFieldListener() {

            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                // Each line break becomes a space, so "first\nsecond" comes out as "first second"
                // and the comment stays on a single line; pValue must not be null, since replace
                // is called on it directly.
                pValue = pValue.replace("\n", " ");
                return pValue;
            }
        }));
        // DEO columns are supplied by the INNER JOIN on DELIVERYORDER in the order queries, so
        // every loaded order carries one delivery record's values.
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOADDRESS1",                  FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOADDRESS2",                  FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOPHONE",                     FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOPHONEPORTABLE",             FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOFAX",                       FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOZONE",                      FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOCITY",                      FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOZIPCODE",                   FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOMAIL",                      FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEONOORDER",                   FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOFIRSTNAME",                 FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEONAME",                      FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOORDRETOURNEE",              FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOSALESPOINTTYPE",            FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEODELIVONHOLIDAYS",           FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOSUNDAY",                    FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOSATURDAY",                  FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOFRIDAY",                    FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOTHURSDAY",                  FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOWEDNESDAY",                 FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOTUESDAY",                   FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOMONDAY",                    FieldDef.DataTypeField.dtfInteger));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOREFUSEDDRIVER",             FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOFAVOURITEDRIVER",           FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOANNUALCLOSURETO",           FieldDef.DataTypeField.dtfDate));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOANNUALCLOSUREFROM",         FieldDef.DataTypeField.dtfDate));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOFAVOURITEHOUR",             FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOHOURTO2",                   FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOHOURFROM2",                 FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOHOURTO1",                   FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOHOURFROM1",                 FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOLONGITUDE",                 FieldDef.DataTypeField.dtfFloat));
        // Not a table column but the alias computed in the SELECT by joining customer name, first
        // name and social reason.
        myCDS_Order.myFieldsDef.add(new FieldDef("CUSTUMERLONGNAME",             FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOCOMMENT",                   FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOGARANTIE",                  FieldDef.DataTypeField.dtfString));
        myCDS_Order.myFieldsDef.add(new FieldDef("DEOLATITUDE",                  FieldDef.DataTypeField.dtfFloat));

        // Invoice
        //---------
        myCDS_Order.myFieldsDef.add(new FieldDef("INVVALIDATE",                   FieldDef.DataTypeField.dtfDateTime, false));
        myCDS_Order.myFieldsDef.add(new FieldDef("INVINVOICENUMBER",              FieldDef.DataTypeField.dtfInteger,  false));
        myCDS_Order.myFieldsDef.add(new FieldDef("INVNOSOCAUX",                   FieldDef.DataTypeField.dtfInteger,  false));
        myCDS_Order.myFieldsDef.add(new FieldDef("INVCREATIONDATE",               FieldDef.DataTypeField.dtfDateTime, false));
        myCDS_Order.myFieldsDef.add(new FieldDef("INVCREATOR",                    FieldDef.DataTypeField.dtfString,   false));
        myCDS_Order.myFieldsDef.add(new FieldDef("INVLASTMODIFDATE",              FieldDef.DataTypeField.dtfDateTime, false));
        myCDS_Order.myFieldsDef.add(new FieldDef("INVCONTRACTTYPE",               FieldDef.DataTypeField.dtfString,   false));
    }

    /**
     * CDS Orderline
     */
    private void CreateCDS_OrderLine() {

        // Order-line definition; column names follow the ORDERLINE table, with one alias added by
        // activateCdsOrderLine.
        myCDS_OrderLine = new ClientDataSet(myContext);

        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLNOORDER",                FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLNOORDERLINE",            FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLNOARTICLE",              FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLARTDESIGN",              FieldDef.DataTypeField.dtfString));
        // Unit and line price columns pass 4 as the integer argument and true as a final flag; the
        // net price columns further down pass 4 with no flag.
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLHTCURUPRICE",            4,  FieldDef.DataTypeField.dtfFloat, true));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLTTCCURUPRICE",           4,  FieldDef.DataTypeField.dtfFloat, true));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLWHYFREE",                FieldDef.DataTypeField.dtfString));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGEARTICLE",      2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLROUNDPRICELABELCOEF",    FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLHTCURPRICE",             4,  FieldDef.DataTypeField.dtfFloat, true));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLTTCCURPRICE",            4,  FieldDef.DataTypeField.dtfFloat, true));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLHTNETCURPRICE",          4,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLTTCNETCURPRICE",         4,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLTVACODE",                FieldDef.DataTypeField.dtfString));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLDISCOUNT",               2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLDISCOUNTTYPE",           FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLCODETYPEFISCAL",         FieldDef.DataTypeField.dtfString));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLTYPEFISCALISATION",      FieldDef.DataTypeField.dtfInteger));
        // Same preference-driven integer argument as ORDTOTALQUANTITY, read once when the
        // definition is built.
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQUANTITYORDER",          PreferenceUtils.getQtyFloatNumber(myContext), FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGE1",            2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGE2",            2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGE3",            2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGE4",            2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGE5",            2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLROUNDRULEPACKAGEARTICLE",FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPCB",                    FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGECROSS1_2",     2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGECROSS2_3",     2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGECROSS3_4",     2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLQTEPACKAGECROSS4_5",     2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPACKAGE1",               FieldDef.DataTypeField.dtfString));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPACKAGE2",               FieldDef.DataTypeField.dtfString));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPACKAGE3",               FieldDef.DataTypeField.dtfString));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPACKAGE4",               FieldDef.DataTypeField.dtfString));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPACKAGE5",               FieldDef.DataTypeField.dtfString));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLORDERDISCOUNTHT",        4,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLORDERDISCOUNTTTC",       4,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLORIGINESTIMATE",         FieldDef.DataTypeField.dtfString));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLN1NOORDER",              FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLN1NOORDERLINE",          FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLUPDATENOORDER",          FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLUPDATENOORDERLINE",      FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLORIGINNOORDER",          FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLORIGINNOORDERLINE",      FieldDef.DataTypeField.dtfInteger));
        // Has no ORDERLINE column of this name; activateCdsOrderLine supplies it by selecting
        // ODLLOCK under this alias.
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPRICEMODIFY",            FieldDef.DataTypeField.dtfInteger));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLESCOMPTEHT",             2,  FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLESCOMPTETTC",            2,  FieldDef.DataTypeField.dtfFloat));
        // The same newline-to-space rewrite as ORDCOMMENT, applied to the line comment text.
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLLABELCOMMENT",           FieldDef.DataTypeField.dtfString, new OnFieldListener() {

            @Override
            public String onGetText(String pValue, Row pRowCDS) {
                // "a\nb" becomes "a b"; a null pValue would throw NullPointerException here.
                pValue = pValue.replace("\n", " ");
                return pValue;
            }
        }));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPRICECTRLCOEF",          FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLPRICECTRLVALUE",         FieldDef.DataTypeField.dtfFloat));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLMOTIF",                  FieldDef.DataTypeField.dtfString));
        myCDS_OrderLine.myFieldsDef.add(new FieldDef("ODLCOSTUNIT",               FieldDef.DataTypeField.dtfFloat));
    }

    /**
     * Active les commandes dans les CDS
     * 
     * @param pListNumOrder liste des numéros de commnades
     */
    public void activateCdsOrders(ArrayList<String> pListNumOrder) {
        // Resources give the operation and mode strings inserted into the SQL as quoted literals.
        Resources lRes = myContext.getResources();
        // DELIVERYORDER and CUSTOMER are inner joins, so an order lacking either row is dropped;
        // INVOICE, STOREHISTO and STORESTATE are left joins and yield NULLs when nothing matches.
        // A history row matches when it is the order operation for this order number, or the
        // ticket operation for the invoice number, and each matching history row yields its own
        // result row. The name alias uses coalesce so missing parts become empty: name "A", no
        // first name, social reason "B" gives "A  B", with two spaces.
        String lQuery = " SELECT SSTSTATE,*,INVNOINVOICE,INVVALIDATE,INVINVOICENUMBER,INVNOSOCAUX,INVCREATIONDATE,INVCREATOR,INVLASTMODIFDATE,INVCONTRACTTYPE,"
                        + " coalesce(CUSNAME, '') || ' ' || coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME, SHIIDOPERATION, SSTSTATE"
                        + " FROM ORDERS"
                        + " INNER JOIN DELIVERYORDER ON ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER"
                        + " INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER = CUSTOMER.CUSNOCUSTOMER"
                        + " LEFT JOIN INVOICE ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE"
                        + " LEFT JOIN STOREHISTO ON (ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND STOREHISTO.SHIOPERATION = '"
                        + lRes.getString(R.string.mobilStoreOperation_Order) + "')"
                        + " OR ( STOREHISTO.SHIOPERATION = '" + lRes.getString(R.string.mobilStoreOperation_Ticket)
                        + "' AND SHIIDOPERATION = INVOICE.INVINVOICENUMBER)"
                        + " LEFT JOIN STORESTATE ON STORESTATE.SSTIDSTATE = STOREHISTO.SHIIDSTATE"
                        + " WHERE (ORDND2TYPE = '" + lRes.getString(R.string.Mode_CreateOrder_MobilOrder) + "' OR SSTSTATE='C')";

        // Numéros de commandes passés en paramètres liés (NULL reste littéral)
        ArrayList<String> lArgs = new ArrayList<String>();
        // A non-empty list restricts the result to those order numbers; a null or empty list
        // instead loads every order whose status is not 1.
        if (pListNumOrder != null && pListNumOrder.size() > 0) {
            StringBuilder lSelectedNoOrders = new StringBuilder();
            lSelectedNoOrders.append("(");
            for (int i = 0; i < pListNumOrder.size(); i++) {
                // A null entry is written as the literal NULL and gets no bind argument, so the
                // placeholders and lArgs stay aligned. For ["12", null, "15"] the clause becomes
                // "(?,NULL,?)" with arguments {"12","15"}. In SQL a NULL in an IN list never
                // matches a row on its own.
                if (pListNumOrder.get(i) == null) {
                    lSelectedNoOrders.append("NULL,");
                } else {
                    lSelectedNoOrders.append("?,");
                    lArgs.add(pListNumOrder.get(i));
                }
            }
            if (pListNumOrder.size() > 0) {
                // Removes the trailing comma left by the loop, turning "(?,NULL,?," into
                // "(?,NULL,?".
                lSelectedNoOrders.deleteCharAt(lSelectedNoOrders.length() - 1);
            }
            lSelectedNoOrders.append(")");
            lQuery += " AND ORDNOORDER IN " + lSelectedNoOrders.toString();
        } else {
            // Default filter used when no order numbers are given; it still applies together with
            // the type/state condition above.
            lQuery += " AND ORDSTATUS <> 1 ";
        }

        // Sorts by invoice link first, then by customer number, both ascending.
        lQuery += " ORDER BY ORDINVOICED, ORDNOCUSTOMER ASC";

        // The bind arguments fill the "?" placeholders in order; without a number list the array
        // is empty, matching a query with no placeholders.
        Cursor lCursor = myDataBase.rawQuery(lQuery, lArgs.toArray(new String[0]));
        myCDS_Order.lazyFill(lCursor);
    }

    /**
     * Loads a single order by number, with no STOREHISTO/STORESTATE joins and no type, state or
     * status filter, so no SSTSTATE or SHIIDOPERATION column is selected. The order still needs
     * its delivery and customer rows to appear.
     */
    public void activateCdsGrossOrders(int pNumOrder) {
        String lQuery = " SELECT *,INVNOINVOICE,INVVALIDATE,INVINVOICENUMBER,INVNOSOCAUX,INVCREATIONDATE,INVCREATOR,INVLASTMODIFDATE,INVCONTRACTTYPE,"
                        + " coalesce(CUSNAME, '') || ' ' || coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME"
                        + " FROM ORDERS"
                        + " INNER JOIN DELIVERYORDER ON ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER"
                        + " INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER = CUSTOMER.CUSNOCUSTOMER"
                        + " LEFT JOIN INVOICE ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE"
                        + " WHERE ORDNOORDER = " + pNumOrder;

        // The number is already part of the SQL text, so no bind arguments are passed.
        Cursor lCursor = myDataBase.rawQuery(lQuery, null);
        myCDS_Order.lazyFill(lCursor);
    }

    /**
     * Same joins and columns as activateCdsOrders, plus an INNER JOIN on ORDERLINE and a single
     * order number instead of the type/state filter. The result holds one row per order line
     * (times any matching history rows), so an order with 3 lines gives 3 rows and an order with
     * no lines gives none.
     */
    public void activateCdsOrderForSharedOp(int pNumOrder) {
        Resources lRes = myContext.getResources();
        String lQuery = " SELECT SSTSTATE,*,INVNOINVOICE,INVVALIDATE,INVINVOICENUMBER,INVNOSOCAUX,INVCREATIONDATE,INVCREATOR,INVLASTMODIFDATE,INVCONTRACTTYPE,"
                        + " coalesce(CUSNAME, '') || ' ' || coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME, SHIIDOPERATION, SSTSTATE"
                        + " FROM ORDERS"
                        + " INNER JOIN DELIVERYORDER ON ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER"
                        + " INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER = CUSTOMER.CUSNOCUSTOMER"
                        + " LEFT JOIN INVOICE ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE"
                        + " LEFT JOIN STOREHISTO ON (ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND STOREHISTO.SHIOPERATION = '"
                        + lRes.getString(R.string.mobilStoreOperation_Order) + "')"
                        + " OR ( STOREHISTO.SHIOPERATION = '" + lRes.getString(R.string.mobilStoreOperation_Ticket)
                        + "' AND SHIIDOPERATION = INVOICE.INVINVOICENUMBER)"
                        + " LEFT JOIN STORESTATE ON STORESTATE.SSTIDSTATE = STOREHISTO.SHIIDSTATE"
                        + " INNER JOIN ORDERLINE ON ORDERS.ORDNOORDER = ORDERLINE.ODLNOORDER"
                        + " WHERE ORDNOORDER = " + pNumOrder
                        + " ORDER BY ORDINVOICED, ORDNOCUSTOMER ASC";
        // Like the other order loaders, this fills myCDS_Order directly; unlike
        // activateCdsOrderLine, no clear() precedes the fill.
        Cursor lCursor = myDataBase.rawQuery(lQuery, null);
        myCDS_Order.lazyFill(lCursor);
    }

    /**
     * Active les lignes de commandes dans les CDS
     */
    public void activateCdsOrderLine() {
        // Takes the order number from the current row of myCDS_Order, so one of the order
        // activation methods must run first and the wanted order must be the current row.
        int lNoOrder = myCDS_Order.fieldByName("ORDNOORDER").asInteger();

        // ODLLOCK is selected again under the alias ODLPRICEMODIFY to feed that field definition;
        // lines are sorted by ODLARRANGEMENT within the order.
        String lQuery = " SELECT ORDERLINE.*, ORDERLINE.ODLLOCK as ODLPRICEMODIFY "
                        + " FROM ORDERLINE"
                        + " WHERE ODLNOORDER = " + lNoOrder
                        + " ORDER BY ODLNOORDER, ODLARRANGEMENT";

        Cursor lCursor = myDataBase.rawQuery(lQuery, null);

        // Clears the previous order's lines before filling, so switching orders leaves only the
        // new order's lines.
        myCDS_OrderLine.clear();
        myCDS_OrderLine.lazyFill(lCursor);
    }

    /**
     * Création du CDS pour les réglements lié à la commande courante
     */
    private void createCDSListOfReglements() {
        // Unlike the order and line datasets, this one receives the database and a table name as
        // well as the context.
        _myCDS_ListReglementInOrder = new ClientDataSet(myContext, myDataBase);
        // Names PAYMENT as the dataset's SQL table, the same table the activation query reads.
        _myCDS_ListReglementInOrder.mySqlTable = "PAYMENT";

        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYNUMPAYMENT", FieldDef.DataTypeField.dtfInteger));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYNOSOCAUX", FieldDef.DataTypeField.dtfInteger));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYNOCUSTOMER", FieldDef.DataTypeField.dtfInteger));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYNOORDER", FieldDef.DataTypeField.dtfInteger));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYNOCURRENCY", FieldDef.DataTypeField.dtfString));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYDATEPAYMENT", FieldDef.DataTypeField.dtfDate));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYPAYMENTTTCCUR", FieldDef.DataTypeField.dtfFloat));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYCURRENCYRATE", FieldDef.DataTypeField.dtfFloat));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYDUEDATE", FieldDef.DataTypeField.dtfDate));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYCREATOR", FieldDef.DataTypeField.dtfString));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYCONTREPARTIE", FieldDef.DataTypeField.dtfString));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYCREATIONDATE", FieldDef.DataTypeField.dtfDate));
        _myCDS_ListReglementInOrder.myFieldsDef.add(new FieldDef("PAYNOFIDELITYCHEQUE", FieldDef.DataTypeField.dtfInteger));
    }

    /**
     * Active les réglements pour la commande courante
     */
    public void activateCdsReglements() {
        // Creates the payment dataset and its field definitions on first use only; later calls
        // reuse the same instance.
        if (_myCDS_ListReglementInOrder == null) {
            createCDSListOfReglements();
        }

        // As in activateCdsOrderLine, the current row of myCDS_Order decides which payments are
        // loaded.
        int lNoOrder = myCDS_Order.fieldByName("ORDNOORDER").asInteger();
        // The order number is written as a quoted literal: order 42 gives "PAYNOORDER= '42'".
        String lQuery = "SELECT * FROM PAYMENT WHERE PAYNOORDER= '" + lNoOrder + "'";

        Cursor lCursor = myDataBase.rawQuery(lQuery, null);
        // Emptied before filling, so only the current order's payments remain after each call.
        _myCDS_ListReglementInOrder.clear();
        _myCDS_ListReglementInOrder.lazyFill(lCursor);
    }

}
