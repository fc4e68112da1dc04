/*
 * Manages a store ticket on top of the order data module, using datasets for article search,
 * payments, payment modes, financial operations, cancellation data and store sessions. Articles
 * enter through addTicketLine, which either raises the quantity of a matching line or validates a
 * new one; the first line writes a STOREHISTO row for the session from getIdOpenedStore. The
 * myCDS_Payement listener computes change, checks the amount against the balance and the values
 * captured in onBeforeEdit, recomputes ORDBALANCE, then reopens the payment dialog or raises
 * OnThrowInvoice. cancelTicket copies a ticket with negated values, and importTicket rebuilds one
 * from a sectioned text file.
 */
package fr.fendato.android.datamodules;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.widget.Toast;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.DataTypeField;
import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.dialogs.Dialog_FinancialOpe;
import fr.fendato.android.dialogs.Dialog_ModePayement;
import fr.fendato.android.objects.ObjectStore;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.PreferenceUtils;
import fr.fendato.android.utilitaires.Utilitaires;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The base class is built in ModeCreateOrder.MobilStore, and this subclass adds ticket, payment
 * and session handling to the inherited order and order-line datasets.
 */
public class DM_StoreOrder extends DM_Order {


	/**
	 * Four of these datasets are built in the constructor. myCDS_PayementMode,
	 * myCDS_CancelOrderDetails and myCDS_State are built on first use by their activate or cancel
	 * methods. myCDS_SharedOperations exists only after createCDS_SharedOperations, which must run
	 * before the shared-operation list methods.
	 */
	public ClientDataSet                            myCDS_SelectedArticles,
                                                    myCDS_Payement,
                                                    myCDS_PayementInfo,
                                                    myCDS_FinancialOpe,
                                                    myCDS_PayementMode,
                                                    myCDS_SharedOperations,
                                                    myCDS_CancelOrderDetails,
                                                    myCDS_State;

    /** Id de la session "état caisse" correspondant  au caissier en cours */
    private int                                     _myIdOpenedStore                = 0;

    // Cette variable est mise à jour lors du onBeforeEdit du réglèment
    private float                                   _myOldPaymentTTC;

    /**
     * Fidelity cheque number held by the payment row before the current edit. It is reset to 0
     * when a payment is appended, and handlePaymentFidelityAfterPost compares it with the posted
     * number to release the old cheque.
     */
    private int                                     _myOldPayNoFidelityCheque;

	// Déclenche un évènement lorsque le ticket est soldé
	private OnThrowInvoice                          _myOnThrowInvoice;
	
	/**
	 * Callback raised from the payment listener once the order balance reaches zero, except for
	 * deposit orders.
	 */
	public interface OnThrowInvoice{
		public void onThrowInvoiceEvent(); 
	}

	/**
	 * Only one listener is kept: a second call replaces the first, and null stops the event from
	 * being raised.
	 */
	public void setOnOnThrowInvoice(OnThrowInvoice pOnThrowInvoice){
		_myOnThrowInvoice = pOnThrowInvoice;
	}

	// Caractère séparateur de colonnes
    private final char  SQL_SEPARATOR   = ';';

    private final String    SQL_NULL        = "@null@";

    // retour à la ligne.
    private final String    SQL_JUMP_LINE   = "\r\n";

    private final String    SQL_SPLIT       = "||";

    /**
     * The datasets are built before initCdsOrder, which swaps the order dataset's listener for
     * CDSOrderStoreListener so that order deletes and inserts also maintain the store history and
     * designation.
     */
    public DM_StoreOrder(Context pContext, int pNoCurrentCustomer, int pNoOrder) {
		super(pContext, pNoCurrentCustomer, pNoOrder, ModeCreateOrder.MobilStore);

		createCDSArticles();

        createCDSPayement();

        createCDS_PayementInfo();

        CreateCDS_FinancialOpe();

        initCdsOrder();
	}

