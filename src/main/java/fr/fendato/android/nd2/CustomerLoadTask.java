/*
 * Loads one customer's data into tables held by the calling Act_Customer, then builds or refreshes
 * that activity's customer screen from those tables. doInBackground opens the customer, criteria
 * and invoice queries on the activity's CustomerDatabase and also loads deliveries and
 * correspondences. It returns "" on success or an error message. onPostExecute branches on that
 * string. On the first successful run it inflates the layout, binds views, sets button visibility
 * and listeners, and creates one helper object per table; later runs only refresh those helpers
 * and re-read the delivery fields, gated by the activity's mapInitialized flag. After either
 * branch it applies the user's panel-hiding settings, starts a MapRefreshTask and may raise an
 * alert when the remembered expedition matches a CPT account-style order.
 */
package fr.fendato.android.nd2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.button.MaterialButton;

import java.time.LocalDate;
import java.util.ArrayList;

import unnamed.FeatureFlags;
import unnamed.ClickAction;
import unnamed.DocumentSaveHandler;
import unnamed.DialogClickListener;
import unnamed.ClickActionListener;
import unnamed.GardenType;
import unnamed.MailActionListener;
import fr.fendato.android.utilitaires.Utilitaires;
import unnamed.SqlBuilder;
import unnamed.CustomerDatabase;
import unnamed.ErpSystem;
import unnamed.SignatureDialog;
import unnamed.MapReadyHandler;
import unnamed.AppUtils;
import unnamed.SelfRemovingLayoutListener;
import unnamed.DateUtils;
import unnamed.ClientDataSet;
import unnamed.MapHolder;
import unnamed.ConfigPackView;
import unnamed.AddressTask;
import unnamed.CustomerTaskRunner;
import unnamed.DatabaseHelper;
import unnamed.DatabaseProvider;
import unnamed.CustomerFieldFormatter;
import unnamed.DialogUtils;
import unnamed.ProgressMode;
import unnamed.ViewStateHolder;
import unnamed.BackgroundTask;
import unnamed.FreeModeClickListener;
import unnamed.MapRefreshTask;
import unnamed.PhoneActionListener;
import unnamed.DeliveryRadioListener;
import unnamed.TaskListController;
import unnamed.ListAdapterHolder;
import unnamed.MapActionListener;
import unnamed.CorrespondenceActionListener;
import unnamed.CustomerPicker;
import unnamed.AccessManager;
import unnamed.CustomerRight;
import unnamed.StringUtils2;
import unnamed.EditActionListener;
import unnamed.ClickActionHandler;

// Tâche qui charge et affiche la fiche client
public final class CustomerLoadTask extends BackgroundTask
{
    /**
     * Shared state lives on this activity, not on the task. Data tables, bound views, helper
     * objects and flags such as mapInitialized and orderIndex are all read and written through it,
     * so they survive from one run of the task to the next.
     */
    public final Act_Customer customerActivity;

    /**
     * Takes two activity references: context becomes the target whose fields are filled, and
     * progressContextwithProgress is handed to the base class together with the progress mode.
     * Passing customerNo 0 leaves the customer and criteria queries unfiltered. The delivery and
     * invoice queries still filter on 0.
     */
    public CustomerLoadTask(Act_Customer context, Act_Customer progressContextwithProgress, ProgressMode afficheProgession, int customerNo) {
        // The resource id passed to the base class is kept exactly as given; the base class
        // decides how it uses it.
        super(progressContextwithProgress, afficheProgession, 2132019417);
        customerActivity = context;
        // The id is written to the activity at construction, before onPreExecute and
        // doInBackground read it back. Any code that later reads customerActivity.customerId
        // therefore sees this task's customer.
        customerActivity.customerId = customerNo;
    }

    /**
     * Opens a SignatureDialog bound to the customer table loaded by doInBackground. customerData
     * must already exist, so this is only meaningful after a load has run. The DocumentSaveHandler
     * built from this task and 1 is attached as the dialog's document handler before the dialog is
     * shown.
     */
    public static void showSignatureDialog(CustomerLoadTask task) {
        Context context = task._myContext;
        ClientDataSet customerTable = task.customerActivity.customerData.customerTable;
        SignatureDialog dialog = new SignatureDialog(context);
        // Arguments are passed as they stand: no extra record, then false and true for the
        // dialog's own options.
        dialog.setup(context, customerTable, null, false, true);
        dialog.documentHandler = new DocumentSaveHandler(task, 1);
        dialog.show();
    }

    /**
     * Run after a position has been stored. It re-reads the customer table into the map holder,
     * shows a confirmation toast and marks the activity's data as changed. mapHolder is only
     * created on the first successful onPostExecute, so this depends on that having happened.
     */
    public static void onPositionSaved(CustomerLoadTask task) {
        Act_Customer customerActivity = task.customerActivity;
        customerActivity.mapHolder.refresh();
        AppUtils.showToast(task._myContext, customerActivity.getString(2132020029));
        customerActivity.dataChanged = true;
    }

