package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fendato.android.StartRunner;
import unnamed.CursorRecord;
import unnamed.DatabaseProvider;
import unnamed.SearchFragment;

/** From the program's start: a customer's sheet (customers button, its row), then the screens its buttons and menu open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CustomerSheetFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The back office's data: the tablet's user and the customer 101 MARTIN; then the login. */
    private static ActWelcome login(SQLiteDatabase db) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 101);
        customer.put("CUSTYPE", 0);
        customer.put("CUSNAME", "MARTIN");
        customer.put("CUSZIPCODE", "69001");
        customer.put("CUSCITY", "LYON");
        customer.put("CUSNOCUSTOMERLINKEDSUPPLIER", 0);
        customer.put("CUSCOSTNUMBER", 3);
        db.insertOrThrow("CUSTOMER", null, customer);

        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(String.valueOf(dialogMessage()), welcome.connected);
        return welcome;
    }

    /** The login, then the customers button and the customer's row. */
    static Act_Customer openSheet(SQLiteDatabase db) throws Exception {
        ActWelcome welcome = login(db);
        Application app = RuntimeEnvironment.getApplication();
        welcome.onClickClient(null);
        StartRunner.idleUntil(() -> StartRunner.showingDialog() != null || (welcome.currentFragment() instanceof SearchFragment
                && ((SearchFragment) welcome.currentFragment()).loaded), 30000);
        assertTrue(String.valueOf(dialogMessage()), welcome.currentFragment() instanceof SearchFragment);
        SearchFragment list = (SearchFragment) welcome.currentFragment();
        list.adapter.getView(0, null, list.listView).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), next);
        Act_Customer sheet = Robolectric.buildActivity(Act_Customer.class, next).setup().get();
        StartRunner.idleUntil(() -> sheet.mapRefreshTask != null && sheet.mapRefreshTask.getStatus() == AsyncTask.Status.FINISHED, 30000);
        assertNull(dialogMessage());
        assertEquals(101, sheet.customerId);
        return sheet;
    }

    /** The activity the sheet started last, shown. */
    static <T extends android.app.Activity> T started(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void addInvoice(SQLiteDatabase db, int id, int number, double balance, String dueDate) {
        ContentValues row = new ContentValues();
        row.put("INVNOINVOICE", id);
        row.put("INVNOINVOICE_BO", id);
        row.put("INVINVOICENUMBER", number);
        row.put("INVNOCUSTOMER", 101);
        row.put("INVNOSOCAUX", 1);
        row.put("INVBALANCE", balance);
        row.put("INVTTCTOTAL", balance);
        row.put("INVVALIDATE", dueDate);
        row.put("INVDUEDATE", dueDate);
        db.insertOrThrow("INVOICE", null, row);
    }

    /** The sheet's balances button: the customer's open invoices and unlettered payment, by due month, each ticked to be paid. */
    @Test
    public void balancesButtonListsTheCustomersOpenInvoicesAndPayments() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        addInvoice(db, 1, 5001, 120.0, "2026-03-15");
        addInvoice(db, 2, 5002, 80.5, "2026-04-10");
        addInvoice(db, 3, 5003, 0.0, "2026-04-20");
        ContentValues payment = new ContentValues();
        payment.put("PAYNUMPAYMENT", 7);
        payment.put("PAYNOCUSTOMER", 101);
        payment.put("PAYDATEPAYMENT", "2026-04-12");
        payment.put("PAYPAYMENTTTCCUR", 50.0);
        payment.put("PAYNOSOCAUX", 1);
        db.insertOrThrow("PAYMENT", null, payment);
        Act_Customer sheet = openSheet(db);

        View balances = sheet.findViewById(R.id.btn_invoice);
        assertEquals(View.VISIBLE, balances.getVisibility());
        balances.performClick();
        assertNull(dialogMessage());
        Act_CustomerEncours screen = started(Act_CustomerEncours.class);
        // The load's own progress dialog shows while it runs: wait for the data or another dialog.
        StartRunner.idleUntil(() -> screen.dataLoaded || (StartRunner.showingDialog() != null
                && !(StartRunner.showingDialog() instanceof android.app.ProgressDialog)), 30000);
        assertTrue(String.valueOf(dialogMessage()), screen.dataLoaded);
        List<String> rows = new ArrayList<>();
        for (CursorRecord row : screen.encoursData.dueTable.records) {
            rows.add(row.findField("LEVEL").asString() + " " + row.findField("ECHEANCE").asString() + " " + row.findField("TYPE").asString()
                    + " " + row.findField("NUM_PIECE").asString() + " " + row.findField("SOLDE").asString() + " " + row.findField("TOTAL_SOLDE").asString());
        }
        // A group row by due month (its balance: the invoices less the unlettered payments), its lines under it; a settled invoice left out.
        assertEquals("1 03/2026     120.00 \n0  Facture 5001 120.00  \n1 04/2026     30.50 \n0  Facture 5002 80.50  \n0  Règlement non lettré 7  ",
                String.join("\n", rows));
        assertEquals(5, screen.adapter.getCount());
        View invoice = screen.adapter.getView(3, null, null);
        assertEquals("5002", ((android.widget.TextView) invoice.findViewWithTag("NUM_PIECE")).getText().toString());
        assertEquals(View.VISIBLE, invoice.findViewWithTag("CHILD").getVisibility());
        assertEquals(View.GONE, invoice.findViewWithTag("GROUP").getVisibility());
        // Unticking the invoice 5002 takes it out of the selection and of its month's selected balance.
        android.widget.CheckBox box = (android.widget.CheckBox) invoice.findViewWithTag("SELECTION");
        assertTrue(box.isChecked());
        assertTrue(selectedBalance(screen, 2), selectedBalance(screen, 2).startsWith("30.50"));
        box.performClick();
        assertEquals(false, screen.encoursData.dueTable.getRecord(3).findField("SELECTION").asBoolean());
        assertTrue(selectedBalance(screen, 2), selectedBalance(screen, 2).startsWith("-50.00"));
    }

    /** A payment terminal set in the settings: the balances screen, closed, leaves the session's terminal without its payment callback. */
    @Test
    public void balancesScreenClosedLeavesTheTerminalsCallbacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Act_Customer sheet = openSheet(DatabaseProvider.getDatabase(app));
        Act_Parameters settings = Robolectric.buildActivity(Act_Parameters.class).setup().get();
        ParametersFromStartTest.chooseTerminal(settings, R.string.pref_MyTpe_Type_Concert, R.string.pref_blue_entry_none, "127.0.0.1");
        settings.finish();
        sheet.findViewById(R.id.btn_invoice).performClick();
        org.robolectric.android.controller.ActivityController<Act_CustomerEncours> controller =
                Robolectric.buildActivity(Act_CustomerEncours.class, shadowOf(app).getNextStartedActivity()).setup();
        Act_CustomerEncours screen = controller.get();
        StartRunner.idleUntil(() -> screen.dataLoaded || (StartRunner.showingDialog() != null
                && !(StartRunner.showingDialog() instanceof android.app.ProgressDialog)), 30000);
        assertTrue(String.valueOf(dialogMessage()), screen.dataLoaded);
        assertEquals(1, paymentCallbacksOf(screen));
        controller.pause().stop().destroy();
        assertEquals(0, paymentCallbacksOf(screen));
    }

    private static long paymentCallbacksOf(Act_CustomerEncours screen) {
        return unnamed.SessionManager.getInstance(RuntimeEnvironment.getApplication()).terminal.callbacks.stream()
                .filter(c -> c instanceof unnamed.PaymentCallback && ((unnamed.PaymentCallback) c).owner == screen).count();
    }

    private static String selectedBalance(Act_CustomerEncours screen, int group) {
        return ((android.widget.TextView) screen.adapter.getView(group, null, null).findViewWithTag("SELECTED_SOLDE")).getText().toString();
    }

    /** A back-office order of the statistics' history for the customer 101, with one line of the article 1001. */
    private static void statOrder(SQLiteDatabase db, int order, int invoice, double total) {
        ContentValues row = new ContentValues();
        row.put("ORDNOORDER", order);
        row.put("ORDNOCUSTOMER", 101);
        row.put("ORDINVOICED", invoice);
        row.put("ORDDEPOTTRANSFER", 0);
        row.put("ORDEXPEYEAR", 2026);
        row.put("ORDEXPEDATE", "2026-05-04");
        row.put("ORDCUSCAT", "BIG");
        row.put("ORDHTTOTAL", total);
        db.insertOrThrow("MSTAT_ORDERS", null, row);
        ContentValues line = new ContentValues();
        line.put("ODLNOORDERLINE", order * 10);
        line.put("ODLNOORDER", order);
        line.put("ODLNOARTICLE", 1001);
        line.put("ODLARTDESIGN", "ROSIER");
        line.put("ODLQUANTITYORDER", 4);
        line.put("ODLHTCURUPRICE", total / 4);
        line.put("ODLHTCURPRICE", total);
        db.insertOrThrow("MSTAT_ORDERLINE", null, line);
    }

    private static List<String> statRows(Act_StatisticsEncoursCommercial screen) {
        List<String> rows = new ArrayList<>();
        for (CursorRecord row : screen.dataHelper.ordersTable.records) {
            rows.add(row.findField("ROW_TYPE").asString() + " " + row.findField("COMMERCIAL_OP").asString() + " "
                    + row.findField("OP_TOTALPRICE").asString() + " " + row.findField("LINE_DESIGNATION").asString());
        }
        return rows;
    }

    /**
     * The sheet's commercial balance button (shown with the statistics module): the customer's orders not yet invoiced in the
     * statistics' history, by year, each with its lines; its settings' article fields, saved there, join each line's designation.
     */
    @Test
    public void commercialBalanceButtonListsTheUninvoicedOrdersAndItsSettingsFieldsJoinTheLines() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        ContentValues stats = new ContentValues();
        stats.put("MSCIDTAB", "TAB1");
        db.insertOrThrow("PARAMMOBILSTAT", null, stats);
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 1001);
        article.put("ARTCRITERIA1", "ROUGE");
        db.insertOrThrow("ARTICLE", null, article);
        statOrder(db, 7, 0, 100.0);
        ContentValues invoice = new ContentValues();
        invoice.put("INVNOINVOICE", 908);
        invoice.put("INVNOCUSTOMER", 101);
        db.insertOrThrow("MSTAT_INVOICE", null, invoice);
        statOrder(db, 8, 908, 40.0);
        Act_Customer sheet = openSheet(db);

        View button = sheet.findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Act_StatisticsEncoursCommercial screen = started(Act_StatisticsEncoursCommercial.class);
        StartRunner.idleUntil(() -> screen.adapter != null || StartRunner.showingDialog() instanceof android.app.AlertDialog, 30000);
        assertNull(dialogMessage());
        assertEquals(101, screen.contextId);
        // The year's group row, the order 7 (its total before tax for a wholesale customer) and its line; the invoiced order 8 left out.
        assertEquals("[0 -1 0.00  0, 1 7 100.00  0, 2 7 0.00  ROSIER]", statRows(screen).toString());

        shadowOf(screen).clickMenuItem(R.id.menuPreference);
        Act_Preferences_EncoursCommercial settings = started(Act_Preferences_EncoursCommercial.class);
        android.preference.Preference fields = settings.findPreference(settings.getString(R.string.pref_dcytd_encours_picture_key));
        fields.getOnPreferenceClickListener().onPreferenceClick(fields);
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) StartRunner.showingDialog();
        android.widget.ListView items = choice.getListView();
        // The third field offered: the article's first criterion.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        choice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        settings.finish();

        screen.findViewById(R.id.btnrefresh).performClick();
        // The reload runs in the background: its rows are read again until it has ended.
        StartRunner.idleUntil(() -> {
            try {
                return statRows(screen).size() == 3 && statRows(screen).get(2).contains("ROUGE");
            } catch (java.util.ConcurrentModificationException e) {
                return false;
            }
        }, 30000);
        assertEquals("2 7 0.00  ROSIER\r\nROUGE", statRows(screen).get(2));
    }

    /** The commercial balance of all orders: a row view that showed the invoiced order, reused for the one not invoiced, loses its red. */
    @Test
    public void aRowViewReusedForAnOrderNotInvoicedLosesTheInvoicedColour() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        ContentValues stats = new ContentValues();
        stats.put("MSCIDTAB", "TAB1");
        db.insertOrThrow("PARAMMOBILSTAT", null, stats);
        statOrder(db, 7, 0, 100.0);
        ContentValues invoice = new ContentValues();
        invoice.put("INVNOINVOICE", 908);
        invoice.put("INVNOCUSTOMER", 101);
        db.insertOrThrow("MSTAT_INVOICE", null, invoice);
        statOrder(db, 8, 908, 40.0);
        Act_Customer sheet = openSheet(db);
        // The screen's status filter saved as all orders (neither invoiced nor not invoiced ticked).
        android.preference.PreferenceManager.getDefaultSharedPreferences(sheet).edit()
                .putInt(sheet.getString(R.string.STAT_PREF_INVOICESTATE), 2).commit();
        sheet.findViewById(R.id.btn_delete).performClick();
        Act_StatisticsEncoursCommercial screen = started(Act_StatisticsEncoursCommercial.class);
        StartRunner.idleUntil(() -> screen.adapter != null || StartRunner.showingDialog() instanceof android.app.AlertDialog, 30000);
        assertNull(dialogMessage());
        List<String> rows = statRows(screen);
        View row = screen.adapter.getView(rows.indexOf("1 8 40.00  0"), null, screen.listView);
        assertNotNull(rows.toString(), row.findViewById(R.id.panel_commercial).getBackground());
        row = screen.adapter.getView(rows.indexOf("1 7 100.00  0"), row, screen.listView);
        assertNull(row.findViewById(R.id.panel_commercial).getBackground());
    }

    private static String corres(SQLiteDatabase db, String where) {
        android.database.Cursor c = db.rawQuery("SELECT CORNOCUSTOMER, CORNAME, CORPHONE, CORNEEDEXPORT FROM CORRES WHERE " + where, null);
        String row = c.moveToFirst() ? c.getInt(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getInt(3) : null;
        c.close();
        return row;
    }

    private static void type(android.app.Dialog dialog, String column, String text) {
        ((android.widget.EditText) dialog.findViewById(android.R.id.content).findViewWithTag(column)).setText(text);
    }

    /**
     * The sheet's correspondents: the customer's one in its grid, edited in its dialog (the phone and the country picked saved,
     * flagged for export);
     * the add button's dialog refuses a correspondent whose name is left untyped, then saves the new one for the customer.
     */
    @Test
    public void correspondentsAreListedEditedAndAddedFromTheSheet() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        ContentValues row = new ContentValues();
        row.put("CORNOCORRES", 5);
        row.put("CORNOCUSTOMER", 101);
        row.put("CORNAME", "DURAND");
        row.put("CORNEEDEXPORT", 1);
        db.insertOrThrow("CORRES", null, row);
        Act_Customer sheet = openSheet(db);

        assertEquals(1, sheet.listAdapter.getCount());
        View line = sheet.listAdapter.getView(0, null, sheet.correspondenceGrid);
        assertEquals("DURAND", ((android.widget.TextView) line.findViewWithTag("NAMECORRESPONDING")).getText().toString().trim());
        line.findViewWithTag("IVCORRESEDITION").performClick();
        android.app.Dialog edit = StartRunner.showingDialog();
        assertTrue(String.valueOf(edit), edit instanceof unnamed.CorrespondenceForm);
        type(edit, "CORPHONE", "0478000000");
        // Its country button: the country picked in the COUNTRY search.
        db.execSQL("INSERT INTO COUNTRY (PARCODEPARAM, PARDESIGNATION) VALUES ('BE', 'BELGIQUE'), ('FR', 'FRANCE')");
        edit.findViewById(R.id.customer_form_ib_freemode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView countries = StartRunner.showingDialog().findViewById(R.id.search_result_dialog_list_view);
        assertEquals(2, countries.getAdapter().getCount());
        View france = countries.getAdapter().getView(1, null, countries);
        assertEquals("FRANCE", ((android.widget.TextView) france.findViewWithTag("PARDESIGNATION")).getText().toString());
        france.findViewWithTag("ROW_CLICK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.dlg_label_validate).performClick();
        assertNull(dialogMessage());
        assertEquals("101 DURAND 0478000000 1", corres(db, "CORNOCORRES = 5"));
        assertEquals("FR", android.database.DatabaseUtils.stringForQuery(db, "SELECT CORCOUNTRY FROM CORRES WHERE CORNOCORRES = 5", null));

        sheet.findViewById(R.id.btn_add).performClick();
        android.app.Dialog add = StartRunner.showingDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(add), add instanceof unnamed.CustomerListAdapter);
        // The name left untyped.
        add.findViewById(R.id.dlg_label_validate).performClick();
        // Refused with its message, the dialog still open.
        assertTrue(add.isShowing());
        assertTrue(StartRunner.showingDialog() != add);
        StartRunner.showingDialog().dismiss();
        type(add, "CORNAME", "PETIT");
        add.findViewById(R.id.dlg_label_validate).performClick();
        assertNull(dialogMessage());
        assertEquals("101 PETIT null 1", corres(db, "CORNAME = 'PETIT'"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, sheet.listAdapter.getCount());
    }

    /** The sheet's tariffs menu item: the customer's tariff's articles, each with its price for that tariff. */
    @Test
    public void tariffsMenuShowsTheArticlesPricesForTheCustomersTariff() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 1);
        article.put("ARTSORT", "ROSIER");
        db.insertOrThrow("ARTICLE", null, article);
        ContentValues tariff = new ContentValues();
        tariff.put("COSNOCOSTIDENT", 3);
        tariff.put("COSDESIGNATION", "Revendeurs");
        tariff.put("COSCATEGORY", "1");
        db.insertOrThrow("COSTIDENT", null, tariff);
        ContentValues price = new ContentValues();
        price.put("TRFNOCOSTIDENT", 3);
        price.put("TRFNOARTICLE", 1);
        price.put("TRFCOSTVALUE", 12.5);
        db.insertOrThrow("ARTCOST", null, price);
        // The customer's delivery address, which the price engine's customer row joins.
        ContentValues address = new ContentValues();
        address.put("DELNOADDRESS", 1);
        db.insertOrThrow("DELIVERYCUS", null, address);
        ContentValues link = new ContentValues();
        link.put("DLCNOCUSTOMER", 101);
        link.put("DLCNOADDRESS", 1);
        link.put("DLCDEFAULTADDRESS", 1);
        db.insertOrThrow("DELIVERYLINKCUS", null, link);
        // The prices rest on the sales module's data (the session loads its tax and cost combinations with it).
        ContentValues sales = new ContentValues();
        sales.put("ND2IDTAB", "TAB1");
        sales.put("ND2LOGIN", "DUPONT");
        db.insertOrThrow("ND2PARAM", null, sales);
        Act_Customer sheet = openSheet(db);

        shadowOf(sheet).clickMenuItem(R.id.mnuCustomerTarifs);
        assertNull(dialogMessage());
        Act_CustomerTarifs screen = started(Act_CustomerTarifs.class);
        StartRunner.idleUntil(() -> screen.productAdapter != null, 60000);
        assertNull(dialogMessage());
        screen.productList.onScroll(screen.productList, 0, 1, 1);
        StartRunner.idleUntil(() -> screen.criteriaFilter.articleTable.records.size() > 0 || StartRunner.showingDialog() != null, 30000);
        assertNull(dialogMessage());
        assertEquals(1, screen.productAdapter.getCount());
        View row = screen.productAdapter.getView(0, null, screen.productList);
        // The tariff's own price, then the engine's price at the first quantity break (no discount line: the tariff's price).
        assertEquals("base : 12.5000\nbase : 12.5000", ((android.widget.TextView) row.findViewWithTag("TARIFS")).getText().toString().replace(" \n", "\n").trim());
    }

    /**
     * The sheet opened on a tour's expedition, with the extras a delivery row gives (ConsultClickListener's: the expedition
     * number, the customer, its name; no first-commit screen hands them to the sheet): an expedition of a cash order alerts
     * first; the call button dials the customer's phone, the directions button (a tablet without GPS) opens the route to the
     * stored position of its delivery address.
     */
    @Test
    public void anExpeditionsSheetAlertsACashOrderCallsTheCustomerAndShowsTheRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        login(db);
        ContentValues style = new ContentValues();
        style.put("ACSCODE", "CPT1");
        style.put("ACSTYPE", "CPT");
        db.insertOrThrow("ACCOUNTSTYLE", null, style);
        ContentValues order = new ContentValues();
        order.put("ORDNOORDER", 9);
        order.put("ORDNOCUSTOMER", 101);
        order.put("ORDEXPNUM", "77");
        order.put("ORDACCOUNTSTYLE", "CPT1");
        db.insertOrThrow("ORDERS", null, order);
        ContentValues phone = new ContentValues();
        phone.put("CUSPHONE", "0478123456");
        db.update("CUSTOMER", phone, "CUSNOCUSTOMER = 101", null);
        // The customer's delivery address, with its stored position (the sheet's map shows the delivery address first).
        ContentValues address = new ContentValues();
        address.put("DELNOADDRESS", 1);
        address.put("DELLATITUDE", 45.76);
        address.put("DELLONGITUDE", 4.83);
        db.insertOrThrow("DELIVERYCUS", null, address);
        ContentValues link = new ContentValues();
        link.put("DLCNOCUSTOMER", 101);
        link.put("DLCNOADDRESS", 1);
        link.put("DLCDEFAULTADDRESS", 1);
        db.insertOrThrow("DELIVERYLINKCUS", null, link);

        Intent delivery = new Intent(app, Act_Customer.class);
        delivery.putExtra(app.getString(R.string.extra_order_index), 77);
        delivery.putExtra(app.getString(2132017477), 101);
        delivery.putExtra(app.getString(2132017489), "MARTIN");
        Act_Customer sheet = Robolectric.buildActivity(Act_Customer.class, delivery).setup().get();
        StartRunner.idleUntil(() -> sheet.mapRefreshTask != null && sheet.mapRefreshTask.getStatus() == AsyncTask.Status.FINISHED
                && StartRunner.showingDialog() != null, 30000);
        assertEquals(app.getString(R.string.cash_order_alert_message), dialogMessage());
        StartRunner.showingDialog().dismiss();

        View call = sheet.findViewById(R.id.btn_call);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0478123456", dial.getDataString());

        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_LOCATION_GPS, false);
        View route = sheet.findViewById(R.id.btn_geoloc);
        assertEquals(View.VISIBLE, route.getVisibility());
        route.performClick();
        Intent maps = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(dialogMessage()), maps);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("http://maps.google.com/maps?saddr=0.0,0.0&daddr=45.76,4.83", maps.getDataString());
    }

    /** The sheet's edit menu item: the customer in Act_NewCustomer's form, its city changed and saved, flagged for export; the sheet reloads it. */
    @Test
    public void editMenuSavesTheCustomersChangedCity() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        Act_Customer sheet = openSheet(db);
        // The codes the form's save checks, as the back office gives them.
        db.execSQL("INSERT INTO COUNTRY (PARCODEPARAM, PARDESIGNATION) VALUES ('FR', 'FRANCE')");
        db.execSQL("INSERT INTO CUSCATEGORY (PARCODEPARAM, PARDESIGNATION) VALUES ('CAF', 'CAFES')");
        db.execSQL("INSERT INTO COSTIDENT (COSNOCOSTIDENT, COSDESIGNATION) VALUES (3, 'REVENDEURS')");
        db.execSQL("UPDATE CUSTOMER SET CUSCOUNTRY = 'FR', CUSCATEGORYCODE = 'CAF', CUSTYPETITRE = 'DC1' WHERE CUSNOCUSTOMER = 101");
        shadowOf(sheet).clickMenuItem(R.id.mnuEditCustomer);
        assertNull(dialogMessage());
        Act_NewCustomer form = started(Act_NewCustomer.class);
        StartRunner.idleUntil(() -> StartRunner.showingDialog() != null || form.panelController != null, 30000);
        assertNull(dialogMessage());
        android.widget.EditText city = (android.widget.EditText) form.findViewById(R.id.newcustomer_form).findViewWithTag("CUSCITY");
        assertEquals("LYON", city.getText().toString());
        city.setText("VILLEURBANNE");
        shadowOf(form).clickMenuItem(2131428093);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogMessage());
        android.database.Cursor c = db.rawQuery("SELECT CUSCITY, CUSNEEDEXPORT FROM CUSTOMER WHERE CUSNOCUSTOMER = 101", null);
        assertTrue(c.moveToFirst());
        assertEquals("VILLEURBANNE 1", c.getString(0) + " " + c.getInt(1));
        c.close();

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(form).getResultCode());
        sheet.onActivityResult(1000, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        StartRunner.idleUntil(() -> "VILLEURBANNE".equals(sheet.customerData.customerTable.getField("CUSCITY").getText()), 30000);
        assertEquals("VILLEURBANNE", sheet.customerData.customerTable.getField("CUSCITY").getText());
    }

    /** A customer whose delivery address has its coordinates and his own none: the sheet's map stays shown, with no error. */
    @Test
    public void deliveryCoordinatesKeepTheSheetsMapShown() throws Exception {
        SQLiteDatabase db = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication());
        ContentValues link = new ContentValues();
        link.put("DLCNOCUSTOMER", 101);
        link.put("DLCNOADDRESS", 1);
        link.put("DLCDEFAULTADDRESS", 1);
        db.insertOrThrow("DELIVERYLINKCUS", null, link);
        ContentValues address = new ContentValues();
        address.put("DELNOADDRESS", 1);
        address.put("DELLATITUDE", 45.76);
        address.put("DELLONGITUDE", 4.83);
        db.insertOrThrow("DELIVERYCUS", null, address);
        Act_Customer sheet = openSheet(db);
        assertEquals(View.VISIBLE, sheet.mapContainer.getVisibility());
        assertEquals("", sheet.errorText.getText().toString());
    }
}