	/**
	 * Binds the financial-operation dataset to STOREFINANCIALOPE. Inserts write seven columns. The
	 * update list holds only SFOIDCANCEL, keyed on OLD_SFOIDFINANCIALOPE, so after insert the only
	 * change this dataset writes back is the cancel link.
	 */
	private void CreateCDS_FinancialOpe() {

        myCDS_FinancialOpe = new ClientDataSet(myContext, myDataBase);
        myCDS_FinancialOpe.mySqlTable = "STOREFINANCIALOPE";

        myCDS_FinancialOpe.myFieldsToInsert = new String[] {"SFOIDFINANCIALOPE","SFOTYPE","SFOAMOUNT","SFOCANCEL",
                "SFOUSER","SFODATE","SFOCOMMENT"};

        myCDS_FinancialOpe.myWhereClauseUpdate = "SFOIDFINANCIALOPE = ?";
        myCDS_FinancialOpe.myFieldsWhereClauseUpdate = new String[]{"OLD_SFOIDFINANCIALOPE"};
        myCDS_FinancialOpe.myFieldsToUpdate = new String[] {"SFOIDCANCEL"};

        myCDS_FinancialOpe.myFieldsDef.add(new FieldDef("SFOIDFINANCIALOPE", DataTypeField.dtfInteger));
        myCDS_FinancialOpe.myFieldsDef.add(new FieldDef("SFOTYPE", DataTypeField.dtfString));
        myCDS_FinancialOpe.myFieldsDef.add(new FieldDef("SFOCOMMENT", DataTypeField.dtfString));
        myCDS_FinancialOpe.myFieldsDef.add(new FieldDef("SFOAMOUNT", DataTypeField.dtfFloat));
        myCDS_FinancialOpe.myFieldsDef.add(new FieldDef("SFOCANCEL", DataTypeField.dtfInteger));
        myCDS_FinancialOpe.myFieldsDef.add(new FieldDef("SFOIDCANCEL", DataTypeField.dtfInteger));
        myCDS_FinancialOpe.myFieldsDef.add(new FieldDef("SFOUSER", DataTypeField.dtfString));
        myCDS_FinancialOpe.myFieldsDef.add(new FieldDef("SFODATE", DataTypeField.dtfDateTime));

        // Insert defaults and the history row are both produced here, so callers of Append only
        // need to set type, amount and, for a counter-entry, the cancel flag.
        myCDS_FinancialOpe.setOnClientDataSetListener(new OnClientDataSetListener() {
            @Override
            public void onAfterInsert() throws CustomError, CustomErrorInvalidData {
                super.onAfterInsert();

                // The new row's identifier comes from GiveSecureId for this table and key column,
                // scoped to the current login.
                int lSecureID = GiveSecureId("STOREFINANCIALOPE", "SFOIDFINANCIALOPE", ContextND2.getInstance(myContext).myObjectUser.getLoginUser());

                myCDS_FinancialOpe.fieldByName("SFOIDFINANCIALOPE").set_IntegerValue(lSecureID);
                // The default of 0 marks an ordinary operation; cancelFinancialOpe overwrites it
                // with 1 after Append to mark the counter-entry.
                myCDS_FinancialOpe.fieldByName("SFOCANCEL").set_IntegerValue(0);
                myCDS_FinancialOpe.fieldByName("SFOUSER").set_StringValue(ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
                myCDS_FinancialOpe.fieldByName("SFODATE").set_StringValue(Utils.getCurrentDateTime());

            }

            @Override
            public void onAfterPost() throws CustomError, CustomErrorInvalidData {
                super.onAfterPost();

                // Each handled post adds a STOREHISTO row that links the operation id to the
                // session from getIdOpenedStore under the financial-operation label, which is the
                // link activateCDS_FinancialOpe joins on.
                int lIdHisto = GiveSecureId("STOREHISTO", "SHIIDHISTO", ContextND2.getInstance(myContext).myObjectUser.getLoginUser());

                int     lIdOpe = myCDS_FinancialOpe.fieldByName("SFOIDFINANCIALOPE").asInteger();

                ObjectStore.insertHisto(myContext, myDataBase, lIdHisto, _myRes.getString(R.string.mobilStoreOperation_FinancialOpe), getIdOpenedStore(), lIdOpe);

            }
        });
    }

    /**
     * Loads the operations of one type that are still active: they are not counter-entries
     * (SFOCANCEL = 0) and have not been cancelled (SFOIDCANCEL null), and they are reached from a
     * STORESTATE row in the opened state through STOREHISTO. The WHERE conditions on
     * STOREFINANCIALOPE columns drop state rows that have no matching operation.
     */
    public void activateCDS_FinancialOpe(Dialog_FinancialOpe.FinancialOpe pOperation) {

        // pOperation is concatenated through its toString, while cancelFinancialOpe stores name();
        // the two match as long as the enum does not override toString.
        String lQuery = "SELECT STOREFINANCIALOPE.* "+
                "FROM STORESTATE "+
                "LEFT JOIN STOREHISTO ON SHIIDSTATE = SSTIDSTATE AND SSTSTATE = '"+ myContext.getString(R.string.mobilStoreOpened) +"' "+
                "LEFT JOIN STOREFINANCIALOPE ON SHIIDOPERATION = SFOIDFINANCIALOPE AND SHIOPERATION = '"+ _myRes.getString(R.string.mobilStoreOperation_FinancialOpe) + "' "+
                "WHERE SFOTYPE = '"+pOperation+"' AND SFOCANCEL = 0 AND SFOIDCANCEL IS NULL";

        Cursor  lCursor = myDataBase.rawQuery(lQuery, null);
        myCDS_FinancialOpe.lazyFill(lCursor);
    }

    /**
     * Cancels in two posts. The first appends a counter-entry with the negated amount and
     * SFOCANCEL = 1. The second edits the row at pPosition to store the counter-entry id in
     * SFOIDCANCEL. Example: cancelling an operation of 50 adds a row of -50 with SFOCANCEL 1, and
     * the original row gets that row's id, so a later activateCDS_FinancialOpe lists neither of
     * them.
     */
    public void cancelFinancialOpe(int pPosition, Dialog_FinancialOpe.FinancialOpe pOperation, float pAmount) {

        myCDS_FinancialOpe.Append();
        myCDS_FinancialOpe.fieldByName("SFOTYPE").set_StringValue(pOperation.name());
        myCDS_FinancialOpe.fieldByName("SFOAMOUNT").set_FloatValue(-pAmount);
        myCDS_FinancialOpe.fieldByName("SFOCANCEL").set_IntegerValue(1);
        myCDS_FinancialOpe.Post();

        // The id is read after Post because onAfterInsert generated it when the row was appended.
        int lIdCancel = myCDS_FinancialOpe.fieldByName("SFOIDFINANCIALOPE").asInteger();

        // pPosition must still point at the original row once the counter-entry has been appended.
        myCDS_FinancialOpe.moveTo(pPosition);
        myCDS_FinancialOpe.Edit();
        myCDS_FinancialOpe.fieldByName("SFOIDCANCEL").set_IntegerValue(lIdCancel);
        myCDS_FinancialOpe.Post();
    }

    /**
     * In-memory dataset with no table, filled by activateMoreCDS_ListArticles. Its field names
     * match the aliases selected there (DESIGNARTICLE, Designation_Search, ARTBARCODE,
     * ARTNOARTICLE).
     */
    private void createCDSArticles() {
        myCDS_SelectedArticles = new ClientDataSet(myContext);
        myCDS_SelectedArticles.myFieldsDef.add(new FieldDef("ARTNOARTICLE", DataTypeField.dtfInteger));
        myCDS_SelectedArticles.myFieldsDef.add(new FieldDef("DESIGNARTICLE", DataTypeField.dtfString));
        myCDS_SelectedArticles.myFieldsDef.add(new FieldDef("Designation_Search", DataTypeField.dtfString));
        myCDS_SelectedArticles.myFieldsDef.add(new FieldDef("ARTBARCODE", DataTypeField.dtfString));
    }

    /**
     * permet d'ajouter une ligne en quantité de 1, l'unité importe
     * @param pNoArticle
     * @param pIsForcedFreeArticle le prix sera forcé à 0, si la price est de 0 le code gratuité 0 est automatiquement associé
     */
    public boolean addTicketLine(int pNoArticle, boolean pIsForcedFreeArticle) {

        // Stays true when the article number matches no ARTICLE row, so a missing article is
        // reported as success with nothing added.
        boolean lResult = true;
        // The inherited dialog flag is raised only while this method runs; the finally block
        // lowers it even when an order-line call throws.
        _myShowDlgNumberEntry = true;

        try {


            // Fills _myDesArticleCmd and _myJoinsForDesArticle, which the query below
            // concatenates.
            fillDesAndJoinsArticlesCmd();

            // Requête sur la base SQL
            String lSQL_QUERY = "SELECT " + _myDesArticleCmd + " as DESIGNARTICLE, coalesce(ARTFAMILYCODE, '') AS CODEARTICLEFAMILY,ARTNOARTICLE FROM ARTICLE " +
                    _myJoinsForDesArticle +
                    "WHERE ARTNOARTICLE =" + pNoArticle;

            boolean lIsCumulArticleEnabled = PreferenceUtils.isCumulArticleEnabled(myContext);

            Cursor lCursor = myDataBase.rawQuery(lSQL_QUERY, null);

            // No row means no line is added; the cursor is closed only inside this branch.
            if (lCursor.moveToNext()) {

                int             lNoArticle  = lCursor.getInt(lCursor.getColumnIndex("ARTNOARTICLE"));
                boolean lIsArticleSpecific   = false;

                // The four article numbers 9996 to 9999 always get a line of their own, even when
                // cumulation is enabled.
                if (lNoArticle == 9996 || lNoArticle == 9997 || lNoArticle == 9998 || lNoArticle == 9999) {
                    lIsArticleSpecific = true;
                }

                String  lDescription= lCursor.getString(lCursor.getColumnIndex("DESIGNARTICLE"));

                // True when quantities are entered in units; otherwise each addition counts as one
                // package of ODLQTEPACKAGEARTICLE units.
                boolean lModeUnit   = ContextND2.getInstance(myContext).myIsQteEntryInUnit;

                // Cost price as text, because indexOf compares string values. An existing line is
                // reused only when article, free code, customer discount coefficient, base buy
                // price and a quantity type of 1 all match. A forced-free addition matches only
                // lines that already carry the default free code.
                String  lPrice      = String.valueOf(getCostPrice(lNoArticle, false));

                // Cumul ou non de l'article
                int     lIndex      = myCDS_OrderLine.indexOf(
                        new String[]{"ODLNOARTICLE", "ODLWHYFREE", "ODLDISCOUNT", "ODLHTBASEBUYPRICE", "ODLQuantityOrderType"},
                        new String[]{lNoArticle+"", pIsForcedFreeArticle ? ContextND2.getInstance(myContext).myDefaultFreeCode: "", myCDS_Customer.fieldByName("CUSDISCOUNTCOEF").asString(), lPrice,  String.valueOf(1) });

                // Holds the new total quantity of the matched line on the cumulation path.
                float   lQuantity;

                // Si la préférence est activée, que l'article n'est pas un article particulier (9996 à 9999) et que l'index n'est pas inexistant (-1)
                if (lIsCumulArticleEnabled && !lIsArticleSpecific && lIndex != -1) {

                    // Makes the matched line current, so that UpdateOrderLine changes it instead
                    // of inserting a new one.
                    myCDS_OrderLine.moveTo(lIndex);

                    // On incrémente la quantité de l'article
                    float lQuantityPackageArticle;

                    if (lModeUnit) {
                        lQuantity = myCDS_OrderLine.fieldByName("ODLQUANTITYORDER").asFloat() + 1;
                    } else {

                        // Package size of 0 counts as 1. Example: a line of 12 with package 6
                        // becomes 18; with package 0 it becomes 13.
                        if (myCDS_OrderLine.fieldByName("ODLQTEPACKAGEARTICLE").asFloat() != 0)
                            lQuantityPackageArticle = myCDS_OrderLine.fieldByName("ODLQTEPACKAGEARTICLE").asFloat();
                        else
                            lQuantityPackageArticle = 1;

                        lQuantity = myCDS_OrderLine.fieldByName("ODLQUANTITYORDER").asFloat() + lQuantityPackageArticle;
                    }

                    // The summed quantity is passed as is, so any fractional part of the
                    // existing quantity is kept.
                    if (pIsForcedFreeArticle)
                        lResult = UpdateOrderLine(lQuantity, 0f, myCDS_OrderLine.fieldByName("ODLDISCOUNT").asFloat(), myCDS_OrderLine.fieldByName("ODLARTDESIGN").asString(), ContextND2.getInstance(myContext).myDefaultFreeCode);
                    else
                        lResult = UpdateOrderLine(lQuantity, null, myCDS_OrderLine.fieldByName("ODLDISCOUNT").asFloat(), myCDS_OrderLine.fieldByName("ODLARTDESIGN").asString(), "");

                } else {

                    // Passing 0f forces a zero unit price; null leaves price selection to
                    // initOrderLineForInsert.
                    if (pIsForcedFreeArticle)
                        initOrderLineForInsert(lNoArticle, lDescription, 0, 0, 0f);
                    else
                        initOrderLineForInsert(lNoArticle, lDescription, 0, 0, null);

                    // A line whose current price is 0, or which is forced free, gets the default
                    // free code before validation, so the code is written together with the
                    // quantity.
                    if (myCDS_OrderLine.fieldByName("ODLHTCURUPRICE").asFloat() == 0 || pIsForcedFreeArticle)
                        myCDS_OrderLine.fieldByName("ODLWHYFREE").set_StringValue(ContextND2.getInstance(myContext).myDefaultFreeCode);

                    // First quantity is 1 in unit mode, or one package (0 treated as 1) in package
                    // mode. The free code is passed back from the line itself.
                    if (lModeUnit) {

                        if (pIsForcedFreeArticle)
                            lResult = validateNewOrderLine(1f, 0f, myCDS_OrderLine.fieldByName("ODLDISCOUNT").asFloat(), lDescription, myCDS_OrderLine.fieldByName("ODLWHYFREE").asString());
                        else
                            lResult = validateNewOrderLine(1f, null, myCDS_OrderLine.fieldByName("ODLDISCOUNT").asFloat(), lDescription, myCDS_OrderLine.fieldByName("ODLWHYFREE").asString());

                    } else {

                        float lQuantityPackageArticle;
                        if (myCDS_OrderLine.fieldByName("ODLQTEPACKAGEARTICLE").asFloat() != 0)
                            lQuantityPackageArticle = myCDS_OrderLine.fieldByName("ODLQTEPACKAGEARTICLE").asFloat();
                        else
                            lQuantityPackageArticle = 1;

                        if (pIsForcedFreeArticle)
                            lResult = validateNewOrderLine(lQuantityPackageArticle, 0f, myCDS_OrderLine.fieldByName("ODLDISCOUNT").asFloat(), lDescription, myCDS_OrderLine.fieldByName("ODLWHYFREE").asString());
                        else
                            lResult = validateNewOrderLine(lQuantityPackageArticle, null, myCDS_OrderLine.fieldByName("ODLDISCOUNT").asFloat(), lDescription, myCDS_OrderLine.fieldByName("ODLWHYFREE").asString());
                    }
                }

                lCursor.close();
            }

        } finally {
            _myShowDlgNumberEntry = false;
        }

        return lResult;

    }

    /**
     * The session id is looked up once and cached for this object's lifetime. A lookup that
     * returns 0 is not cached, so it is retried on the next call.
     */
    public int getIdOpenedStore() {
        if (_myIdOpenedStore == 0) {
            _myIdOpenedStore = ObjectStore.getIdOfOpenedStore(myDataBase, myContext);
        }

        return _myIdOpenedStore;
    }

    /**
     * Starts a new search: the result list is emptied first, so the paged loader uses offset 0.
     */
    public void activateCDS_ListArticles(CharSequence pSearchWord, String pFilter) {
        myCDS_SelectedArticles.clear();
        activateMoreCDS_ListArticles(pSearchWord, pFilter);
    }

    /**
	 * Retourner le code article qui est associé au code barre
	 */
	public int findNoArticleWithCodeBar(String pCodeBar) {

        // -1 is returned when no article matches the barcode.
        int         lNoArticle          = -1;
        String      lJoinRefQuery       = "";
        String      lUnionRefQuery      = "";
        ContextND2  lContextND2         = ContextND2.getInstance(myContext);
        // Single quotes are doubled so that the barcode stays inside the SQL string literal.
        String      lCodeBar            = pCodeBar != null ? pCodeBar.replace("'", "''") : null;

		// Recherche dans la table des articles et, selon les préférences, dans la table des codes barres référencements
		if (lContextND2.myIsUseReferencing && lContextND2.mySearchOnReferencing) {
            // Referencing number of the current order; 0 disables the extra RFTNOREFERENCING
            // condition in both branches.
            final int lNoReferencing = myCDS_Order.fieldByName("ORDNOREFERENCING").asInteger();

            // Si la préférence permet de restreindre la recherche des articles au non référencement
            if (lContextND2.mySearchOnReferencingRestrict) {
                // Restriction de la recherche au non référencement de la commande et aux articles qui y sont associés
                lJoinRefQuery = "INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE";

                // Si l'utilisateur peut limiter les recherches aux articles du non référencement des commandes, la préférence doit être active
                if (lContextND2.mySearchOnReferencingOrderSell && lNoReferencing != 0)
                    lJoinRefQuery += " AND RFTNOREFERENCING = " + lNoReferencing;
            }
            // Si la préférence ne restreint pas la recherche des articles au non référencement
            else {
                // Recherche similaire à celle de la préférence non active en sélectionnant les articles qui ont un non référencement
                lUnionRefQuery = "UNION SELECT DISTINCT ARTNOARTICLE FROM ARTICLEREFERENCING INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE";

                // Si l'utilisateur peut limiter les recherches aux articles du non référencement des commandes, la préférence doit être active
                if (lContextND2.mySearchOnReferencingOrderSell && lNoReferencing != 0)
                    lUnionRefQuery += " AND RFTNOREFERENCING = " + lNoReferencing;

                // Only RFTBARCODE adds a condition; without it the union is dropped.
                if (lContextND2.myArticleSearchBarCodeRef) {
                    lUnionRefQuery += " WHERE (";
                    if (lContextND2.myArticleSearchBarCodeRef) {
                        lUnionRefQuery += "RFTBARCODE = '" + lCodeBar + "'";
                    }

                    lUnionRefQuery += ")";
                } else {
                    lUnionRefQuery = "";
                }
            }
		}

        // Example with restriction and referencing 5: SELECT ARTNOARTICLE FROM ARTICLE INNER JOIN
        // ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE AND RFTNOREFERENCING = 5 WHERE
        // ARTBARCODE = '123'. Without restriction, the union adds articles whose RFTBARCODE is
        // '123'. Only the first row returned is used.
        String  lQuery      = "SELECT ARTNOARTICLE FROM ARTICLE " + lJoinRefQuery + " WHERE ARTBARCODE = '" + lCodeBar + "' " + lUnionRefQuery;
        Cursor  lCursor     = myDataBase.rawQuery(lQuery, null);

		// The cursor is closed in finally so that a failing read does not leave it open.
		try {
			if (lCursor.moveToNext()) {
                lNoArticle = lCursor.getInt(lCursor.getColumnIndex("ARTNOARTICLE"));
			}
		} finally {
            lCursor.close();
        }

		return lNoArticle;
	}

    /**
     * Paged article search: it appends up to 80 rows starting at the number already loaded and
     * returns how many were added, so a result of 0 tells the caller the list is complete.
     */
    public int activateMoreCDS_ListArticles(CharSequence pSearchWord, String pFilter) {

        ContextND2 lContextND2 = ContextND2.getInstance(myContext);

        // Fills the designation expressions and the joins used in lSelectArgs and in both halves
        // of the query.
        fillDesAndJoinsArticleSearch();

        // The same column list is used in the union, so both SELECTs return matching columns in
        // the order myCDS_SelectedArticles expects.
        String      lSelectArgs     = "ARTBARCODE, " + _myDesArticleCmd + " AS DESIGNARTICLE,  " + _myDesArticleSearch + " AS Designation_Search, ARTNOARTICLE";
        String      lUnionRefQuery  = "";
        String      lJoinRefQuery   = "";

        // Same referencing rules as findNoArticleWithCodeBar. A restricted search joins
        // ARTICLEREFERENCING into the main query; an unrestricted one adds a second SELECT over
        // referenced articles.
        if (lContextND2.myIsUseReferencing && lContextND2.mySearchOnReferencing) {
            final int lNoReferencing = myCDS_Order.fieldByName("ORDNOREFERENCING").asInteger();

            // Si la préférence permet de restreindre la recherche des articles au non référencement
            if (lContextND2.mySearchOnReferencingRestrict) {
                // Restriction de la recherche au non référencement de la commande et aux articles qui y sont associés
                lJoinRefQuery = "INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE";

                // Si l'utilisateur peut limiter les recherches aux articles du non référencement des commandes, la préférence doit être active
                if (lContextND2.mySearchOnReferencingOrderSell && lNoReferencing != 0)
                    lJoinRefQuery += " AND RFTNOREFERENCING = " + lNoReferencing;
            }
            // Si la préférence ne restreint pas la recherche des articles au non référencement
            else {
                // Recherche similaire à celle de la préférence non active en sélectionnant les articles qui ont un non référencement
                lUnionRefQuery = " UNION SELECT DISTINCT " + lSelectArgs + " FROM ARTICLEREFERENCING" +
                        " INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE ";

                // Si l'utilisateur peut limiter les recherches aux articles du non référencement des commandes, la préférence doit être active
                if (lContextND2.mySearchOnReferencingOrderSell && lNoReferencing != 0)
                    lUnionRefQuery += "AND RFTNOREFERENCING = " + lNoReferencing + " ";
            }
        }

        // lWhere filters the main SELECT and lWhereUnionRef filters the union SELECT; they are
        // built side by side because the union has RFT columns and the main query has them only
        // when joined.
        StringBuilder lWhere            = new StringBuilder();
        StringBuilder lWhereUnionRef    = new StringBuilder();

        // With no search word, neither WHERE is built. A non-restricted union then stays in the
        // query without conditions and returns every referenced article.
        if (null != pSearchWord && 0 < pSearchWord.length()) {

            String lSearchWord = pSearchWord.toString().replace("'", "''");

            // Every word must appear in the designation. Example: "coca 33" gives DESIGNARTICLE
            // LIKE '%coca%' AND DESIGNARTICLE LIKE '%33%'. Repeated spaces produce empty pieces,
            // which are skipped.
            for (final String lWord : lSearchWord.split(" ")) {
                if (null != lWord && !lWord.isEmpty()) {
                    if (0 < lWhere.length()) {
                        lWhere.append(" AND ");
                    }

                    lWhere.append("DESIGNARTICLE LIKE '%").append(lWord).append("%'");
                }
            }

            if (0 < lWhere.length()) {
                // The word conditions are wrapped as WHERE ((...) and the optional OR terms
                // follow. Those terms use the whole search text, not each word, and the final ')'
                // closes the outer group.
                lWhere.insert(0, " WHERE ((").append(')');

                if (lContextND2.myArticleSearchCodeArticle) {
                    lWhere.append(" OR ARTNOFNPHP LIKE '").append(lSearchWord).append("%'");
                }

                if (lContextND2.myArticleSearchNoArticle) {
                    lWhere.append(" OR ARTNOARTICLE = '").append(lSearchWord).append('\'');
                }

                if (lContextND2.myArticleSearchBarCodeArticle) {
                    lWhere.append(" OR ARTBARCODE = '").append(lSearchWord).append('\'');
                }

                // RFT columns are used in the main query only when ARTICLEREFERENCING is joined,
                // which happens only in the restricted mode.
                if (lContextND2.myArticleSearchBarCodeRef && !lJoinRefQuery.isEmpty()) {
                    lWhere.append(" OR RFTBARCODE = '").append(lSearchWord).append('\'');
                }

                if (lContextND2.myArticleSearchCodeReferencing && !lJoinRefQuery.isEmpty()) {
                    lWhere.append(" OR RFTREFDESIGNATION LIKE '").append(lSearchWord).append("%'");
                }

                lWhere.append(')');
            }

            // In the union, only the referencing barcode and referencing designation can match.
            // With neither preference on, the union is dropped instead of returning every
            // referenced article.
            if (lContextND2.myArticleSearchBarCodeRef) {
                lWhereUnionRef.append("RFTBARCODE = '").append(lSearchWord).append('\'');
            }

            if (lContextND2.myArticleSearchCodeReferencing) {
                if (lContextND2.myArticleSearchBarCodeRef) {
                    lWhereUnionRef.append(" OR ");
                }

                lWhereUnionRef.append("RFTREFDESIGNATION LIKE '").append(lSearchWord).append("%'");
            }

            if (0 < lWhereUnionRef.length()) {
                lWhereUnionRef.insert(0, " WHERE (").append(')');
            } else {
                lUnionRefQuery = "";
            }
        }

        // The caller's filter is added raw with AND to both halves, or opens the WHERE when there
        // was no search text.
        if (null != pFilter && !pFilter.isEmpty()) {
            lWhere.append(0 < lWhere.length() ? " AND (" : " WHERE (").append(pFilter).append(')');
            lWhereUnionRef.append(0 < lWhereUnionRef.length() ? " AND (" : " WHERE (").append(pFilter).append(')');
        }

        // Current row count, used as the LIMIT offset and to compute how many rows this call adds.
        int	lSize = myCDS_SelectedArticles.size();


        // The LIMIT applies to the whole union. Example: with 80 rows already loaded, this asks
        // for LIMIT 80,80.
        String  lQuery = "SELECT " + lSelectArgs +
                " FROM ARTICLE " + lJoinRefQuery +
                _myJoinsForDesArticle +
                lWhere +
                (lUnionRefQuery.isEmpty() ? "" : lUnionRefQuery + _myJoinsForDesArticle + lWhereUnionRef) +
                " LIMIT " + lSize + "," + 80;


        Cursor lCursor = myDataBase.rawQuery(lQuery, null);
        myCDS_SelectedArticles.lazyFillMore(lCursor,false);

        return myCDS_SelectedArticles.size() - lSize;
    }

    /**
     * Ajout d'une ligne d'article sur la ligne de commande
     * @param pQtyUnit
     * @param pUnitPrice
     * @param pDiscoutValue
     * @param pArtDesign
     * @param pFreeCode
     * @return
     */
    public boolean validateNewOrderLine(float pQtyUnit, Float pUnitPrice, float pDiscoutValue, String pArtDesign, String pFreeCode) {
        // Historisation depends on the result of UpdateOrderLine and on the line count afterwards;
        // a count of 1 means this was the order's first line.
        boolean lResult = UpdateOrderLine(pQtyUnit , pUnitPrice, pDiscoutValue, pArtDesign, pFreeCode);

        // Historise uniquement lors de l'insertion de la première ligne de la commande
        if (lResult && myCDS_OrderLine.getRowCount() == 1) {
            final int lIdHisto = GiveSecureId("STOREHISTO", "SHIIDHISTO", ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
            ObjectStore.insertHisto(myContext, myDataBase, lIdHisto, _myRes.getString(R.string.mobilStoreOperation_Order), getIdOpenedStore(), myNoOrder);
        }

        return lResult;
    }

    /**
     * Runs the inherited invoicing first, and only on success relabels the order's history row
     * with the invoice number.
     */
    @Override
    public boolean manageInvoice() {
        boolean lResult = super.manageInvoice();

        if (lResult) {
            final int lNoFacture = _myCDS_Invoices.fieldByName("INVINVOICENUMBER").asInteger();
            updateTableHisto(lNoFacture);
        }

        return lResult;
    }

    /**
     * Turns the history row from an order entry into a ticket entry. Example: order 42 invoiced as
     * 1007 gets SHIOPERATION set to the ticket label and SHIIDOPERATION = 1007.
     * activateCDS_LastPayment relies on this through its invoice join.
     */
    private void updateTableHisto(int lNoFacture) {
        // On met à jour le type Ope en facture , et le numéro de la facture
        String lQuery = "UPDATE STOREHISTO SET SHIOPERATION = '"+ _myRes.getString(R.string.mobilStoreOperation_Ticket) + "', SHIIDOPERATION = " + lNoFacture + " where SHIIDOPERATION = " + myNoOrder +
                " AND SHIOPERATION ='"+ _myRes.getString(R.string.mobilStoreOperation_Order) +"'";
        myDataBase.execSQL(lQuery);
    }

    /**
     * Deletes the history rows of one operation and records the deletion in the log table under
     * the current login.
     */
    private void deleteCurrentOrderHisto(int pIdOperation, String pOperation) {
        String  lQuery = "Delete from STOREHISTO where SHIOPERATION = '"+ pOperation +"' AND SHIIDOPERATION = "+pIdOperation;
        myDataBase.execSQL(lQuery);

        LogLGI.InsertLog(myDataBase, "STOREHISTO", "SHIOPERATION = "+pOperation+", SHIIDOPERATION = "+pIdOperation,
                _myRes.getString(R.string.Export_LogsDbFileDelete), ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
    }

	private void initCdsOrder() {
		myCDS_Order.setOnClientDataSetListener(new CDSOrderStoreListener());
	}

	/**
	 * Order-dataset listener that adds store history maintenance to the inherited CDSOrderListener
	 * behaviour.
	 */
	public class CDSOrderStoreListener extends CDSOrderListener{

		@Override
		public void onBeforeDelete() throws CustomError, CustomErrorInvalidData {
			// The inherited check runs first, so the history row is removed only if it does not
			// throw.
			super.onBeforeDelete();

            deleteCurrentOrderHisto(myCDS_Order.fieldByName("ORDNOORDER").asInteger(), _myRes.getString(R.string.mobilStoreOperation_Order));
		}

        @Override
        public void onAfterInsert() throws CustomError, CustomErrorInvalidData {
            super.onAfterInsert();
            // New store orders get the store designation text as their ORDDESIGNATION.
            myCDS_Order.fieldByName("ORDDESIGNATION").set_StringValue(_myRes.getString(R.string.Store_Designation));
        }
    }

    /**
     * The payment modes are queried only while the dataset is empty, so in practice once per
     * instance. myMobilStoreListCodePayment is inserted as-is into the IN list, so it must already
     * be SQL-formatted, for example a comma-separated list of quoted codes.
     */
    public void activateCDSPayementMode() {

        if (myCDS_PayementMode == null) createCDSPayementMode();

        if (myCDS_PayementMode.isEmpty()){
            String	lSqlQuery = "SELECT CPACODEPARAM, CPADESIGNATION FROM PAYMENTCODE " +
                    "WHERE CPACODEPARAM IN (" + ContextND2.getInstance(myContext).myMobilStoreListCodePayment + ") " +
                    "ORDER BY CPACODEPARAM ;";
            Cursor lCursor= myDataBase.rawQuery(lSqlQuery, null);

            // Rempli la grille de saisie de saisie des règlements, les données sont les codes de d'encaissement
            myCDS_PayementMode.lazyFill(lCursor);
        }
    }

    /**
     * Bound to PAYMENTCODE with no insert or update lists; it is used only for reading.
     */
    private void createCDSPayementMode() {
        myCDS_PayementMode = new ClientDataSet(myContext, myDataBase);
        myCDS_PayementMode.mySqlTable = "PAYMENTCODE";
        myCDS_PayementMode.myFieldsDef.add(new FieldDef("CPACODEPARAM", DataTypeField.dtfString));
        myCDS_PayementMode.myFieldsDef.add(new FieldDef("CPADESIGNATION", DataTypeField.dtfString));
    }

    /**
     * PAYNUMPAYMENT, PAYNOSOCAUX, PAYNOORDER and PAYNOCUSTOMER appear only in the insert list, so
     * once saved a payment keeps its key, company, order and customer. Updates are keyed on
     * OLD_PAYNUMPAYMENT.
     */
    public void createCDSPayement()
    {

    	myCDS_Payement = new ClientDataSet(myContext,myDataBase);
    	myCDS_Payement.mySqlTable = "PAYMENT";

        myCDS_Payement.myFieldsToInsert = new String[]{
                "PAYNUMPAYMENT", "PAYNOSOCAUX", "PAYNOORDER","PAYCREATIONDATE", "PAYNOCUSTOMER",
                "PAYNOCURRENCY", "PAYCURRENCYRATE", "PAYDATEPAYMENT", "PAYDUEDATE", "PAYPAYMENTTTCCUR","PAYCREATOR",
                "PAYCONTREPARTIE", "PAYNOFIDELITYCHEQUE","PAYRENDUMONNAIE","PAYTOTALPAYMENTESP"};

    	myCDS_Payement.myFieldsToUpdate = new String[]{
                "PAYCREATIONDATE", "PAYNOCURRENCY", "PAYCURRENCYRATE", "PAYDATEPAYMENT", "PAYDUEDATE",
                "PAYPAYMENTTTCCUR","PAYCREATOR", "PAYCONTREPARTIE","PAYNOFIDELITYCHEQUE", "PAYRENDUMONNAIE","PAYTOTALPAYMENTESP"};

    	myCDS_Payement.myWhereClauseUpdate = "PAYNUMPAYMENT = ?";
    	myCDS_Payement.myFieldsWhereClauseUpdate = new String[]{"OLD_PAYNUMPAYMENT"};

    	myCDS_Payement.myFieldsDef.add(new FieldDef("PAYNUMPAYMENT", DataTypeField.dtfInteger));
    	myCDS_Payement.myFieldsDef.add(new FieldDef("PAYNOSOCAUX", DataTypeField.dtfInteger));
    	myCDS_Payement.myFieldsDef.add(new FieldDef("PAYNOORDER", DataTypeField.dtfInteger));
    	myCDS_Payement.myFieldsDef.add(new FieldDef("PAYCREATIONDATE", DataTypeField.dtfDate));
        myCDS_Payement.myFieldsDef.add(new FieldDef("PAYNOCUSTOMER", DataTypeField.dtfInteger));
        myCDS_Payement.myFieldsDef.add(new FieldDef("PAYNOCURRENCY", DataTypeField.dtfInteger));
        myCDS_Payement.myFieldsDef.add(new FieldDef("PAYNOFIDELITYCHEQUE", DataTypeField.dtfInteger));
        myCDS_Payement.myFieldsDef.add(new FieldDef("PAYCURRENCYRATE", DataTypeField.dtfFloat));
        myCDS_Payement.myFieldsDef.add(new FieldDef("PAYDATEPAYMENT", DataTypeField.dtfDate));
        myCDS_Payement.myFieldsDef.add(new FieldDef("PAYDUEDATE", DataTypeField.dtfDate));
        myCDS_Payement.myFieldsDef.add(new FieldDef("PAYCREATOR", DataTypeField.dtfString));
        // The three amount fields are declared with 2 decimals, matching the rounding applied in
        // onBeforePost.
        myCDS_Payement.myFieldsDef.add(new FieldDef("PAYPAYMENTTTCCUR", 2, DataTypeField.dtfFloat));
        myCDS_Payement.myFieldsDef.add(new FieldDef("PAYRENDUMONNAIE", 2, DataTypeField.dtfFloat));
        myCDS_Payement.myFieldsDef.add(new FieldDef("PAYTOTALPAYMENTESP", 2, DataTypeField.dtfFloat));
        myCDS_Payement.myFieldsDef.add(new FieldDef("PAYCONTREPARTIE", DataTypeField.dtfString));

        // Declared as an internal field, and absent from the insert and update lists.
        FieldDef lFieldDef = new FieldDef("RENDUMONNAIE_DISPLAY", 2, DataTypeField.dtfFloat);
        lFieldDef.myTypeField = TypeField.ftInternal;
        myCDS_Payement.myFieldsDef.add(lFieldDef);


        myCDS_Payement.setOnClientDataSetListener(new OnClientDataSetListener() {
            @Override
            public void onAfterInsert() throws CustomError, CustomErrorInvalidData {
                super.onAfterInsert();

    			ContextND2 lContextND2 = ContextND2.getInstance(myContext);

                // Zero snapshots make a new payment check against the full current balance, and
                // make the first post only link a fidelity cheque without releasing one.
                _myOldPaymentTTC = 0;

                _myOldPayNoFidelityCheque = 0;

    			// Company, order, customer, currency, rate and creator are copied from the current
    			// order row, so myCDS_Order must be positioned on the order being paid.
    			Integer lNoSoc = myCDS_Order.fieldByName("ORDNOSOCAUX").asInteger();
                myCDS_Payement.fieldByName("PAYNOSOCAUX").set_IntegerValue(lNoSoc);

                myCDS_Payement.fieldByName("PAYNUMPAYMENT").set_IntegerValue(GiveSecureId("PAYMENT","PAYNUMPAYMENT",lContextND2.myObjectUser.getLoginUser()));
                myCDS_Payement.fieldByName("PAYCREATIONDATE").set_StringValue(Utils.getCurrentDateTime());
                myCDS_Payement.fieldByName("PAYNOORDER").set_IntegerValue(myCDS_Order.fieldByName("ORDNOORDER").asInteger());
                myCDS_Payement.fieldByName("PAYNOCUSTOMER").set_IntegerValue(myCDS_Order.fieldByName("ORDNOCUSTOMER").asInteger());
                myCDS_Payement.fieldByName("PAYNOCURRENCY").set_IntegerValue(myCDS_Order.fieldByName("ORDCURRENCY").asInteger());
                myCDS_Payement.fieldByName("PAYCURRENCYRATE").set_FloatValue(myCDS_Order.fieldByName("ORDCURRENCYRATE").asFloat());
                myCDS_Payement.fieldByName("PAYDATEPAYMENT").set_StringValue(Utils.getCurrentDateTime());
                myCDS_Payement.fieldByName("PAYDUEDATE").set_StringValue(Utils.getCurrentDateTime());
                myCDS_Payement.fieldByName("PAYCREATOR").set_StringValue(myCDS_Order.fieldByName("ORDCREATOR").asString());
                // Both amounts start at 0 and are filled by the payment entry before Post.
                myCDS_Payement.fieldByName("PAYPAYMENTTTCCUR").set_FloatValue(0);
                myCDS_Payement.fieldByName("PAYTOTALPAYMENTESP").set_FloatValue(0);
            }

            @Override
            public void onBeforeEdit() throws CustomError, CustomErrorInvalidData {
                super.onBeforeEdit();

                // Values taken before editing, used by onBeforePost to add back the payment's
                // previous amount and by the after-post fidelity handling.
                _myOldPayNoFidelityCheque = myCDS_Payement.fieldByName("PAYNOFIDELITYCHEQUE").asInteger();
                _myOldPaymentTTC = myCDS_Payement.fieldByName("PAYPAYMENTTTCCUR").asFloat();
            }

            /**
             * Calcule le rendu monnaie pour un règlement en espèces et contrôle le montant du règlement
             * @throws CustomError
             * @throws CustomErrorInvalidData
             */
            @Override
            public void onBeforePost() throws CustomError, CustomErrorInvalidData, CustomErrorForAbort {

                // Change stays 0 for every non-cash payment.
                float lRenduMonnaie = 0;

                super.onBeforePost();

                String  lCodeEsp	= ContextND2.getInstance(myContext).myMobilStoreCodePaymentEsp;
                String  lCodeFid	= ContextND2.getInstance(myContext).myMobilStoreCodePaymentFidelity;

                String  lCodePayment    = myCDS_Payement.fieldByName("PAYCONTREPARTIE").asString();

                // Cash path. Example: balance 12.40, no previous amount, tendered 20, gives change
                // 7.60 and a payment of 12.40; tendered 10 gives change 0 and a payment of 10.
                if (lCodePayment.equals(lCodeEsp)) {

                    float lMontantSaisie = myCDS_Payement.fieldByName("PAYTOTALPAYMENTESP").asFloat();
                    // ORDBALANCE already reflects this payment's old amount when an existing row
                    // is edited, so the amount is added back before comparing.
                    float lSolde = myCDS_Order.fieldByName("ORDBALANCE").asFloat() + _myOldPaymentTTC;

                    if (lSolde > lMontantSaisie)
                        lRenduMonnaie = 0;
                    else
                        lRenduMonnaie = lMontantSaisie - lSolde;

                    //Le rendu monnaie
                    myCDS_Payement.fieldByName("PAYRENDUMONNAIE").set_FloatValue(Utils.roundFloat(lRenduMonnaie, 2));

                    //Le montant en espèces données par le client moins le rendu monnaie
                    myCDS_Payement.fieldByName("PAYPAYMENTTTCCUR").set_FloatValue(Utils.roundFloat((lMontantSaisie - lRenduMonnaie), 2));

                }
                else {
                    // Non-cash payments give no change, and the tendered field mirrors the payment
                    // amount so later sums and displays can read either column.
                    myCDS_Payement.fieldByName("PAYRENDUMONNAIE").set_FloatValue(0f);

                    myCDS_Payement.fieldByName("PAYTOTALPAYMENTESP").set_FloatValue(Utils.roundFloat(myCDS_Payement.fieldByName("PAYPAYMENTTTCCUR").asFloat(), 2));
                }

                // An empty payment code is rejected, after the amounts above have already been
                // written to the row.
                if (lCodePayment.equals(""))
                    throw new CustomErrorInvalidData(String.format(_myRes.getString(R.string.AddCustomer_missingData_Msg),_myRes.getString(R.string.lab_price)));

                else if (lCodePayment.equals(lCodeFid)){
                    // Fidelity cheques go through the checks in testPaymentFidelity, which may
                    // throw and stop the post.
                    testPaymentFidelity();
                }

    			// Sinon, aucun chèque fidélité
                else{
    				// Any other mode clears the cheque number, so the after-post handling releases
    				// a cheque that was previously linked.
    				myCDS_Payement.fieldByName("PAYNOFIDELITYCHEQUE").set_IntegerValue(0);
    			}

                // A normal ticket may not pay more than balance plus previous amount. A
                // cancellation ticket has negative amounts, so the check is reversed. Example:
                // cancellation balance -30 rejects a payment of -40 and accepts -30.
                float   lPayTTC = Utils.roundFloat(myCDS_Payement.fieldByName("PAYPAYMENTTTCCUR").asFloat(), 2);
                float   lSolde = Utils.roundFloat(myCDS_Order.fieldByName("ORDBALANCE").asFloat(), 2);

                // Vérifier que le réglèment ne soit pas supérieur au solde resatant de la commande
                if ((myIsCancelTicket && lPayTTC < Utils.roundFloat(_myOldPaymentTTC+lSolde, 2)) ||
                        (!myIsCancelTicket && lPayTTC > Utils.roundFloat(_myOldPaymentTTC+lSolde, 2)))
                    throw new CustomErrorInvalidData(_myRes.getString(R.string.error_msg_soldNotCorrs));
            }

            @Override
            public void onAfterPost() throws CustomError, CustomErrorInvalidData {
                super.onAfterPost();

                // The balance is recomputed from every payment stored for the order, not adjusted
                // by this one alone.
                String  lQuery ="SELECT SUM(PAYPAYMENTTTCCUR) From PAYMENT Where PAYNOORDER="+ myCDS_Order.fieldByName("ORDNOORDER").asString();
                Cursor  lCursor = myDataBase.rawQuery(lQuery, null);

                float   lTotalPayment = 0;
                if (lCursor.moveToNext())
                    lTotalPayment = lCursor.getFloat(0);

                // Calcule la valorisation des consignes non débitées sur le compte client
                final float lTotalConsignes;
                // Deposits count in the balance only when they are valued and the customer does
                // not carry them on account.
                if (_myIsDepositValorised && myCDS_Customer.fieldByName("CUSDEPOSITINACCOUNT").asInteger() == 0)
                    lTotalConsignes = getTotalOrderDeposit();
                else
                    lTotalConsignes = 0f;

                // Nouveau solde, valorisation des consignes comprise
                float lNewBalance = myCDS_Order.fieldByName("ORDTTCTOTAL").asFloat() + lTotalConsignes - lTotalPayment;

                lCursor.close();

                // The order row is edited and posted here, so the order listener runs during every
                // payment post.
                myCDS_Order.Edit();
                myCDS_Order.fieldByName("ORDBALANCE").set_FloatValue(Utils.roundFloat(lNewBalance, 2));
                myCDS_Order.Post();

                //Ouvrir le tiroir caisse
                Utilitaires.OpenCashDrawer(myContext);

                // While a balance remains, the payment-mode dialog is opened again for the next
                // payment.
                if (myCDS_Order.fieldByName("ORDBALANCE").asFloat() != 0)
                {
                    new Dialog_ModePayement(myContext,DM_StoreOrder.this,null).show();
                }
                else {

                    // The order is a deposit when its ND2 type equals the MobilStore order mode
                    // string; deposits never raise the invoice event.
                    final boolean lIsAcompte = myCDS_Order.fieldByName("ORDND2TYPE").asString().equals(myContext.getString(R.string.Mode_CreateOrder_MobilStore_Order));

                    String  lCodePayment    = myCDS_Payement.fieldByName("PAYCONTREPARTIE").asString();
                    float   lRenduMonnaie = Utils.roundFloat(myCDS_Payement.fieldByName("PAYRENDUMONNAIE").asFloat(), 2);

                    // With cash change due, the invoice event and the reset of the cancellation
                    // flag wait for the user to close the change dialog; otherwise they happen at
                    // once.
                    if (lCodePayment.equals(ContextND2.getInstance(myContext).myMobilStoreCodePaymentEsp) && lRenduMonnaie != 0) {
                        Utils.showDialog(myContext, myContext.getString(R.string.dialog_redu_monnaie_title)
                                , myContext.getString(R.string.dialog_redu_monnaie_msg) + " " + Utils.formatFloat(lRenduMonnaie, 2) + " " + myContext.getString(R.string.lab_Euro)
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Déclenche l'émission du ticket si l'opération n'est pas un acompte
                                        if (_myOnThrowInvoice != null && !lIsAcompte)
                                            _myOnThrowInvoice.onThrowInvoiceEvent();

                                        myIsCancelTicket = false;
                                    }
                                });

                    } else {
                        // Déclenche l'émission du ticket si l'opération n'est pas un acompte
                        if (_myOnThrowInvoice != null && !lIsAcompte)
                            _myOnThrowInvoice.onThrowInvoiceEvent();

                        myIsCancelTicket = false;
                    }
                }

                // Fidelity links are updated after every post, whether or not the balance reached
                // zero.
                handlePaymentFidelityAfterPost();
            }
        });
    }

    /**
     * Loads the single most recent payment (highest PAYNUMPAYMENT) of the current session,
     * excluding shared operations. It joins both the order history and the invoice history because
     * manageInvoice relabels an order's history row as a ticket carrying the invoice number.
     * Returns false when no such payment exists.
     */
    public boolean activateCDS_LastPayment() {

        String	lQuery = "SELECT DISTINCT PAYMENT.*  "+
                "FROM PAYMENT  "+
                "INNER JOIN ORDERS ON ORDNOORDER = PAYNOORDER AND ORDND2TYPE <> '"+myContext.getString(R.string.Mode_CreateOrder_SharedOp) +"' "+

                " LEFT JOIN STOREHISTO AS HistoOrders ON HistoOrders.SHIOPERATION = '"+ _myRes.getString(R.string.mobilStoreOperation_Order) +"' AND HistoOrders.SHIIDOPERATION = ORDNOORDER "+

                " LEFT JOIN INVOICE ON INVNOINVOICE = ORDINVOICED "+
                " LEFT JOIN STOREHISTO AS HistoInvoice ON HistoInvoice.SHIOPERATION = '"+ _myRes.getString(R.string.mobilStoreOperation_Ticket) +"' AND HistoInvoice.SHIIDOPERATION = INVINVOICENUMBER "+

                " WHERE HistoOrders.SHIIDSTATE = "+getIdOpenedStore()+" "+
                "OR HistoInvoice.SHIIDSTATE = "+getIdOpenedStore()+" " +
                "ORDER BY PAYNUMPAYMENT DESC LIMIT 1";

        Cursor  lCursor         = myDataBase.rawQuery(lQuery ,null);
        // The cursor is handed to lazyFill when there is a row and closed here otherwise.
        boolean lExistPayment   = (lCursor.getCount() > 0);

        if (lExistPayment)
            myCDS_Payement.lazyFill(lCursor);
        else
            lCursor.close();

        return lExistPayment;
    }

    /**
     * Loads the order's payments for display. MONTANT_PAYMENT shows the tendered amount for cash
     * and the booked amount for other modes. Example: 20 given in cash for 12.40 shows 20.
     */
    public void activateCDSPayment(int pNumOrder) {
		String	lSqlQuery = "SELECT PAYCONTREPARTIE, PAYPAYMENTTTCCUR, CPADESIGNATION AS PAYDESIGNATION, PAYTOTALPAYMENTESP, PAYRENDUMONNAIE, "+
                "CASE "+
                " WHEN (PAYCONTREPARTIE == '"+ ContextND2.getInstance(myContext).myMobilStoreCodePaymentEsp +"' ) THEN PAYTOTALPAYMENTESP "+
                " ELSE PAYPAYMENTTTCCUR  "+
                " END  AS MONTANT_PAYMENT "+
                "FROM PAYMENT "+
                "LEFT JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM = PAYMENT.PAYCONTREPARTIE "+
                "WHERE PAYNOORDER= '"+pNumOrder+"'";

		Cursor  lCursor = myDataBase.rawQuery(lSqlQuery, null);
		myCDS_PayementInfo.lazyFill(lCursor);
	}

	/**
	 * permet de savoir si le client dont le code est passé en paramètre est interdit.
	 * @param pNoCust
	 * @return true si le client est interdit, faux sinon
	 */
	public boolean isCustomerForbidden(int pNoCust)
	{
        // A customer is forbidden only when CUSFORBIDDEN equals "oui" in any letter case; a
        // customer number that matches no row returns false.
        final String MY_QUERY = "SELECT CUSNOCUSTOMER, CUSFORBIDDEN FROM CUSTOMER WHERE CUSNOCUSTOMER= '"+pNoCust+"';";
        final Cursor cursor   = myDataBase.rawQuery(MY_QUERY, null);

        boolean result = cursor.moveToNext();

        if (result) {
            result = "oui".equalsIgnoreCase(cursor.getString(1));
            cursor.close();
        }

        return result;
    }

	/**
	 * In-memory dataset whose field names match the aliases selected in activateCDSPayment.
	 */
	private void createCDS_PayementInfo() {
		myCDS_PayementInfo = new ClientDataSet(myContext);

		myCDS_PayementInfo.myFieldsDef.add(new FieldDef("PAYPAYMENTTTCCUR", 2, DataTypeField.dtfFloat));
		myCDS_PayementInfo.myFieldsDef.add(new FieldDef("PAYRENDUMONNAIE", 2, DataTypeField.dtfFloat));
		myCDS_PayementInfo.myFieldsDef.add(new FieldDef("PAYTOTALPAYMENTESP", 2, DataTypeField.dtfFloat));
		myCDS_PayementInfo.myFieldsDef.add(new FieldDef("PAYCONTREPARTIE", DataTypeField.dtfString));
		myCDS_PayementInfo.myFieldsDef.add(new FieldDef("PAYDESIGNATION", DataTypeField.dtfString));
		myCDS_PayementInfo.myFieldsDef.add(new FieldDef("MONTANT_PAYMENT", 2, DataTypeField.dtfFloat));
	}

    /**
     * Returns an empty string when the article does not exist; the designation uses the same
     * expression and joins as addTicketLine.
     */
    public String getDesignationArticle(int pNoArticle)
	{
        String lResult = "";

        fillDesAndJoinsArticlesCmd();

		// Requête sur la base SQL
		String CMD_QUERY = "SELECT " +_myDesArticleCmd+ " as PRESENTATIONARTICLE FROM ARTICLE " +
                    _myJoinsForDesArticle +
		            "WHERE ARTNOARTICLE = " + pNoArticle +
                    " ORDER BY ARTNOARTICLE";

        final Cursor cursor = myDataBase.rawQuery(CMD_QUERY, null);

        if (cursor.moveToNext()) {
            lResult = cursor.getString(0);
            cursor.close();
        }

		return lResult;
	}

    /**
     * A cheque number of 0 is always rejected. With fidelity enabled, the number must exist as an
     * exit ('SOR') movement, must not be linked to a different payment, and its exit value must
     * cover the payment amount. With fidelity disabled, any non-zero number passes.
     */
    void testPaymentFidelity() throws CustomErrorInvalidData {

        int     lNoCheque           = myCDS_Payement.fieldByName("PAYNOFIDELITYCHEQUE").asInteger();
        Date    lPayDate            = null;

        if (lNoCheque == 0) {
            throw new CustomErrorInvalidData(_myRes.getString(R.string.error_msg_chequeMustInserted));
        } else {

            if (isFidelityEnabled()) {

                String  lCMD        = "SELECT * FROM FIDELITY WHERE FIDNOFIDELITY="+ lNoCheque +" AND FIDTYPEMOUVEMENT='SOR'";
                Cursor  lCursor     = myDataBase.rawQuery(lCMD, null);

                if (lCursor.moveToNext()) {
                    int     lFidNumPay      = lCursor.getInt(lCursor.getColumnIndex("FIDNUMPAYMENT"));
                    int     lFidNoSocaux    = lCursor.getInt(lCursor.getColumnIndex("FIDNOSOCAUX"));
                    float   lFidExitValue   = lCursor.getFloat(lCursor.getColumnIndex("FIDEXITVALUE"));
                    String  lFidDateSqlite  = lCursor.getString(lCursor.getColumnIndex("FIDDATEVALIDITY"));
                    Date    lFidDate        = Utils.getDateFromSqliteDateFormat(myContext, lFidDateSqlite);

                    // Example: a cheque linked to payment 12 of company 1 is rejected for payment
                    // 15 but accepted when payment 12 itself is re-posted. FIDNUMPAYMENT 0 means
                    // the cheque is free.
                    if (lFidNumPay != 0 && (lFidNumPay != myCDS_Payement.fieldByName("PAYNUMPAYMENT").asInteger() || lFidNoSocaux != myCDS_Payement.fieldByName("PAYNOSOCAUX").asInteger())) {
                        throw new CustomErrorInvalidData(_myRes.getString(R.string.error_msg_chequeAlreadyExist));
                    } else if (lFidExitValue < myCDS_Payement.fieldByName("PAYPAYMENTTTCCUR").asFloat()) {

                        final String lMsg = _myRes.getString(R.string.error_msg_chequeMontantPart1) + " (" + lFidExitValue + ") " + _myRes.getString(R.string.error_msg_chequeMontantPart2);
                        throw new CustomErrorInvalidData(lMsg);
                    }

                    lPayDate = Utils.getDateFromSqliteDateFormat(myContext, myCDS_Payement.fieldByName("PAYDATEPAYMENT").asDate());

                    // An expiry before the payment date only shows a dialog; the method then
                    // returns normally and the post goes on.
                    if (lFidDate.compareTo(lPayDate) == -1) {

                        final String lMsg = _myRes.getString(R.string.msg_error_chequeExpiredPart1) + ", (" + lFidDate + ") " + _myRes.getString(R.string.msg_error_chequeExpiredPart2);
                        new AlertDialog.Builder(myContext)
                                .setTitle(R.string.lab_title_Information)
                                .setMessage(lMsg)
                                .setPositiveButton(R.string.bt_alertbox_yes, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try{
                                            throw new CustomErrorForAbort(lMsg);
                                        }
                                        catch (CustomErrorForAbort customErrorForAbort) {
                                            customErrorForAbort.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.bt_alertbox_no, null)
                                .show();
                    }

                    lCursor.close();
                } else {
                    throw new CustomErrorInvalidData(_myRes.getString(R.string.msg_error_chequeNotExist));
                }
            }
        }
    }

    /**
     * When the cheque exists, fills the payment row with its number and its exit value as the
     * amount, and returns true. An unknown number shows a short toast and returns false. With
     * fidelity disabled, it returns false without touching the row.
     */
    public boolean testIsNoChequeExist(int pNoCheque) {
        boolean lIsNoChequeExist = false;

        if (isFidelityEnabled()) {

            String lCMD = "SELECT * FROM FIDELITY WHERE FIDNOFIDELITY="+pNoCheque +" AND FIDTYPEMOUVEMENT='SOR'";

            Cursor lCursor = myDataBase.rawQuery(lCMD, null);

            lIsNoChequeExist = (lCursor.moveToNext());

            if (lIsNoChequeExist) {
                myCDS_Payement.fieldByName("PAYNOFIDELITYCHEQUE").set_IntegerValue(pNoCheque);
                myCDS_Payement.fieldByName("PAYPAYMENTTTCCUR").set_FloatValue(lCursor.getFloat(lCursor.getColumnIndex("FIDEXITVALUE")));
                lCursor.close();
            } else {
                Toast.makeText(myContext, _myRes.getString(R.string.msg_error_chequeNotExist), Toast.LENGTH_SHORT).show();
            }
        }

        return lIsNoChequeExist;
    }

    /**
     * Acts only when the cheque number changed during this edit: the new cheque is linked to this
     * payment's number and company, and the previous one is released to 0. Example: switching from
     * 101 to 205 links 205 and resets 101.
     */
    private void handlePaymentFidelityAfterPost() throws CustomErrorInvalidData {

        if (isFidelityEnabled()) {
            final int lNoCheque = myCDS_Payement.fieldByName("PAYNOFIDELITYCHEQUE").asInteger();

            // Si le numéro de cheque fidélité n'est pas le même que le précedant
            if (lNoCheque != _myOldPayNoFidelityCheque) {

                if (lNoCheque != 0) {

                    final int lFidNumPay = myCDS_Payement.fieldByName("PAYNUMPAYMENT").asInteger();
                    final int lFidNoSoc  = myCDS_Payement.fieldByName("PAYNOSOCAUX").asInteger();
                    final int lFidNoFid  = myCDS_Payement.fieldByName("PAYNOFIDELITYCHEQUE").asInteger();

                    String lCMDUpdateMvt = "UPDATE FIDELITY SET FIDNUMPAYMENT = "+lFidNumPay+", FIDNOSOCAUX  = "+lFidNoSoc+"  where FIDNOFIDELITY = "+lFidNoFid;
                    myDataBase.execSQL(lCMDUpdateMvt);
                }

                if (_myOldPayNoFidelityCheque != 0) {

                    final int lFidNumPay = 0;
                    final int lFidNoSoc  = 0;
                    final int lFidNoFid  = _myOldPayNoFidelityCheque;

                    String lCMDUpdateMvt = "UPDATE FIDELITY SET FIDNUMPAYMENT = "+lFidNumPay+", FIDNOSOCAUX  = "+lFidNoSoc+"  where FIDNOFIDELITY = "+lFidNoFid;
                    myDataBase.execSQL(lCMDUpdateMvt);
                }
            }
        }
    }

    /**
     * Retourner le type de la commande en cours
     * @return
     */
    public String getOperationType() {
        Resources   lRes            = myContext.getResources();
        String      lResult         = "";
        String      lOperationType  = myCDS_Order.fieldByName("ORDND2TYPE").asString();
        final int   lNoOrder        = myCDS_Order.fieldByName("ORDNOORDER").asInteger();

        if (lRes.getString(R.string.Mode_CreateOrder_MobilStore_PendingTicket).equals(lOperationType)) {
            lResult = lRes.getString(R.string.MobilStore_Operation_PendingTicket)+" n° "+lNoOrder;
        }
        else if (lRes.getString(R.string.Mode_CreateOrder_MobilStore_Ticket).equals(lOperationType)) {
            if (myCDS_Order.fieldByName("ORDBALANCE").asFloat() != 0 ) {
                lResult = lRes.getString(R.string.MobilStore_Operation_TicketNotBalanced)+" n° "+lNoOrder;
            }
            else {
                final int lInvoiceNumber = getInvoiceNumber(myCDS_Order.fieldByName("ORDINVOICED").asInteger());

                lResult = lRes.getString(R.string.MobilStore_Operation_Ticket)+" n° "+((lInvoiceNumber == 0)? lNoOrder: lInvoiceNumber);
            }
        }
        else if (lRes.getString(R.string.Mode_CreateOrder_MobilStore_Order).equals(lOperationType)) {
            lResult = myCDS_Order.fieldByName("ORDTYPE").asString()+" n° "+lNoOrder;
        }
        else if (lRes.getString(R.string.Mode_CreateOrder_SharedOp).equals(lOperationType)) {
            lResult = lRes.getString(R.string.MobilStore_Operation_SharedOp)+" n° "+lNoOrder;
        }

        return lResult;
    }

    /**
     * Reads the current order line's article, so myCDS_OrderLine must be positioned; returns an
     * empty string when the article has no matching sales unit.
     */
    public String getUnVteForCurrentOrderLine() {

        String  lQuery  = "SELECT UNVDESIGNATION  "+
                "FROM UNITEVENTE "+
                "INNER JOIN ARTICLE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE "+
                "WHERE ARTNOARTICLE = "+myCDS_OrderLine.fieldByName("ODLNOARTICLE").asInteger();

        String      lUnVte  = "";
        Cursor      lCursor = myDataBase.rawQuery(lQuery, null);

        if (lCursor.moveToNext()) {
            lUnVte = lCursor.getString(0);
            lCursor.close();
        }

        return lUnVte;
    }

    /**
     * Returns an empty string when the current line's article is not found.
     */
    public String getBarcodeForCurrentOrderLine() {

        String lQuery = "SELECT ARTBARCODE  "+
                "FROM ARTICLE "+
                " WHERE ARTNOARTICLE = "+myCDS_OrderLine.fieldByName("ODLNOARTICLE").asInteger();

        String      lBarcode    = "";
        Cursor      lCursor     = myDataBase.rawQuery(lQuery, null);

        if (lCursor.moveToNext()) {
            lBarcode = lCursor.getString(0);
            lCursor.close();
        }

        return lBarcode;
    }

    /**
     * Joins the four address columns of the delivery row of the current line's order, each
     * followed by a newline; returns an empty string when there is no delivery row.
     */
    public String getDeliveryAdress() {

        String  lQuery  = "SELECT DEOADDRESS1, DEOADDRESS2, DEOZIPCODE, DEOCITY  "+
                "FROM DELIVERYORDER "+
                " WHERE DEONOORDER = "+myCDS_OrderLine.fieldByName("ODLNOORDER").asInteger();

        String      lDeliveryAdress     = "";
        Cursor      lCursor             = myDataBase.rawQuery(lQuery, null);

        if (lCursor.moveToNext()) {
            lDeliveryAdress = lCursor.getString(0) + "\n" +
                    lCursor.getString(1) + "\n" +
                    lCursor.getString(2) + "\n" +
                    lCursor.getString(3) +"\n";

            lCursor.close();
        }

        return lDeliveryAdress;
    }

    /**
     * Créer le CDS de d'annulation du ticket
     */
    private void createCDSCancelOrderDetails() {
        // In-memory holder for the header values of the order being cancelled, read once by
        // cancelTicket.
        myCDS_CancelOrderDetails = new ClientDataSet(myContext);
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDPORT", DataTypeField.dtfString));
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDSCALEPORTCODE", DataTypeField.dtfString));
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDPORTTYPE", DataTypeField.dtfString));
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDDISCOUNT", DataTypeField.dtfFloat));
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDPORTRATE", DataTypeField.dtfFloat));
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDDISCOUNTTYPE", DataTypeField.dtfString));
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDESCOMPTERATE", DataTypeField.dtfFloat));
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDESCOMPTETYPE", DataTypeField.dtfString));
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDINVOICECHARGESVALUECUR", DataTypeField.dtfFloat));
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDCUSCAT", DataTypeField.dtfString));
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDVALUEPORTHT", DataTypeField.dtfFloat));
        myCDS_CancelOrderDetails.myFieldsDef.add(new FieldDef("ORDVALUEPORTTTC", DataTypeField.dtfFloat));
    }

    /**
     * Reverser les lignes de commandes en valeurs négatives
     *
     * @param pNoOrderToCancel
     */
    public void cancelTicket(int pNoOrderToCancel) {


//      Information "plat" de la commande à transformer en nature négative
        if (myCDS_CancelOrderDetails == null) createCDSCancelOrderDetails();
        // The previous cancellation's values are cleared so the header read below comes only from
        // pNoOrderToCancel.
        if (!myCDS_CancelOrderDetails.isEmpty()) myCDS_CancelOrderDetails.clear();

        String lSqlQuery = "SELECT ORDNOORDER, ORDPORT,ORDSCALEPORTCODE,ORDPORTTYPE,ORDPORTRATE,ORDDISCOUNT,ORDDISCOUNTTYPE, ORDESCOMPTERATE,ORDESCOMPTETYPE,ORDINVOICECHARGESVALUECUR,ORDCUSCAT, ORDVALUEPORTHT, ORDVALUEPORTTTC " +
                " FROM ORDERS " +
                " WHERE ORDNOORDER = " + pNoOrderToCancel;

        Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);

        myCDS_CancelOrderDetails.lazyFill(lCursor);

        ///////////////////////// REVERSEMENT DETAIL COMMANDE //////////////////////////////////////////////////////////////////////

        myCDS_Order.Edit();
        // The flag is raised before any payment is entered, so onBeforePost reverses its balance
        // check for this negative ticket; a fully settled payment lowers it again.
        myIsCancelTicket = true;

        // Port amounts are negated while their codes, type and rate are copied unchanged.
        myCDS_Order.fieldByName("ORDPORT").set_StringValue(myCDS_CancelOrderDetails.fieldByName("ORDPORT").asString());
        myCDS_Order.fieldByName("ORDVALUEPORTHT").set_FloatValue(myCDS_CancelOrderDetails.fieldByName("ORDVALUEPORTHT").asFloat() * -1f);
        myCDS_Order.fieldByName("ORDVALUEPORTTTC").set_FloatValue(myCDS_CancelOrderDetails.fieldByName("ORDVALUEPORTTTC").asFloat() * -1f);
        myCDS_Order.fieldByName("ORDSCALEPORTCODE").set_StringValue(myCDS_CancelOrderDetails.fieldByName("ORDSCALEPORTCODE").asString());
        myCDS_Order.fieldByName("ORDPORTTYPE").set_StringValue(myCDS_CancelOrderDetails.fieldByName("ORDPORTTYPE").asString());
        myCDS_Order.fieldByName("ORDPORTRATE").set_FloatValue(myCDS_CancelOrderDetails.fieldByName("ORDPORTRATE").asFloat());

        String lDiscountType = myCDS_CancelOrderDetails.fieldByName("ORDDISCOUNTTYPE").asString();
        float lDiscount = myCDS_CancelOrderDetails.fieldByName("ORDDISCOUNT").asFloat();
        myCDS_Order.fieldByName("ORDDISCOUNTTYPE").set_StringValue(lDiscountType);
        // Discounts and escompte of type "R" are copied as they are; other types are negated.
        // Example: type R 5 stays 5, another type 10 becomes -10.
        myCDS_Order.fieldByName("ORDDISCOUNT").set_FloatValue(lDiscountType.equals("R") ? lDiscount : lDiscount * -1f);

        String lEscompteType = myCDS_CancelOrderDetails.fieldByName("ORDESCOMPTETYPE").asString();
        float lEscompteRate = myCDS_CancelOrderDetails.fieldByName("ORDESCOMPTERATE").asFloat();
        myCDS_Order.fieldByName("ORDESCOMPTETYPE").set_StringValue(lEscompteType);
        myCDS_Order.fieldByName("ORDESCOMPTERATE").set_FloatValue(lEscompteType.equals("R") ? lEscompteRate : lEscompteRate * -1f);

        // Invoice charges and customer category are copied without a sign change; the category
        // then decides HT or TTC prices in attachOrderline.
        myCDS_Order.fieldByName("ORDINVOICECHARGESVALUECUR").set_FloatValue(myCDS_CancelOrderDetails.fieldByName("ORDINVOICECHARGESVALUECUR").asFloat());
        myCDS_Order.fieldByName("ORDCUSCAT").set_StringValue(myCDS_CancelOrderDetails.fieldByName("ORDCUSCAT").asString());

        myCDS_Order.Post();

        ///////////////////////// REVERSEMENT ARTICLE //////////////////////////////////////////////////////////////////////

        attachOrderline(pNoOrderToCancel);
    }

    /**
     * Inverser le signe des lignes d'article
     * @param pNoOrderToCancel
     */
    private void attachOrderline(int pNoOrderToCancel) {

        String lSqlQuery = "SELECT ODLNOARTICLE, ODLQUANTITYORDER, ODLHTCURUPRICE, ODLTTCCURUPRICE, ODLDISCOUNT, ODLPRICECOLUMNREF, "+
                " ODLLOCK,ODLTVACODE,ODLWHYFREE,ODLARTDESIGN "+
                " FROM ORDERLINE WHERE ODLNOORDER = " + pNoOrderToCancel;

        final Cursor lCursor = myDataBase.rawQuery(lSqlQuery, null);
        
        if (lCursor.getCount() != 0) {
        	
            myCDS_Order.Edit();

            while (lCursor.moveToNext()) {

                int		lNoArticle	    = lCursor.getInt(lCursor.getColumnIndex("ODLNOARTICLE"));
                String  lDesgArticle	= lCursor.getString(lCursor.getColumnIndex("ODLARTDESIGN"));

                float lPrice;

                // Article 9996 is given a forced zero price here and a zero quantity at
                // validation.
                if (lNoArticle == 9996) {
                    initOrderLineForInsert(lNoArticle, lDesgArticle, 0,0,0f);
                } else {
                    initOrderLineForInsert(lNoArticle, lDesgArticle, 0,0,null);
                }

                // Récupère le prix en fonction du type de la caté tarif
                if (myCDS_Order.fieldByName("ORDCUSCAT").asString().equals("DET")) {
                    lPrice = lCursor.getFloat(lCursor.getColumnIndex("ODLTTCCURUPRICE"));
                }
                else {
                    lPrice = lCursor.getFloat(lCursor.getColumnIndex("ODLHTCURUPRICE"));
                }

                // Price column, lock and VAT code are copied from the original line before
                // validation, so the new line is valued with them.
                myCDS_OrderLine.fieldByName("ODLPRICECOLUMNREF").set_IntegerValue(lCursor.getInt(lCursor.getColumnIndex("ODLPRICECOLUMNREF")));
                // Reprend le verrouillage du prix de la ligne d'origine
                myCDS_OrderLine.fieldByName("ODLLOCK").set_IntegerValue(lCursor.getInt(lCursor.getColumnIndex("ODLLOCK")));
                myCDS_OrderLine.fieldByName("ODLTVACODE").set_StringValue(lCursor.getString(lCursor.getColumnIndex("ODLTVACODE")));

                if (lNoArticle == 9996) {
                    validateNewOrderLine(0f, 0f, 0f, lDesgArticle, "");
                } else {
                    validateNewOrderLine(lCursor.getFloat(lCursor.getColumnIndex("ODLQUANTITYORDER")) * -1f, lPrice, lCursor.getFloat(lCursor.getColumnIndex("ODLDISCOUNT")), lDesgArticle, lCursor.getString(lCursor.getColumnIndex("ODLWHYFREE")));
                }
            }

            myCDS_Order.Post();
            lCursor.close();
            
        }
    }

    /**
     * Bound to STORESTATE with no insert list; updates write state, close date and export flag
     * keyed on OLD_SSTIDSTATE. Editing a row stamps the tablet id into SSTSTORENAME.
     */
    public void createCDS_State() {

        myCDS_State = new ClientDataSet(myContext, myDataBase);
        myCDS_State.mySqlTable = "STORESTATE";

        myCDS_State.myFieldsToUpdate = new String[] {"SSTSTATE", "SSTDATECLOSE","SSTISEXPORTED"};

        myCDS_State.myWhereClauseUpdate = "SSTIDSTATE = ?";
        myCDS_State.myFieldsWhereClauseUpdate = new String[]{"OLD_SSTIDSTATE"};

        myCDS_State.myFieldsDef.add(new FieldDef("SSTIDSTATE", DataTypeField.dtfInteger));
        myCDS_State.myFieldsDef.add(new FieldDef("SSTSTATE", DataTypeField.dtfString));
        myCDS_State.myFieldsDef.add(new FieldDef("SSTDATECLOSE", DataTypeField.dtfDateTime));
        myCDS_State.myFieldsDef.add(new FieldDef("SSTUSER", DataTypeField.dtfString));
        myCDS_State.myFieldsDef.add(new FieldDef("SSTISEXPORTED", DataTypeField.dtfInteger));
        myCDS_State.myFieldsDef.add(new FieldDef("SSTSTORENAME", DataTypeField.dtfString));

        myCDS_State.setOnClientDataSetListener(new OnClientDataSetListener() {
            @Override
            public void onBeforeEdit() throws CustomError, CustomErrorInvalidData {
                super.onBeforeEdit();

                myCDS_State.fieldByName("SSTSTORENAME").set_StringValue(ContextND2.getInstance(myContext).getMyIdTablet());
            }
        });
    }

    /**
     * Builds the dataset on first use and loads every session whose state is the opened label.
     */
    public void activateCDS_State() {

        if (myCDS_State == null) createCDS_State();

        String  MY_QUERY    = "SELECT * FROM STORESTATE WHERE SSTSTATE = '"+_myRes.getString(R.string.mobilStoreOpened) +"'";
        Cursor  lCursor     = myDataBase.rawQuery(MY_QUERY, null);
        myCDS_State.lazyFill(lCursor);

    }

    /**
     * Allocates a new order number, then reads the same file three times for the ORDERS, ORDERLINE
     * and PAYMENT sections. Any error is rethrown with an "Error : " prefix, and rows posted by
     * earlier passes stay posted.
     */
    public void importTicket(String pFullPath) throws Exception
    {
        try {
	        myNoOrder = GiveSecureId("ORDERS", "ORDNOORDER", ContextND2.getInstance(myContext).myObjectUser.getLoginUser());

	        // Each section starts at the header line containing its first argument and ends at the
	        // line containing the next section's key. PAYMENT has no end key and runs to a blank
	        // line or the end of the file.
	        importTicketFromFile(pFullPath, "ORDERS", "ORDNOORDER", "ODLNOORDER");
	        importTicketFromFile(pFullPath, "ORDERLINE", "ODLNOORDER", "PAYNUMPAYMENT");
	        importTicketFromFile(pFullPath, "PAYMENT", "PAYNUMPAYMENT","");
        }
        catch (Exception e){
	        String lMsg  = "Error : "+e.getMessage();
			throw new Exception(lMsg);
        }
    }

	/**
	 * Copies every order field whose name appears in the header, except ORDNOORDER and
	 * ORDENTRYDATE, which keep the values set by Append. The status is forced to 0. Example:
	 * header ORDTYPE;ORDPORT with values A;B sets those two fields.
	 */
	private void importCurrentLineToCDSOrder(List<String> pListOfFields, List<String> pListOfFieldValues){

		myCDS_Order.Append();
		final ArrayList<FieldDef> lListOfFieldDef = myCDS_Order.myFieldsDef;
        for (FieldDef lFieldDef : lListOfFieldDef) {
            String lFieldCDSName = lFieldDef.myFieldName;

            if (!lFieldCDSName.equals("ORDNOORDER") && !lFieldCDSName.equals("ORDENTRYDATE")) {

                int lIdx = pListOfFields.indexOf(lFieldCDSName);

                if (lIdx != -1)
                    myCDS_Order.fieldByName(lFieldCDSName).set_StringValue(pListOfFieldValues.get(lIdx));
            }
        }

        myCDS_Order.fieldByName("ORDSTATUS").set_IntegerValue(0);
		myCDS_Order.Post();
	}

	/**
	 * Keeps the line number generated by Append and attaches the line to the new order, since the
	 * file's own ODLNOORDERLINE and ODLNOORDER would otherwise overwrite them.
	 */
	private void importCurrentLineToCDSOrderLine(List<String> pListOfFields, List<String> pListOfFieldValues){
		myCDS_OrderLine.Append();
		final int lNoOrderLine = myCDS_OrderLine.fieldByName("ODLNOORDERLINE").asInteger();
		final ArrayList<FieldDef> lListOfFieldDef = myCDS_OrderLine.myFieldsDef;
		for (FieldDef lFieldDef : lListOfFieldDef) {
			String lFieldCDSName = lFieldDef.myFieldName;
			final int lIdx = pListOfFields.indexOf(lFieldCDSName);

			if (lIdx != -1)
				myCDS_OrderLine.fieldByName(lFieldCDSName).set_StringValue(pListOfFieldValues.get(lIdx));
		}

		myCDS_OrderLine.fieldByName("ODLNOORDER").set_IntegerValue(myNoOrder);
		myCDS_OrderLine.fieldByName("ODLNOORDERLINE").set_IntegerValue(lNoOrderLine);
		myCDS_OrderLine.Post();

		// Historise uniquement lors de l'insertion de la première ligne de la commande
		if (myCDS_OrderLine.getRowCount() == 1) {
			final int lIdHisto = GiveSecureId("STOREHISTO", "SHIIDHISTO", ContextND2.getInstance(myContext).myObjectUser.getLoginUser());
            ObjectStore.insertHisto(myContext, myDataBase, lIdHisto, _myRes.getString(R.string.mobilStoreOperation_Order), getIdOpenedStore(), myNoOrder);
        }
	}

	/**
	 * Keeps the payment number generated by Append and links the payment to the new order,
	 * overriding the file's values.
	 */
	private void importCurrentLineToCDSPayment(List<String> pListOfFields, List<String> pListOfFieldValues){
		myCDS_Payement.Append();
		final int lNumPayment = myCDS_Payement.fieldByName("PAYNUMPAYMENT").asInteger();
		final ArrayList<FieldDef> lListOfFieldDef = myCDS_Payement.myFieldsDef;
		for (FieldDef lFieldDef : lListOfFieldDef) {
			String lFieldCDSName = lFieldDef.myFieldName;
			final int lIdx = pListOfFields.indexOf(lFieldCDSName);

			if (lIdx != -1)
				myCDS_Payement.fieldByName(lFieldCDSName).set_StringValue(pListOfFieldValues.get(lIdx));
		}

		myCDS_Payement.fieldByName("PAYNOORDER").set_IntegerValue(myNoOrder);
		myCDS_Payement.fieldByName("PAYNUMPAYMENT").set_IntegerValue(lNumPayment);
		myCDS_Payement.Post();
	}

	/**
	 * Reads the file as windows-1252. The first loop skips lines until it reaches the header that
	 * contains pFieldNameStartLine; the second loop imports data lines against that header. A
	 * blank line ends either loop.
	 */
	private void importTicketFromFile(String pfileName, String pNameTable, String pFieldNameStartLine, String pFieldNameEndLine) throws Exception
	{
        final FileInputStream lFileInputStream = new FileInputStream(pfileName);
        final InputStreamReader lInputStreamReader = new InputStreamReader(lFileInputStream, Charset.forName("windows-1252"));

        String lCurrentLine = null;

		try {
            BufferedReader  buffer = new BufferedReader(lInputStreamReader);
			String          line;
            List<String>    lServerColumns = null;

            // Example: for ORDERLINE, lines are skipped up to the one listing ODLNOORDER, and data
            // lines follow until the header containing PAYNUMPAYMENT.
            while ((line = buffer.readLine()) != null && !line.equals("")) {

                lServerColumns = Utils.fastDecompose(line, SQL_SEPARATOR);

                if (lServerColumns.contains(pFieldNameStartLine))
                    break;
            }

            try {
			while ((line = buffer.readLine()) != null && !line.equals("")) {
				lCurrentLine = line;
				final List<String> lStrDecompose = Utils.fastDecompose(line, SQL_SEPARATOR);

                // No header read means nothing is imported for this table.
                if (lServerColumns == null || lServerColumns.size() == 0)
                    break;

				// Payment rows are checked before the end marker, so that pass, whose end key is
				// empty, imports every following line.
				if (pFieldNameStartLine.equals("PAYNUMPAYMENT"))
					importCurrentLineToCDSPayment(lServerColumns, lStrDecompose);

				else if (lStrDecompose.contains(pFieldNameEndLine))
					break;

				else if (pFieldNameStartLine.equals("ORDNOORDER"))
					importCurrentLineToCDSOrder(lServerColumns, lStrDecompose);

				else if (pFieldNameStartLine.equals("ODLNOORDER"))
					importCurrentLineToCDSOrderLine(lServerColumns, lStrDecompose);


			}
            } finally {
                buffer.close();
            }
		} catch (Exception e){

			// The message names the table and, once a data line was read, the last line read, to
			// locate the faulty record.
			String lMsg  = "Erreur sur la table "+pNameTable+" : "+e.getMessage();
            if (lCurrentLine != null) {
                lMsg += " : "+lCurrentLine;
            }
			throw new Exception(lMsg);
		}
	}

    /**
     * In-memory list of shared-operation files; only FILE_ID and FILE_NAME are filled by the
     * loader.
     */
    public void createCDS_SharedOperations() {

        myCDS_SharedOperations = new ClientDataSet(myContext);
        myCDS_SharedOperations.myFieldsDef.add(new FieldDef("FILE_ID", DataTypeField.dtfInteger));
        myCDS_SharedOperations.myFieldsDef.add(new FieldDef("FILE_NAME", DataTypeField.dtfString));
        myCDS_SharedOperations.myFieldsDef.add(new FieldDef("FILE_CLIENT_ID", DataTypeField.dtfDateTime));
        myCDS_SharedOperations.myFieldsDef.add(new FieldDef("FILE_BARCODE", DataTypeField.dtfString));
    }

    /**
     * Clears the list so the loader rebuilds it from the server listing.
     */
    public void activateCDS_ListSharedOp(String pFilter) throws Exception{
        myCDS_SharedOperations.clear();
        activateCDS_MoreListSharedOp(pFilter);
    }

    /**
     * Lists the files in the shared-operation export folder on the FTP server that match pFilter
     * and appends one row per file. FILE_ID restarts at 1 on each call. Errors are printed and
     * rethrown with their message only.
     */
    public void activateCDS_MoreListSharedOp(String pFilter) throws Exception{

        try {
            String 			    lDesPath 			= myContext.getString(R.string.Ftp_Rep_App) + myContext.getString(R.string.FTPExportFolder_SharedOp);
            final List<String>  lListOfFTPFiles 	= Utils.getFtpListFilesInDirectory(myContext, Utilitaires.getFtpParams(myContext), lDesPath, pFilter, true);
            int                 lSize               = lListOfFTPFiles.size();

            for (int i = 0; i < lSize; i++) {
                myCDS_SharedOperations.Append();
                myCDS_SharedOperations.fieldByName("FILE_ID").set_IntegerValue(i + 1);
                myCDS_SharedOperations.fieldByName("FILE_NAME").set_StringValue(lListOfFTPFiles.get(i));
                myCDS_SharedOperations.Post();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }

    }

    /**
     * Retourner la clé QR code de l'article
     * @param pNoArticle
     * @return
     */
    public String getQRCode(int pNoArticle) {
        // Returns an empty string when the article does not exist.
        String  lQRcode = "";
        String  lQuery  = "SELECT ARTQRCODEKEY FROM ARTICLE WHERE ARTNOARTICLE = " + pNoArticle;
        Cursor  lCursor = myDataBase.rawQuery(lQuery, null);

        if (lCursor.moveToNext()) {
            lQRcode = lCursor.getString(0);
            lCursor.close();
        }

        return lQRcode;
    }

    /**
     *
     * @param pNoOrder
     * @return true si l'opération comporte déjà des règlements
     */
    public boolean isOpeHasPayments(int pNoOrder) {
        // True only when at least one PAYMENT row references the order.
        boolean lResult     = false;
        String  lQuery      = "SELECT COUNT(*) FROM PAYMENT WHERE PAYNOORDER = "+pNoOrder;
        Cursor  lCursor     = myDataBase.rawQuery(lQuery, null);

        if (lCursor.moveToNext()) {
            lResult = lCursor.getInt(0) > 0;
            lCursor.close();
        }

        return lResult;
    }

}