    /**
     * Every query runs against the same CustomerDatabase instance, which is created on first use
     * and reused by later runs. Any exception, from SQL or otherwise, is caught and turned into a
     * message string. The caller therefore never sees a throw, and onPostExecute tells success
     * apart only by the empty string.
     */
    @Override public final String doInBackground(Object... params) {
        try {
            // The orderIds list is created once per activity. This method never clears it, so
            // earlier contents survive a reload.
            if (customerActivity.orderIds == null)
                customerActivity.orderIds = new ArrayList<>();
            if (customerActivity.customerData == null)
                customerActivity.customerData = new CustomerDatabase(_myContext);

            //--- Fiche client
            CustomerDatabase customerData = customerActivity.customerData;
            // Re-read from the activity, which the constructor set. This is the value that drives
            // every filter below.
            int customerId = customerActivity.customerId;
            // Each lookup table is LEFT JOINed, so a customer with a missing or unknown code still
            // returns its row, with null lookup columns. The "designation (code)" columns use
            // plain ||, and in SQLite any null operand makes the whole result null. A rep with
            // designation "North" and code "R1" gives "North (R1)", while an unknown code gives
            // null. NAMECUSTOMER wraps each part in coalesce, so null parts become empty strings
            // between the spaces. ZIPCITY does not, so a null zip code makes ZIPCITY null.
            String customerQuery = "SELECT CUSISNEWCUSTOMER,CUSNOCUSTOMER,CUSTYPE,CUSURL2,CUSCITY,CUSPLACEFUNCTIONCODE,CUSCUSTOMERCODE,CUSNOACCISE,CUSNOCVI,CUSTYPECUSFISC,TYPETITRE.PARCODEPARAM ||' ('||CUSTYPETITRE||')'  as TYPEANDCODETITRE,CUSURL,coalesce(CUSNAME, '') || ' ' || coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON,'')  || ' ' || coalesce(CUSZIPCODE, '') || ' ' || coalesce(CUSCITY,'') as NAMECUSTOMER, CUSZIPCODE||'  '||CUSCITY  as ZIPCITY, CUSCIVILITY, CUSCIVILITY.PARDESIGNATION AS CUSCIVLITYLIBEL, CUSSOCIALREASON, CUSNEEDEXPORT, CUSFIRSTNAME, CUSADDRESS1, CUSADDRESS2, CUSNAME, CUSEMAIL, CUSPHONE, CUSPORTABLEPHONE, CUSFAX , CUSPAYMENTONSTATEMENT,CUSLONGITUDE,CUSLATITUDE, coalesce(CUSINVACCOUNT,0) as CUSINVACCOUNT, CUSFREEDATE01,  COUNTRY.PARDESIGNATION as COUNTRY,  REP1.PARDESIGNATION ||' ('||CUSREPCODE||')'  as REPRESENTANDESCANDCODE,  REP2.PARDESIGNATION ||' ('||CUSREPCODE2||')'  as REPRESENTANDESCANDCODE2,  REP3.PARDESIGNATION ||' ('||CUSREPCODE3||')'  as REPRESENTANDESCANDCODE3,  REP4.PARDESIGNATION ||' ('||CUSREPCODE4||')'  as REPRESENTANDESCANDCODE4,  REP5.PARDESIGNATION ||' ('||CUSREPCODE5||')'  as REPRESENTANDESCANDCODE5,  REP6.PARDESIGNATION ||' ('||CUSREPCODE6||')'  as REPRESENTANDESCANDCODE6,  CUSCATEGORY.PARDESIGNATION ||' ('||CUSCATEGORYCODE ||')'  as CATEGORYANDCODE,  CUSCLAS.PARDESIGNATION ||' ('||CUSCLAS||')'  as CLASANDCLASCODE,  COSTIDENT.COSDESIGNATION as COST,  CUSCLUBFIDELITE, CUSDATECLUBFIDELITE, CUSNEWSLETTER, CUSDATENEWSLETTER FROM CUSTOMER left join COUNTRY on CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM left join CUSCIVILITY on CUSTOMER.CUSCIVILITY = CUSCIVILITY.PARCODEPARAM left join CUSCATEGORY on CUSTOMER.CUSCATEGORYCODE = CUSCATEGORY.PARCODEPARAM left join CUSCLAS on CUSTOMER.CUSCLAS = CUSCLAS.PARCODEPARAM left join REPRESENTANT AS REP1 on CUSTOMER.CUSREPCODE = REP1.PARCODEPARAM left join REPRESENTANT AS REP2 on CUSTOMER.CUSREPCODE2 = REP2.PARCODEPARAM left join REPRESENTANT AS REP3 on CUSTOMER.CUSREPCODE3 = REP3.PARCODEPARAM left join REPRESENTANT AS REP4 on CUSTOMER.CUSREPCODE4 = REP4.PARCODEPARAM left join REPRESENTANT AS REP5 on CUSTOMER.CUSREPCODE5 = REP5.PARCODEPARAM left join REPRESENTANT AS REP6 on CUSTOMER.CUSREPCODE6 = REP6.PARCODEPARAM left join COSTIDENT on CUSTOMER.CUSCOSTNUMBER = COSTIDENT.COSNOCOSTIDENT left join TYPETITRE on CUSTOMER.CUSTYPETITRE = TYPETITRE.PARCODEPARAM  ";
            // With customerId 0 no WHERE is added, and the table is opened over every customer.
            // onPostExecute then reads fields from whichever row the table is positioned on.
            if (customerId != 0) {
                customerQuery += " WHERE CUSNOCUSTOMER =" + customerId;
            }
            // Populates customerTable. MapHolder, AddressTask and ViewStateHolder are later built
            // on this table and refreshed from it, and onPostExecute reads CUSTYPE,
            // CUSISNEWCUSTOMER, CUSADDRESS1 and ZIPCITY from it directly.
            customerData.customerTable.open(customerQuery);

            //--- Adresses de livraison
            customerActivity.customerData.loadDeliveries(" WHERE CUSNOCUSTOMER = " + customerActivity.customerId);

            //--- Critères client et commande
            customerData = customerActivity.customerData;
            // Read again after the delivery load. The value comes from the same activity field, so
            // it is unchanged unless another caller wrote it in between.
            customerId = customerActivity.customerId;
            // Returns 25 customer criteria and 3 order criteria, each formatted as "designation
            // (code) " with a trailing space. Each is LEFT JOINed to its own lookup table, so an
            // empty criterion yields null for that column and does not drop the row.
            String criteriaQuery = "SELECT CUSCRITERIA1.PARDESIGNATION ||' ('|| CUSCRITERIA1.PARCODEPARAM ||') ' as CRITERIA1,  CUSCRITERIA2.PARDESIGNATION ||' ('|| CUSCRITERIA2.PARCODEPARAM ||') ' as CRITERIA2,  CUSCRITERIA3.PARDESIGNATION ||' ('|| CUSCRITERIA3.PARCODEPARAM ||') ' as CRITERIA3,  CUSCRITERIA4.PARDESIGNATION ||' ('|| CUSCRITERIA4.PARCODEPARAM ||') ' as CRITERIA4,  CUSCRITERIA5.PARDESIGNATION ||' ('|| CUSCRITERIA5.PARCODEPARAM ||') ' as CRITERIA5,  CUSCRITERIA6.PARDESIGNATION ||' ('|| CUSCRITERIA6.PARCODEPARAM ||') ' as CRITERIA6,  CUSCRITERIA7.PARDESIGNATION ||' ('|| CUSCRITERIA7.PARCODEPARAM ||') ' as CRITERIA7,  CUSCRITERIA8.PARDESIGNATION ||' ('|| CUSCRITERIA8.PARCODEPARAM ||') ' as CRITERIA8,  CUSCRITERIA9.PARDESIGNATION ||' ('|| CUSCRITERIA9.PARCODEPARAM ||') ' as CRITERIA9,  CUSCRITERIA10.PARDESIGNATION ||' ('|| CUSCRITERIA10.PARCODEPARAM ||') ' as CRITERIA10,  CUSCRITERIA11.PARDESIGNATION ||' ('|| CUSCRITERIA11.PARCODEPARAM ||') ' as CRITERIA11,  CUSCRITERIA12.PARDESIGNATION ||' ('|| CUSCRITERIA12.PARCODEPARAM ||') ' as CRITERIA12,  CUSCRITERIA13.PARDESIGNATION ||' ('|| CUSCRITERIA13.PARCODEPARAM ||') ' as CRITERIA13,  CUSCRITERIA14.PARDESIGNATION ||' ('|| CUSCRITERIA14.PARCODEPARAM ||') ' as CRITERIA14,  CUSCRITERIA15.PARDESIGNATION ||' ('|| CUSCRITERIA15.PARCODEPARAM ||') ' as CRITERIA15,  CUSCRITERIA16.PARDESIGNATION ||' ('|| CUSCRITERIA16.PARCODEPARAM ||') ' as CRITERIA16,  CUSCRITERIA17.PARDESIGNATION ||' ('|| CUSCRITERIA17.PARCODEPARAM ||') ' as CRITERIA17,  CUSCRITERIA18.PARDESIGNATION ||' ('|| CUSCRITERIA18.PARCODEPARAM ||') ' as CRITERIA18,  CUSCRITERIA19.PARDESIGNATION ||' ('|| CUSCRITERIA19.PARCODEPARAM ||') ' as CRITERIA19,  CUSCRITERIA20.PARDESIGNATION ||' ('|| CUSCRITERIA20.PARCODEPARAM ||') ' as CRITERIA20,  CUSCRITERIA21.PARDESIGNATION ||' ('|| CUSCRITERIA21.PARCODEPARAM ||') ' as CRITERIA21,  CUSCRITERIA22.PARDESIGNATION ||' ('|| CUSCRITERIA22.PARCODEPARAM ||') ' as CRITERIA22,  CUSCRITERIA23.PARDESIGNATION ||' ('|| CUSCRITERIA23.PARCODEPARAM ||') ' as CRITERIA23,  CUSCRITERIA24.PARDESIGNATION ||' ('|| CUSCRITERIA24.PARCODEPARAM ||') ' as CRITERIA24,  CUSCRITERIA25.PARDESIGNATION ||' ('|| CUSCRITERIA25.PARCODEPARAM ||') ' as CRITERIA25,  ORDCRITERIA1.PARDESIGNATION ||' ('|| ORDCRITERIA1.PARCODEPARAM||') ' as  CRITERIACOM1,  ORDCRITERIA2.PARDESIGNATION ||' ('|| ORDCRITERIA2.PARCODEPARAM ||') ' as CRITERIACOM2,  ORDCRITERIA3.PARDESIGNATION ||' ('|| ORDCRITERIA3.PARCODEPARAM ||') ' as CRITERIACOM3 FROM CUSTOMER left join CUSCRITERIA1 on CUSTOMER.CUSCRITERIA1 = CUSCRITERIA1.PARCODEPARAM left join CUSCRITERIA2 on CUSTOMER.CUSCRITERIA2 = CUSCRITERIA2.PARCODEPARAM left join CUSCRITERIA3 on CUSTOMER.CUSCRITERIA3 = CUSCRITERIA3.PARCODEPARAM left join CUSCRITERIA4 on CUSTOMER.CUSCRITERIA4 = CUSCRITERIA4.PARCODEPARAM left join CUSCRITERIA5 on CUSTOMER.CUSCRITERIA5 = CUSCRITERIA5.PARCODEPARAM left join CUSCRITERIA6 on CUSTOMER.CUSCRITERIA6 = CUSCRITERIA6.PARCODEPARAM left join CUSCRITERIA7 on CUSTOMER.CUSCRITERIA7 = CUSCRITERIA7.PARCODEPARAM left join CUSCRITERIA8 on CUSTOMER.CUSCRITERIA8 = CUSCRITERIA8.PARCODEPARAM left join CUSCRITERIA9 on CUSTOMER.CUSCRITERIA9 = CUSCRITERIA9.PARCODEPARAM left join CUSCRITERIA10 on CUSTOMER.CUSCRITERIA10 = CUSCRITERIA10.PARCODEPARAM left join CUSCRITERIA11 on CUSTOMER.CUSCRITERIA11 = CUSCRITERIA11.PARCODEPARAM left join CUSCRITERIA12 on CUSTOMER.CUSCRITERIA12 = CUSCRITERIA12.PARCODEPARAM left join CUSCRITERIA13 on CUSTOMER.CUSCRITERIA13 = CUSCRITERIA13.PARCODEPARAM left join CUSCRITERIA14 on CUSTOMER.CUSCRITERIA14 = CUSCRITERIA14.PARCODEPARAM left join CUSCRITERIA15 on CUSTOMER.CUSCRITERIA15 = CUSCRITERIA15.PARCODEPARAM left join CUSCRITERIA16 on CUSTOMER.CUSCRITERIA16 = CUSCRITERIA16.PARCODEPARAM left join CUSCRITERIA17 on CUSTOMER.CUSCRITERIA17 = CUSCRITERIA17.PARCODEPARAM left join CUSCRITERIA18 on CUSTOMER.CUSCRITERIA18 = CUSCRITERIA18.PARCODEPARAM left join CUSCRITERIA19 on CUSTOMER.CUSCRITERIA19 = CUSCRITERIA19.PARCODEPARAM left join CUSCRITERIA20 on CUSTOMER.CUSCRITERIA20 = CUSCRITERIA20.PARCODEPARAM left join CUSCRITERIA21 on CUSTOMER.CUSCRITERIA21 = CUSCRITERIA21.PARCODEPARAM left join CUSCRITERIA22 on CUSTOMER.CUSCRITERIA22 = CUSCRITERIA22.PARCODEPARAM left join CUSCRITERIA23 on CUSTOMER.CUSCRITERIA23 = CUSCRITERIA23.PARCODEPARAM left join CUSCRITERIA24 on CUSTOMER.CUSCRITERIA24 = CUSCRITERIA24.PARCODEPARAM left join CUSCRITERIA25 on CUSTOMER.CUSCRITERIA25 = CUSCRITERIA25.PARCODEPARAM left join ORDCRITERIA1 on CUSTOMER.CUSORDERCRITERIA1 = ORDCRITERIA1.PARCODEPARAM left join ORDCRITERIA2 on CUSTOMER.CUSORDERCRITERIA2 = ORDCRITERIA2.PARCODEPARAM left join ORDCRITERIA3 on CUSTOMER.CUSORDERCRITERIA3 = ORDCRITERIA3.PARCODEPARAM ";
            // Same rule as the customer query: 0 means no filter.
            if (customerId != 0) {
                criteriaQuery += " WHERE CUSNOCUSTOMER =" + customerId;
            }
            // Feeds ConfigPackView, which fills the complementary-information layout.
            customerData.criteriaTable.open(criteriaQuery);

            //--- Informations de facturation
            customerData = customerActivity.customerData;
            // Re-read before the invoice query, which needs the id concatenated into its SQL text.
            customerId = customerActivity.customerId;
            // Unlike the first two queries, this one always appends the id, so customer 0 matches
            // no customer row. The LEFT JOIN through DELIVERYLINKCUS and DELIVERYCUS supplies
            // DELPLACEFUNCTIONCODE and can return one row per linked delivery address. The
            // self-join aliased CUSTOMERINVOICE pulls the number and "name firstname" of the
            // account named in CUSINVACCOUNT.
            String invoiceQuery = "SELECT DELPLACEFUNCTIONCODE,CURDESIGNATION\t ||' ('||CUSTOMER.CUSCURRENCY ||')'  as CURDESCANDCODE,  CUSTOMER.CUSBLOCKDISCOUNTCOSTPRICE,CUSTOMER.CUSBUYPRICERATE,CUSTOMER.CUSBLOCKDISCOUNTPERS,CUSTOMER.CUSBLOCKDISCOUNTOTHERCOST,CUSTOMER.CUSCEILLING,CUSTOMER.CUSASSURANCE,  CUSTOMER.CUSDISCOUNTRATE,CUSTOMER.CUSDISCOUNTCOEF,COSTIDENT.COSDESIGNATION ||' ('||CUSTOMER.CUSCOSTNUMBER ||')'  as NUMTARIFESCANDCODE,  CUSTOMER.CUSINVNUMBER,CUSTOMER.CUSMVTDEPOSIT,CUSTOMER.CUSDEPOSITINACCOUNT,CUSTOMER.CUSDEPOSITVALORIZED,FOSDESIGNATION ||' ('||CUSTOMER.CUSFOLLOWUPSTATUS ||')'  as FOSDESCANDCODE, ACCOUNTSTYLE.ACSDESIGNATION ||' ('||CUSTOMER.CUSACCOUNTSTYLE ||')'  as ACCOUNTSTYLEDESCCODE, CUSTOMER.CUSPAYMENTONSTATEMENT, CUSTOMER.CUSMAKEINVOICE,CUSTOMER.CUSFORBIDDEN,CUSTOMER.CUSINVREGCODE,CUSTOMER.CUSNATURE,CUSTOMERINVOICE.CUSNOCUSTOMER as NOCUSTOMERINVOICE, CUSTOMERINVOICE.CUSNAME ||' '|| CUSTOMERINVOICE.CUSFIRSTNAME as NAMECUSTOMERINVOICE, CUSTOMER.CUSCOMMENT,CUSTOMER.CUSCOMMENT2,CUSTOMER.CUSCOMMENT3, CUSTOMER.CUSFIDELITYACTIVE, CUSTOMER.CUSFIDELITYCREATIONDATE, CUSTOMER.CUSFIDELITYCREATIONDATE, CUSTOMER.CUSFIDELITYPOINTS, CUSTOMER.CUSFIDELITYCODE, CUSTOMER.CUSINVOICECHARGES, CUSTOMER.CUSACCOUNTRATE, CUSCATEGORY.PARDESIGNATION ||' ('||CUSTOMER.CUSCATEGORYCODE ||')'  as CATEGORYANDCODE,CUSTOMER.CUSACCOUNTANTCDE, CUSTOMER.CUSSCALEPORTCODE, CUSTOMER.CUSSIREN, CUSTOMER.CUSNOSIRET, CUSTOMER.CUSTVAIDENT, CUSTOMER.CUSAPENAFCODE, CUSTOMER.CUSROUTINGCODE, CUSTOMER.CUSCOMMERCIALRELATIONSHIPTYPE, CUSTOMER.CUSTRANSACTIONTYPE, CUSTOMER.CUSPEPPOLID, CUSTOMER.CUSEIIDSUFFIX, CUSTOMER.CUSEIROUTINGTYPE FROM CUSTOMER   LEFT JOIN COUNTRY ON CUSTOMER.CUSCOUNTRY = COUNTRY.PARCODEPARAM   LEFT JOIN CUSCATEGORY ON CUSTOMER.CUSCATEGORYCODE = CUSCATEGORY.PARCODEPARAM   LEFT JOIN CUSCLAS ON CUSTOMER.CUSCLAS = CUSCLAS.PARCODEPARAM  LEFT JOIN REPRESENTANT ON CUSTOMER.CUSREPCODE = REPRESENTANT.PARCODEPARAM  LEFT JOIN COSTIDENT ON CUSTOMER.CUSCOSTNUMBER = COSTIDENT.COSNOCOSTIDENT   LEFT JOIN ACCOUNTSTYLE ON CUSTOMER.CUSACCOUNTSTYLE = ACCOUNTSTYLE.ACSCODE   LEFT JOIN FOLLOWUPSTATUS ON CUSTOMER.CUSFOLLOWUPSTATUS = FOLLOWUPSTATUS.FOSCODE   LEFT JOIN CURRENCY ON CUSTOMER.CusCurrency = CURRENCY.CURNOCURRENCY   LEFT JOIN DELIVERYLINKCUS ON CUSTOMER.CUSNOCUSTOMER = DELIVERYLINKCUS.DLCNOCUSTOMER   LEFT JOIN DELIVERYCUS ON DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS   LEFT JOIN CUSTOMER AS CUSTOMERINVOICE ON CUSTOMERINVOICE.CUSNOCUSTOMER = CUSTOMER.CUSINVACCOUNT WHERE CUSTOMER.CUSNOCUSTOMER = "
                    + customerId;
            // Feeds CustomerFieldFormatter for the invoicing tab. onPostExecute also reads
            // CUSFIDELITYACTIVE from it when the fidelity system is enabled.
            customerData.invoiceTable.open(invoiceQuery);

            // Correspondences for this customer go into correspondenceTable. onPostExecute wraps
            // that table in a new list adapter on every successful run.
            customerActivity.customerData.loadCorrespondences(customerActivity.customerId, false);
            // Set only once every load above has completed; an exception leaves the flag with its
            // previous value.
            customerActivity.isDeliveryPosition = true;
            // The empty string is the success signal that onPostExecute tests with equals("").
            return "";
        } catch (Exception e) {
            // The caught exception becomes the text that onPostExecute shows in an "Error" dialog.
            return AppUtils.getErrorMessage(e);
        }
    }

    /**
     * The base class's onPreExecute runs first. The TaskListController is then created only when
     * the activity has none, so a later run for another customer id keeps the controller built
     * with the earlier id.
     */
    @Override public final void onPreExecute() {
        super.onPreExecute();
        if (customerActivity.listManager == null)
            customerActivity.listManager = new TaskListController(_myContext, customerActivity.customerId);
    }

    /**
     * Works only while the activity is alive. For a finishing or destroyed activity it skips all
     * view work and calls only the base class's onPostExecute at the end. For a live activity the
     * success branch fills the screen and the error branch shows the message. Both branches then
     * continue with panel hiding, menu refresh, the base call, the map refresh task and the CPT
     * check.
     */
    @Override public final void onPostExecute(String errorMsg) {
        if (!customerActivity.isFinishing() && !customerActivity.isDestroyed()) {
            // Success is exactly the empty string returned by doInBackground; any other text is an
            // error message.
            if (errorMsg.equals("")) {

                //--- Type de client
                customerActivity.customerKind = customerActivity.customerData.customerTable.getField("CUSTYPE").asInt();
                //--- Affectation d'un client potentiel
                customerActivity.isProspect = customerActivity.customerData.customerTable.getField("CUSISNEWCUSTOMER").asInt() == 1;

                // Asks for the options menu to be rebuilt now that customerKind and isProspect
                // hold this customer's values. It is requested again near the end of the method,
                // which also covers the error path.
                customerActivity.invalidateOptionsMenu();

                // Charger les données dans la liste
                if (customerActivity.listAdapter != null)
                    customerActivity.listAdapter.notifyDataSetChanged();

                // The layout, view bindings, listeners and table helpers are built only on the
                // first successful run, and the flag is set at the end of this block. A failed
                // first run leaves it false, so the next successful run still builds everything.
                if (!customerActivity.mapInitialized) {
                    // Replaces the activity's whole content view. Every findViewById below depends
                    // on this layout having just been inflated.
                    customerActivity.setContentView(2131623970);

                    // These header fields are reused for delivery data further down. titleText
                    // gets the delivery hours, nameText the annual closure dates, phoneText the
                    // sales-point type, and headerText the list of delivery days.
                    customerActivity.progressBar = customerActivity.findViewById(R.id.progressBar1);
                    customerActivity.titleText = customerActivity.findViewById(R.id.textTitle);
                    customerActivity.nameText = customerActivity.findViewById(R.id.textName);
                    customerActivity.phoneText = customerActivity.findViewById(R.id.textPhone);
                    customerActivity.headerText = customerActivity.findViewById(R.id.listHeader);

                    // The buttons are held only in locals. Their visibility is decided in this
                    // block and their listeners are attached near its end, so none of this is
                    // repeated on later runs.
                    MaterialButton editFront = customerActivity.findViewById(R.id.btn_edit);
                    MaterialButton editParam = customerActivity.findViewById(R.id.btn_editParam);
                    MaterialButton editCons = customerActivity.findViewById(R.id.btn_editCons);
                    MaterialButton deleteAction = customerActivity.findViewById(R.id.btn_delete);
                    MaterialButton contactContact = customerActivity.findViewById(R.id.btn_contact);
                    MaterialButton callContact = customerActivity.findViewById(R.id.btn_call);
                    MaterialButton geloPosition = customerActivity.findViewById(R.id.btn_geoloc);
                    MaterialButton editCorres = customerActivity.findViewById(R.id.btn_editCorrespondence);
                    MaterialButton invoiceHisto = customerActivity.findViewById(R.id.btn_invoice);
                    MaterialButton actionStats = customerActivity.findViewById(R.id.btn_statistics);
                    MaterialButton freeModeButton = customerActivity.findViewById(R.id.btn_freemode);

                    // The contact button follows the system contact flag. The statistics and
                    // delete buttons both follow the statistics module flag.
                    contactContact.setVisibility(customerActivity.session.defSysFlags.contactEnabled ? View.VISIBLE : View.GONE);
                    actionStats.setVisibility(customerActivity.session.moduleAccess.statParams.enabled ? View.VISIBLE : View.GONE);
                    deleteAction.setVisibility(customerActivity.session.moduleAccess.statParams.enabled ? View.VISIBLE : View.GONE);

                    // mapPanel and, further down, mapView are both bound to R.id.mapPan, so they
                    // refer to the same view. Hiding mapPanel later and colouring mapView's
                    // background act on that one view.
                    customerActivity.mapPanel = customerActivity.findViewById(R.id.mapPan);
                    customerActivity.horizontalScroll = customerActivity.findViewById(R.id.horizontalScroll);
                    customerActivity.horizontalScroll.setVisibility(View.VISIBLE);
                    // Read-only mode removes the customer button frame entirely. The other edit
                    // buttons become INVISIBLE rather than GONE, so they keep their place in the
                    // layout.
                    if (customerActivity.readOnly) {
                        // Hides the customer button frame so none of its controls can be reached
                        // in read-only mode.
                        customerActivity.findViewById(R.id.btnCustomerFrame).setVisibility(View.GONE);
                        ((Button) customerActivity.findViewById(R.id.btn_generalEdit)).setVisibility(View.INVISIBLE);
                        ((Button) customerActivity.findViewById(R.id.btnRepartition)).setVisibility(View.INVISIBLE);
                        ((Button) customerActivity.findViewById(R.id.list_bouton1)).setVisibility(View.INVISIBLE);
                        ((Button) customerActivity.findViewById(R.id.btn_add)).setVisibility(View.INVISIBLE);
                        ((ImageButton) customerActivity.findViewById(R.id.btnEditFront)).setVisibility(View.INVISIBLE);
                    }

                    // Panneau d'affichage de message d'erreur géoloc
                    customerActivity.errorText = customerActivity.findViewById(R.id.textError);
                    // Panneau de la carte
                    customerActivity.mapView = customerActivity.findViewById(R.id.mapPan);
                    // boutons d'onglet et panel associés
                    customerActivity.generalToggle = customerActivity.findViewById(R.id.tab_infoGen);
                    // The tab toggles and their matching layouts are stored on the activity so tab
                    // switching elsewhere can reach them. The layouts also serve as containers for
                    // the table helpers created below.
                    customerActivity.deliveryToggle = customerActivity.findViewById(R.id.tab_infoDelivery);
                    customerActivity.facturationToggle = customerActivity.findViewById(R.id.tab_infoFacturation);
                    customerActivity.compToggle = customerActivity.findViewById(R.id.tab_infoCompl);
                    customerActivity.correspondenceToggle = customerActivity.findViewById(R.id.tab_infoCorrespondence);
                    customerActivity.generalLayout = customerActivity.findViewById(R.id.cust_general);
                    customerActivity.correspondenceGrid = customerActivity.findViewById(R.id.correspondenceGrid);
                    // The grid is switched to expanded before its adapter is attached at the end
                    // of the success branch.
                    customerActivity.correspondenceGrid.setExpanded(true);

                    customerActivity.deliveryLayout = customerActivity.findViewById(R.id.cust_delivery);
                    customerActivity.invoiceLayout = customerActivity.findViewById(R.id.cust_facturation);
                    customerActivity.compLayout = customerActivity.findViewById(R.id.cust_complementary);
                    customerActivity.mapLayout = customerActivity.findViewById(R.id.MapLayout);
                    // A SelfRemovingLayoutListener built with this task is attached to mapLayout's
                    // tree observer. It is registered right after inflation so that it sees the
                    // first layout pass of the new content.
                    customerActivity.mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SelfRemovingLayoutListener(this));

                    customerActivity.scrollView = customerActivity.findViewById(R.id.scrollViewGeneral);

                    customerActivity.sideLayout = customerActivity.findViewById(R.id.sideLayout);

                    customerActivity.deliveryContainer = customerActivity.findViewById(R.id.deliveryContainer);

                    LinearLayout adresseAutre = customerActivity.findViewById(R.id.panreg_otherEncoding);
                    // The viti environment shows the alternative-encoding panel even if the ERP is
                    // Flow or NGCH. Otherwise Flow and NGCH hide it, and any other combination
                    // keeps the layout's own visibility.
                    if (customerActivity.session.environment == GardenType.viti)
                        adresseAutre.setVisibility(View.VISIBLE);
                    else if (customerActivity.session.erpType == ErpSystem.Flow || customerActivity.session.erpType == ErpSystem.NGCH)
                        adresseAutre.setVisibility(View.GONE);

                    // Carte
                    SupportMapFragment mapFragment = (SupportMapFragment) customerActivity.getSupportFragmentManager().findFragmentById(R.id.goome);
                    // getMapAsync hands over the GoogleMap later, through the MapReadyHandler.
                    // Nothing else in this call can rely on a map already being available.
                    mapFragment.getMapAsync(new MapReadyHandler(this, 0));

                    customerActivity.mapContainer = customerActivity.findViewById(R.id.mapg);
                    TextView criteremrp = customerActivity.findViewById(R.id.txtCriteremrp);
                    String repVendLibelle = customerActivity.session.criteriaLabels.d01;
                    // The label is replaced only when a custom text exists and differs from the
                    // default string resource; otherwise the layout's text stays.
                    if (!StringUtils2.isNullOrEmpty(repVendLibelle) && !repVendLibelle.equals(customerActivity.getString(2132019176))) {
                        criteremrp.setText(repVendLibelle);
                    }

                    // Each helper pairs one loaded table with the container it fills. They are
                    // created once here and re-read on every successful run through their refresh
                    // calls. "Ll_FreeDate" is passed as the one name this holder is given.
                    customerActivity.mapHolder = new MapHolder(this
                            , _myContext
                            , customerActivity.customerData.customerTable
                            , customerActivity.generalLayout
                            , new String[]{"Ll_FreeDate"});
                    // The address helper reads the customer table into mapView, the same view as
                    // mapPanel.
                    customerActivity.addressTask = new AddressTask(this, _myContext, customerActivity.customerData.customerTable, customerActivity.mapView, 0);
                    // The delivery helper is bound to the delivery table and refreshed after the
                    // delivery fields below are read.
                    customerActivity.taskRunner = new CustomerTaskRunner(this, _myContext, customerActivity.customerData.deliveryTable, customerActivity.deliveryLayout);
                    // The complementary-information helper is bound to the criteria table and
                    // compLayout.
                    customerActivity.syncManager = new ConfigPackView(_myContext, customerActivity.customerData.criteriaTable, customerActivity.compLayout);
                    // The invoicing helper is bound to the invoice table and invoiceLayout.
                    customerActivity.dataLoader = new CustomerFieldFormatter(this, _myContext, customerActivity.customerData.invoiceTable, customerActivity.invoiceLayout);
                    // The header state holder is bound to the customer table inside the general
                    // scroll view. It is given the field names "CUSFULLNAME" and "CUSFULLADRESS".
                    customerActivity.viewState = new ViewStateHolder(this
                            , _myContext
                            , customerActivity.customerData.customerTable
                            , customerActivity.scrollView
                            , new String[]{"CUSFULLNAME", "CUSFULLADRESS"});

                    // Customer criteria labels 1 to 25 follow one rule: a null or empty configured
                    // label keeps the layout's default text, and any other value replaces it.
                    TextView label1 = customerActivity.findViewById(R.id.label1);
                    // The session's label fields are named cr1 to cr9 and then c10 to c25. Each
                    // label view has to be paired with the matching field name.
                    String lib1 = customerActivity.session.criteriaLabels.cr1;
                    if (lib1 != null && !lib1.equals("")) {
                        label1.setText(lib1);
                    }
                    TextView label2 = customerActivity.findViewById(R.id.label2);
                    String lib2 = customerActivity.session.criteriaLabels.cr2;
                    if (lib2 != null && !lib2.equals("")) {
                        label2.setText(lib2);
                    }
                    TextView label3 = customerActivity.findViewById(R.id.label3);
                    String lib3 = customerActivity.session.criteriaLabels.cr3;
                    if (lib3 != null && !lib3.equals("")) {
                        label3.setText(lib3);
                    }
                    TextView label4 = customerActivity.findViewById(R.id.label4);
                    String lib4 = customerActivity.session.criteriaLabels.cr4;
                    if (lib4 != null && !lib4.equals("")) {
                        label4.setText(lib4);
                    }
                    TextView label5 = customerActivity.findViewById(R.id.label5);
                    String lib5 = customerActivity.session.criteriaLabels.cr5;
                    if (lib5 != null && !lib5.equals("")) {
                        label5.setText(lib5);
                    }
                    TextView label6 = customerActivity.findViewById(R.id.label6);
                    String lib6 = customerActivity.session.criteriaLabels.cr6;
                    if (lib6 != null && !lib6.equals("")) {
                        label6.setText(lib6);
                    }
                    TextView label7 = customerActivity.findViewById(R.id.label7);
                    String lib7 = customerActivity.session.criteriaLabels.cr7;
                    if (lib7 != null && !lib7.equals("")) {
                        label7.setText(lib7);
                    }
                    TextView label8 = customerActivity.findViewById(R.id.label8);
                    String lib8 = customerActivity.session.criteriaLabels.cr8;
                    if (lib8 != null && !lib8.equals("")) {
                        label8.setText(lib8);
                    }
                    TextView label9 = customerActivity.findViewById(R.id.label9);
                    String lib9 = customerActivity.session.criteriaLabels.cr9;
                    if (lib9 != null && !lib9.equals("")) {
                        label9.setText(lib9);
                    }
                    TextView label10 = customerActivity.findViewById(R.id.label10);
                    // From here the label field names drop to a two-letter prefix (c10, c11 and so
                    // on).
                    String lib10 = customerActivity.session.criteriaLabels.c10;
                    if (lib10 != null && !lib10.equals("")) {
                        label10.setText(lib10);
                    }
                    TextView label11 = customerActivity.findViewById(R.id.label11);
                    String lib11 = customerActivity.session.criteriaLabels.c11;
                    if (lib11 != null && !lib11.equals("")) {
                        label11.setText(lib11);
                    }
                    TextView label12 = customerActivity.findViewById(R.id.label12);
                    String lib12 = customerActivity.session.criteriaLabels.c12;
                    if (lib12 != null && !lib12.equals("")) {
                        label12.setText(lib12);
                    }
                    TextView label13 = customerActivity.findViewById(R.id.label13);
                    String lib13 = customerActivity.session.criteriaLabels.c13;
                    if (lib13 != null && !lib13.equals("")) {
                        label13.setText(lib13);
                    }
                    TextView label14 = customerActivity.findViewById(R.id.label14);
                    String lib14 = customerActivity.session.criteriaLabels.c14;
                    if (lib14 != null && !lib14.equals("")) {
                        label14.setText(lib14);
                    }
                    TextView label15 = customerActivity.findViewById(R.id.label15);
                    String lib15 = customerActivity.session.criteriaLabels.c15;
                    if (lib15 != null && !lib15.equals("")) {
                        label15.setText(lib15);
                    }
                    TextView label16 = customerActivity.findViewById(R.id.label16);
                    String lib16 = customerActivity.session.criteriaLabels.c16;
                    if (lib16 != null && !lib16.equals("")) {
                        label16.setText(lib16);
                    }
                    TextView label17 = customerActivity.findViewById(R.id.label17);
                    String lib17 = customerActivity.session.criteriaLabels.c17;
                    if (lib17 != null && !lib17.equals("")) {
                        label17.setText(lib17);
                    }
                    TextView label18 = customerActivity.findViewById(R.id.label18);
                    String lib18 = customerActivity.session.criteriaLabels.c18;
                    if (lib18 != null && !lib18.equals("")) {
                        label18.setText(lib18);
                    }
                    TextView label19 = customerActivity.findViewById(R.id.label19);
                    String lib19 = customerActivity.session.criteriaLabels.c19;
                    if (lib19 != null && !lib19.equals("")) {
                        label19.setText(lib19);
                    }
                    TextView label20 = customerActivity.findViewById(R.id.label20);
                    String lib20 = customerActivity.session.criteriaLabels.c20;
                    if (lib20 != null && !lib20.equals("")) {
                        label20.setText(lib20);
                    }
                    TextView label21 = customerActivity.findViewById(R.id.label21);
                    String lib21 = customerActivity.session.criteriaLabels.c21;
                    if (lib21 != null && !lib21.equals("")) {
                        label21.setText(lib21);
                    }
                    TextView label22 = customerActivity.findViewById(R.id.label22);
                    String lib22 = customerActivity.session.criteriaLabels.c22;
                    if (lib22 != null && !lib22.equals("")) {
                        label22.setText(lib22);
                    }
                    TextView label23 = customerActivity.findViewById(R.id.label23);
                    String lib23 = customerActivity.session.criteriaLabels.c23;
                    if (lib23 != null && !lib23.equals("")) {
                        label23.setText(lib23);
                    }
                    TextView label24 = customerActivity.findViewById(R.id.label24);
                    String lib24 = customerActivity.session.criteriaLabels.c24;
                    if (lib24 != null && !lib24.equals("")) {
                        label24.setText(lib24);
                    }
                    TextView label25 = customerActivity.findViewById(R.id.label25);
                    String lib25 = customerActivity.session.criteriaLabels.c25;
                    if (lib25 != null && !lib25.equals("")) {
                        label25.setText(lib25);
                    }
                    TextView orderLabel1 = customerActivity.findViewById(R.id.orderLabel1);
                    String orderCriteria1 = customerActivity.session.criteriaLabels.orderCr1;
                    // Order criteria labels also skip a value equal to their own default string
                    // resource. Each of the three has its own resource, so a configured label
                    // matching that default leaves the layout text untouched.
                    if (orderCriteria1 != null && !orderCriteria1.equals("") && !orderCriteria1.equals(customerActivity.getString(2132017645))) {
                        orderLabel1.setText(orderCriteria1);
                    }
                    TextView orderLabel2 = customerActivity.findViewById(R.id.orderLabel2);
                    String orderCriteria2 = customerActivity.session.criteriaLabels.orderCr2;
                    if (orderCriteria2 != null && !orderCriteria2.equals("") && !orderCriteria2.equals(customerActivity.getString(2132017656))) {
                        orderLabel2.setText(orderCriteria2);
                    }
                    TextView orderLabel3 = customerActivity.findViewById(R.id.orderLabel3);
                    String orderCriteria3 = customerActivity.session.criteriaLabels.orderCr3;
                    if (orderCriteria3 != null && !orderCriteria3.equals("") && !orderCriteria3.equals(customerActivity.getString(2132017663))) {
                        orderLabel3.setText(orderCriteria3);
                    }

                    // The four loyalty layouts are bound once here. Their visibility is decided on
                    // every successful run by the fidelity block that follows this one-time setup.
                    customerActivity.loyaltyLayout = customerActivity.findViewById(R.id.customerDetail_loyaltyLayout);
                    customerActivity.detailLayout = customerActivity.findViewById(R.id.customerDetail_detailLayout);
                    customerActivity.headerLayout = customerActivity.findViewById(R.id.customerDetail_headerLayout);
                    customerActivity.footerLayout = customerActivity.findViewById(R.id.customerDetail_footerLayout);

                    Context context = _myContext;
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // The preference key comes from a string resource, and null is returned when
                    // nothing is stored.
                    String address = preferences.getString(context.getString(2132020746), null);

                    // The free-mode button appears only for a stored value that is non-blank after
                    // trim. A value of "   " counts as absent and hides the button.
                    if (address != null && !address.trim().isEmpty()) {
                        freeModeButton.setVisibility(View.VISIBLE);
                    } else
                        freeModeButton.setVisibility(View.GONE);

                    LinearLayout panreg_depot = customerActivity.findViewById(R.id.panreg_depot);

                    // The depot panel stays as laid out only for the Id400 ERP; every other ERP
                    // hides it.
                    if (customerActivity.session.erpType != ErpSystem.Id400)
                        panreg_depot.setVisibility(View.GONE);

                    ImageButton editFrontImage = customerActivity.findViewById(R.id.btnEditFront);
                    // Without the customer-edit right the image button is hidden. This changes
                    // visibility only; the listener on the next line is attached in either case.
                    if (!AccessManager.getInstance(_myContext).hasAccess(CustomerRight.Customer_EditCustomer))
                        editFrontImage.setVisibility(View.GONE);
                    editFrontImage.setOnClickListener(new EditActionListener(0, customerActivity, _myContext));

                    // A nonzero orderIndex, set by the caller or by a previous run, means an
                    // expedition is already known. The screen then offers call, geolocation and
                    // correspondence and hides the edit button. Otherwise the expedition is looked
                    // up below.
                    if (customerActivity.orderIndex != 0) {
                        editFront.setVisibility(View.GONE);
                        callContact.setVisibility(View.VISIBLE);
                        geloPosition.setVisibility(View.VISIBLE);
                        editCorres.setVisibility(View.VISIBLE);
                    } else {
                        // With no known expedition, edit follows the ND module flag, and call and
                        // geolocation are hidden.
                        editFront.setVisibility(customerActivity.session.moduleAccess.ndParams.enabled ? View.VISIBLE : View.GONE);
                        callContact.setVisibility(View.GONE);
                        geloPosition.setVisibility(View.GONE);

                        // Expéditions en tournée pour ce client
                        int customerId = customerActivity.customerId;
                        // Lists this customer's distinct expeditions as "number - firstnamename";
                        // the two name parts are joined with no space between them. The joins to
                        // ORDERBYTOUR_ND2, DELIVERYINCIDENTS and DELIVERYINCIDENTMOTIVE add no
                        // selected column. The extra rows they can produce are collapsed by
                        // DISTINCT. Because of ||, a null first name or name makes that row's
                        // value null.
                        String expeditionQuery = "SELECT DISTINCT ORDEXPNUM || ' - ' || DEOFIRSTNAME || DEONAME as ORDEXPNUM  FROM ORDTOUR  INNER JOIN DELIVERYORDER ON DEODELIVERYROUND = ORDTOUNOTOUR  INNER JOIN ORDERS ON DEONOORDER = ORDNOORDER  INNER JOIN CUSTOMER ON ORDNOCUSTOMER = CUSNOCUSTOMER  LEFT JOIN ORDERBYTOUR_ND2 ON ORDEXPNUM=OBTEXPNUM AND OBTISSEND = 0  LEFT JOIN DELIVERYINCIDENTS ON  DEINEEDEXPORT = 1 AND DEINODELIVERYINCIDENT =  (CASE WHEN (OBTISDELIVERY = 1) THEN      (SELECT DEINODELIVERYINCIDENT FROM DELIVERYINCIDENTS WHERE DEIEXPNUM = ORDEXPNUM AND DEIINCIDENTMOTIVE = '**' ORDER BY DEIPDTDATE desc LIMIT 1) ELSE (SELECT DEINODELIVERYINCIDENT FROM DELIVERYINCIDENTS WHERE DEIEXPNUM = ORDEXPNUM ORDER BY DEIPDTDATE desc LIMIT 1) END) LEFT JOIN DELIVERYINCIDENTMOTIVE ON PARCODEPARAM = DEIINCIDENTMOTIVE  WHERE ORDNOCUSTOMER = "
                                + customerId;
                        // This query goes through DatabaseHelper using the dialog helper's
                        // context, not through customerData. The cursor is closed in finally even
                        // if getCount throws.
                        Cursor cursor = DatabaseHelper.getDatabase(customerActivity.dialogHelper.context).rawQuery(expeditionQuery, null);
                        boolean hasPostedOrders;
                        try {
                            // Only the count is used here; the row values are read from a second
                            // run of the same query below.
                            hasPostedOrders = cursor.getCount() != 0;
                        } finally {
                            cursor.close();
                        }

                        // With at least one expedition, the correspondence button is shown and the
                        // first row's expedition is remembered. No ORDER BY is given, so with
                        // several expeditions the database decides which one comes first.
                        if (hasPostedOrders) {
                            editCorres.setVisibility(View.VISIBLE);
                            Cursor expeditionCursor = DatabaseHelper.getDatabase(customerActivity.dialogHelper.context).rawQuery(expeditionQuery, null);
                            int expeditionNo;
                            try {
                                expeditionCursor.moveToFirst();
                                // The column holds text such as "1234 - AnneMartin". getInt asks
                                // SQLite for an integer, and SQLite converts text by its leading
                                // numeric part, which gives 1234. A null value reads as 0.
                                expeditionNo = expeditionCursor.getInt(expeditionCursor.getColumnIndex("ORDEXPNUM"));
                            } finally {
                                expeditionCursor.close();
                            }
                            // Storing the number makes the CPT check at the end of this method run
                            // against it. Any later code that reads orderIndex also sees it.
                            customerActivity.orderIndex = expeditionNo;
                        } else {
                            editCorres.setVisibility(View.GONE);
                        }
                    }
                    // The ND module flag forces the correspondence button visible, overriding the
                    // hide just above when no expedition was found.
                    if (customerActivity.session.moduleAccess.ndParams.enabled) {
                        editCorres.setVisibility(View.VISIBLE);
                    }

                    // This hides the view that mapView also refers to, since both fields were
                    // bound to R.id.mapPan.
                    customerActivity.mapPanel.setVisibility(View.GONE);
                    editParam.setVisibility(customerActivity.session.moduleAccess.taskParams.enabled ? View.VISIBLE : View.GONE);
                    // These two VISIBLE settings are defaults that the conditions below can
                    // override.
                    editCons.setVisibility(View.VISIBLE);
                    invoiceHisto.setVisibility(View.VISIBLE);
                    boolean isConsult = customerActivity.currentMode == Act_Customer.CustomerMode.MODE_CONSULT;
                    // editCons is hidden only for Amphora outside consult mode and outside full
                    // screen. For example, Amphora in MODE_CONSULT still shows it.
                    if (!customerActivity.session.erpType.equals(ErpSystem.Amphora) || isConsult || customerActivity.fullScreenMode) {
                        editCons.setVisibility(View.VISIBLE);
                    } else
                        editCons.setVisibility(View.GONE);
                    // The invoice history needs customerKind 0 (CUSTYPE from this run), no
                    // full-screen mode and a non-Amphora ERP. The block runs once, so a later
                    // change of CUSTYPE does not re-evaluate it.
                    if (customerActivity.customerKind == 0 && !customerActivity.fullScreenMode && customerActivity.session.erpType != ErpSystem.Amphora)
                        invoiceHisto.setVisibility(View.VISIBLE);
                    else
                        invoiceHisto.setVisibility(View.GONE);
                    // Each listener receives the activity and the context, and most also receive
                    // an integer code. Together they route every button to its action on the
                    // activity.
                    editFront.setOnClickListener(new EditActionListener(1, customerActivity, _myContext));
                    editParam.setOnClickListener(new DialogClickListener(0, customerActivity, _myContext));
                    editCons.setOnClickListener(new ClickAction(0, customerActivity, _myContext));
                    deleteAction.setOnClickListener(new ClickActionListener(0, customerActivity, _myContext));
                    contactContact.setOnClickListener(new MailActionListener(0, customerActivity, _myContext));
                    callContact.setOnClickListener(new PhoneActionListener(0, customerActivity, _myContext));
                    geloPosition.setOnClickListener(new MapActionListener(customerActivity, _myContext, 1));
                    invoiceHisto.setOnClickListener(new ClickActionHandler(0, customerActivity, _myContext));
                    editCorres.setOnClickListener(new CorrespondenceActionListener(0, customerActivity, _myContext));
                    actionStats.setOnClickListener(new CustomerStatisticsClickListener(customerActivity));
                    freeModeButton.setOnClickListener(new FreeModeClickListener(customerActivity, 0));
                    customerActivity.findViewById(R.id.btn_add).setOnClickListener(new CustomerPicker(customerActivity));

                    // Marks the one-time setup as done. Later successful runs skip straight to the
                    // refresh steps below.
                    customerActivity.mapInitialized = true;
                }

                // Chargement des autres éléments de la page

                if (!customerActivity.session.defSysFlags.hasFidelity) {
                    // With the fidelity system disabled, all four loyalty layouts are hidden on
                    // every run.
                    customerActivity.loyaltyLayout.setVisibility(View.GONE);
                    customerActivity.detailLayout.setVisibility(View.GONE);
                    customerActivity.headerLayout.setVisibility(View.GONE);
                    customerActivity.footerLayout.setVisibility(View.GONE);
                } else {
                    // With the system on, the customer's own CUSFIDELITYACTIVE value from the
                    // invoice table decides. Only the loyalty, detail and header layouts are
                    // toggled, and the footer keeps whatever visibility it already has.
                    boolean fidelityActive = customerActivity.customerData.invoiceTable.getField("CUSFIDELITYACTIVE").asBoolean();
                    if (!fidelityActive) {
                        customerActivity.loyaltyLayout.setVisibility(View.GONE);
                        customerActivity.detailLayout.setVisibility(View.GONE);
                        customerActivity.headerLayout.setVisibility(View.GONE);
                    } else {
                        customerActivity.loyaltyLayout.setVisibility(View.VISIBLE);
                        customerActivity.detailLayout.setVisibility(View.VISIBLE);
                        customerActivity.headerLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Couleur de fond selon que le client est nouveau ou non
                int isNewCustomer = customerActivity.customerData.customerTable.getField("CUSISNEWCUSTOMER").asInt();
                // A new customer (CUSISNEWCUSTOMER 1) gets a colour from preferences, falling back
                // to the given default resource. Every other value gets a fixed colour resource.
                if (isNewCustomer == 1) {
                    customerActivity.mapView.setBackgroundColor(AppUtils.getPreferenceColor(_myContext, 2132020347, 2131100851));
                } else {
                    customerActivity.mapView.setBackgroundColor(customerActivity.resources.getColor(2131099868));
                }
                // Re-reads the freshly loaded customer table into the general, address and header
                // views.
                customerActivity.mapHolder.refresh();
                customerActivity.addressTask.refresh();
                customerActivity.viewState.refresh();

                // Position dans table Delivery

                customerActivity.customerAddress = SqlBuilder.concat(customerActivity.customerData.customerTable.getField("CUSADDRESS1").asString(), " ", customerActivity.customerData.customerTable.getField("ZIPCITY").asString());
                // Positions the delivery table on the row whose DLCDEFAULTADDRESS equals the given
                // string resource. Every delivery getField below reads from that current row.
                customerActivity.customerData.deliveryTable.locate(new String[]{"DLCDEFAULTADDRESS"}, new String[]{customerActivity.resources.getString(2132018878)});
                customerActivity.deliveryAddress = SqlBuilder.concat(customerActivity.customerData.deliveryTable.getField("DELADDRESS1").asString(), " ", customerActivity.customerData.deliveryTable.getField("ZIPCITY").asString());

                // The morning and afternoon opening hours are read as strings; an empty string
                // means that bound is not set.
                String hdebm = customerActivity.customerData.deliveryTable.getField("DELHOURFROM1").asString();
                String hfinm = customerActivity.customerData.deliveryTable.getField("DELHOURTO1").asString();
                String hdeba = customerActivity.customerData.deliveryTable.getField("DELHOURFROM2").asString();
                String hfina = customerActivity.customerData.deliveryTable.getField("DELHOURTO2").asString();

                // A complete morning pair gives, for example, "08:00 à 12:00". If neither pair is
                // complete, titleText keeps whatever text it already had.
                if (!hdebm.equals("") && !hfinm.equals("")) {
                    customerActivity.titleText.setText(hdebm + " à " + hfinm);
                }
                // The afternoon pair is appended, giving "08:00 à 12:00 et de 14:00 à 18:00". When
                // the morning pair is incomplete the view is cleared first, so the text starts
                // with " et de 14:00 à 18:00" and no earlier content survives.
                if (!hdeba.equals("") && !hfina.equals("")) {
                    if (hdebm.equals("") || hfinm.equals(""))
                        customerActivity.titleText.setText("");
                    customerActivity.titleText.append(" et de " + hdeba + " à " + hfina);
                }

                // Fermeture annuelle
                LocalDate gardeL = DateUtils.toLocalDate(customerActivity.customerData.deliveryTable.getField("DELANNUALCLOSURETO").value);
                // Both closure bounds go through DateUtils.toLocalDate; a bound it cannot convert
                // comes back as null.
                LocalDate garde = DateUtils.toLocalDate(customerActivity.customerData.deliveryTable.getField("DELANNUALCLOSUREFROM").value);

                // The period is shown only when both bounds exist, as two dd/MM/yyyy dates joined
                // by " à ". Otherwise nameText keeps its previous text.
                if (garde != null && gardeL != null) {
                    customerActivity.nameText.setText(DateUtils.format(garde, "dd/MM/yyyy") + " à " + DateUtils.format(gardeL, "dd/MM/yyyy"));
                }

                // A sales-point type of 1 selects the first string resource. Any other value,
                // including 0 for an empty field, selects the second.
                int commandable = customerActivity.customerData.deliveryTable.getField("DELSALESPOINTTYPE").asInt();
                if (commandable == 1) {
                    customerActivity.phoneText.setText(2132018680);
                } else {
                    customerActivity.phoneText.setText(2132018681);
                }

                // Each delivery weekday flag counts as set only when it equals 1.
                int sunday = customerActivity.customerData.deliveryTable.getField("DELSUNDAY").asInt();
                int saturday = customerActivity.customerData.deliveryTable.getField("DELSATURDAY").asInt();
                int friday = customerActivity.customerData.deliveryTable.getField("DELFRIDAY").asInt();
                int thursday = customerActivity.customerData.deliveryTable.getField("DELTHURSDAY").asInt();
                int wednesday = customerActivity.customerData.deliveryTable.getField("DELWEDNESDAY").asInt();
                int tuesday = customerActivity.customerData.deliveryTable.getField("DELTUESDAY").asInt();
                int monday = customerActivity.customerData.deliveryTable.getField("DELMONDAY").asInt();

                // Collects the names of the delivery days as "name, " per day, from Monday to
                // Sunday.
                StringBuilder builder = new StringBuilder();
                if (monday == 1) {
                    builder.append(customerActivity.getString(2132019318));
                    builder.append(", ");
                }
                if (tuesday == 1) {
                    builder.append(customerActivity.getString(2132019334));
                    builder.append(", ");
                }
                if (wednesday == 1) {
                    builder.append(customerActivity.getString(2132019338));
                    builder.append(", ");
                }
                if (thursday == 1) {
                    builder.append(customerActivity.getString(2132019307));
                    builder.append(", ");
                }
                if (friday == 1) {
                    builder.append(customerActivity.getString(2132019679));
                    builder.append(", ");
                }
                if (saturday == 1) {
                    builder.append(customerActivity.getString(2132019470));
                    builder.append(", ");
                }
                if (sunday == 1) {
                    builder.append(customerActivity.getString(2132019222));
                    builder.append(", ");
                }

                // The check removes the character at length - 2, which is the last comma, so the
                // trailing space stays. For example "A, B, " becomes "A, B ". With no day set the
                // builder is empty and nothing is removed.
                if (builder.toString().length() > 2)
                    builder.deleteCharAt(builder.toString().length() - 2);
                customerActivity.headerText.setText(builder.toString());

                // Fills the delivery layout from the delivery table while it is still positioned
                // on the row chosen above.
                customerActivity.taskRunner.refresh();
                // Only non-Amphora ERPs get a row of numbered radio buttons to switch between
                // delivery addresses.
                if (customerActivity.session.erpType != ErpSystem.Amphora) {
                    final RadioGroup deliveryLocations = customerActivity.findViewById(R.id.deliveryLocations);
                    // Clears the buttons left by a previous run so that reloading does not
                    // duplicate them.
                    deliveryLocations.removeAllViews();
                    // Re-positions the delivery table on the row flagged "1". currentIndex then
                    // marks which button starts checked.
                    customerActivity.customerData.deliveryTable.locate(new String[]{"DLCDEFAULTADDRESS"}, new String[]{"1"});
                    // The buttons are built only when there are two or more delivery rows. With
                    // one or none the group stays empty.
                    if (customerActivity.customerData.deliveryTable.records.size() > 1) {
                        for (int i = 0; i < customerActivity.customerData.deliveryTable.records.size(); i++) {
                            final RadioButton radioButton = new RadioButton(customerActivity);
                            radioButton.setLayoutParams(new ViewGroup.LayoutParams(customerActivity.getResources().getDimensionPixelSize(2131165335),
                                    customerActivity.getResources().getDimensionPixelSize(2131165335)));
                            radioButton.setButtonDrawable(2131100847);

                            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, customerActivity.getResources().getDimension(2131165334));
                            radioButton.setGravity(Gravity.CENTER);
                            // Ids start at 100 and run 100, 101 and so on, one per delivery row
                            // index.
                            radioButton.setId(100 + i);
                            // The background drawable depends on the session theme: two themes
                            // have their own drawable and every other theme uses a third.
                            if (customerActivity.session.themeResId == 2132082707)
                                radioButton.setBackgroundResource(2131231375);
                            else if (customerActivity.session.themeResId == 2132082708)
                                radioButton.setBackgroundResource(2131231376);
                            else
                                radioButton.setBackgroundResource(2131231377);

                            // The button text is the 1-based row number, so row 0 shows "1".
                            String commonDeliver = i + 1 + "";
                            radioButton.setText(commonDeliver);

                            // The button for the current row is checked and drawn in white; every
                            // other button uses the theme colour.
                            if (i == customerActivity.customerData.deliveryTable.currentIndex) {
                                // setChecked runs before the listener is attached below, so this
                                // initial selection does not trigger DeliveryRadioListener.
                                radioButton.setChecked(true);
                                radioButton.setTextColor(customerActivity.getResources().getColor(android.R.color.white));
                            } else {
                                radioButton.setTextColor(customerActivity.session.getThemeColor());
                            }

                            // Each listener keeps its row index and its button, so checking a
                            // button tells the activity which delivery row was chosen.
                            radioButton.setOnCheckedChangeListener(new DeliveryRadioListener(customerActivity, i, radioButton));
                            deliveryLocations.addView(radioButton);
                        }
                    }
                }
                //Chargement des champs facturation
                customerActivity.dataLoader.refresh();

                // Amphora also hides the delivery-location panel and one more view given by raw
                // id.
                if (customerActivity.session.erpType == ErpSystem.Amphora) {
                    customerActivity.findViewById(R.id.panreg_deliverylocation).setVisibility(View.GONE);
                    customerActivity.findViewById(2131429328).setVisibility(View.GONE);
                }

                //Chargement des champs complémentaires
                customerActivity.syncManager.refresh();

                //Chargement de la grille de correspondance
                String[] fieldNames = new String[]{"Btn_EMAILCORRESPONDING", "IVCORRESEDITION", "IVCORRESSEND", "IVCORRESSUPP", "IVCORRESCONSULT"};
                // A new adapter is built on every successful run over the reloaded correspondence
                // table. Its last argument allows edits only outside read-only mode.
                customerActivity.listAdapter = new ListAdapterHolder(customerActivity, customerActivity, customerActivity.customerData.correspondenceTable, fieldNames, !customerActivity.readOnly);
                // Attaching the adapter to the grid displays the correspondences loaded in
                // doInBackground.
                customerActivity.correspondenceGrid.setAdapter(customerActivity.listAdapter);

                // With the task module enabled, the parameter dialog opens for this customer after
                // each successful load.
                if (customerActivity.session.moduleAccess.taskParams.enabled) {
                    customerActivity.showParameterDialog(customerActivity.customerId);
                }
                // The title is rebuilt in every mode except consult.
                if (customerActivity.currentMode != Act_Customer.CustomerMode.MODE_CONSULT)
                    Act_Customer.updateTitle(customerActivity);

                // googleMap may still be null here, because the map fragment delivers its map
                // asynchronously.
                if (customerActivity.googleMap != null)
                    customerActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                // The five tab panels are bound at the end of every successful run. The hiding
                // block below uses them, on the error path as well.
                customerActivity.generalPanel = customerActivity.findViewById(R.id.PanTabGen);
                customerActivity.deliveryDetails = customerActivity.findViewById(R.id.PanTabLiv);
                customerActivity.facturationDetails = customerActivity.findViewById(R.id.PanTabFact);
                customerActivity.generalDetails = customerActivity.findViewById(R.id.PanTabParam);
                customerActivity.correspondenceDetails = customerActivity.findViewById(R.id.PanTabCorrespondence);
            } else {
                // On failure the screen keeps its previous state and the error text from
                // doInBackground is shown in a dialog titled "Error".
                DialogUtils.showMessage(_myContext, "Error", errorMsg);
            }

            // These checks run on the error path too, using panel fields assigned on an earlier
            // successful load; they are skipped while no load has assigned them.
            if (customerActivity.generalPanel != null) {
                // Each user setting can only hide its panel. Nothing here makes a panel visible
                // again once it has been hidden.
                if (customerActivity.session.userParams.hideCustomerGeneral)
                    customerActivity.generalPanel.setVisibility(View.GONE);
                if (customerActivity.session.userParams.hideCustomerDelivery)
                    customerActivity.deliveryDetails.setVisibility(View.GONE);
                if (customerActivity.session.userParams.hideCustomerTarif)
                    customerActivity.facturationDetails.setVisibility(View.GONE);
                if (customerActivity.session.userParams.hideCustomerComplement)
                    customerActivity.generalDetails.setVisibility(View.GONE);
                if (customerActivity.session.userParams.hideCustomerCorres)
                    customerActivity.correspondenceDetails.setVisibility(View.GONE);
            }
            // The menu is refreshed again so the error path also rebuilds it.
            customerActivity.invalidateOptionsMenu();
            // The base class's post-execution handling runs before the map refresh task is started
            // and before the CPT alert.
            super.onPostExecute(errorMsg);
            (customerActivity.mapRefreshTask = new MapRefreshTask(customerActivity, _myContext, ProgressMode.PROGRESS_OFF, true)).execute("");

            // Alerte si l'expédition correspond à une commande au comptant (CPT)
            int orderIndex = customerActivity.orderIndex;
            // Runs on both paths whenever an expedition number is known, whether set by the caller
            // or found by the expedition lookup.
            if (orderIndex != 0) {
                // customerData is used here through its DatabaseHelper type, only for its context.
                DatabaseHelper customerStore = customerActivity.customerData;
                // SqlBuilder.wrapInt receives the expedition number together with the query text
                // that comes before it and after it. The finished query returns a row only for an
                // order with that expedition number whose account style is of type 'CPT'.
                String paymentQuery = SqlBuilder.wrapInt(orderIndex,
                        "SELECT 1 FROM ORDERS JOIN ACCOUNTSTYLE ON ACSCODE = ORDACCOUNTSTYLE WHERE ORDEXPNUM = ",
                        " AND ACSTYPE = 'CPT'");
                Cursor cursor = DatabaseProvider.getDatabase(customerStore.context).rawQuery(paymentQuery, null);
                boolean isCashOrder;
                try {
                    // moveToNext returns true as soon as one row exists; a single match is enough.
                    isCashOrder = cursor.moveToNext();
                } finally {
                    cursor.close();
                }
                if (isCashOrder) {
                    // A matching cash order shows the alert dialog and plays the alert sound once
                    // for this load.
                    DialogUtils.showAlert(customerActivity, 2132022148, 2132020156);
                    Utilitaires.playAlarmSound(_myContext, R.raw.alert);
                    return;
                }
            }
            return;
        }
        // Reached only for a finishing or destroyed activity. The base class still gets its
        // post-execution call, but no view is touched.
        super.onPostExecute(errorMsg);
    }
}
