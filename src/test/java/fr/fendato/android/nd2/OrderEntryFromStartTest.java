package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static fr.fendato.android.StartRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;
import unnamed.OrderDeliveryDialog;
import unnamed.OrderFilterFragment;
import unnamed.OrderHeaderDialog;
import unnamed.OrderLineDialog;

/**
 * From the program's start: the login, the orders button's list, then the list's edit button opens the order entry
 * (Act_OrderEntry, loaded by its LoadTask) on that order, with its lines; the screen's search lists the customer's
 * article, whose row opens the line entry, where the number pad's quantity makes the order's new line, saved with the
 * order's totals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = {OrderEntryFromStartTest.PlatformTabHost.class, OrderEntryFromStartTest.PlatformTabSpec.class})
public class OrderEntryFromStartTest {

    /**
     * The platform's own TabHost: Robolectric's default shadow finds the tab bar only in an activity's window, so the
     * order dialog's tabs (a TabHost in a dialog) would have none; its tabs as the platform makes them.
     */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() throws InterruptedException {
        StartRunner.endTasks(handler);
    }

    /** The back office's data: the tablet's user and orders row, a customer, an article and his open order of one line. */
    static void backOffice(Application app) {
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues param = new ContentValues();
        param.put("ND2IDTAB", "TAB1");
        param.put("ND2LOGIN", "DUPONT");
        db.insertOrThrow("ND2PARAM", null, param);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 7);
        customer.put("CUSNAME", "MARTIN");
        db.insertOrThrow("CUSTOMER", null, customer);
        ContentValues address = new ContentValues();
        address.put("DELNOADDRESS", 70);
        address.put("DELNAME", "MARTIN");
        address.put("DELCITY", "LYON");
        db.insertOrThrow("DELIVERYCUS", null, address);
        ContentValues link = new ContentValues();
        link.put("DLCNOCUSTOMER", 7);
        link.put("DLCNOADDRESS", 70);
        link.put("DLCDEFAULTADDRESS", 1);
        db.insertOrThrow("DELIVERYLINKCUS", null, link);
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 3);
        article.put("ARTSORT", "CAFE");
        article.put("ARTSPECIES", "MOULU");
        db.insertOrThrow("ARTICLE", null, article);
        ContentValues order = new ContentValues();
        order.put("ORDNOORDER", 41);
        order.put("ORDNOCUSTOMER", 7);
        order.put("ORDSTATUS", 0);
        order.put("ORDND2TYPE", app.getString(2132017849));
        order.put("ORDDELIVERYDATE", "2026-12-15");
        order.put("ORDENTRYDATE", "2026-12-14");
        order.put("ORDTOTALQUANTITY", 3.0);
        order.put("ORDHTTOTAL", 12.5);
        db.insertOrThrow("ORDERS", null, order);
        ContentValues line = new ContentValues();
        line.put("ODLNOORDER", 41);
        line.put("ODLNOORDERLINE", 1);
        line.put("ODLNOARTICLE", 3);
        line.put("ODLARTDESIGN", "CAFE MOULU");
        line.put("ODLQUANTITYORDER", 3.0);
        line.put("ODLHTCURUPRICE", 4.0);
        line.put("ODLHTCURPRICE", 12.0);
        db.insertOrThrow("ORDERLINE", null, line);
    }

    static Act_OrderEntry openOrderEntry(Application app) throws Exception {
        return openOrderEntry(app, null);
    }

    /** Logs in, makes the settings' choices if any, opens the order list by the orders button and the order's entry by the row's edit button. */
    static Act_OrderEntry openOrderEntry(Application app, java.util.function.Consumer<Act_Parameters> settings) throws Exception {
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        if (settings != null) TillPrintFromStartTest.settings(runner, welcome, settings);
        welcome.onClickCommandes(null);
        shadowOf(Looper.getMainLooper()).idle();
        OrderFilterFragment list = (OrderFilterFragment) welcome.currentFragment();
        idleUntil(() -> list.orderAdapter.getCount() > 0, 20000);
        View row = list.orderAdapter.getView(0, null, list.listView);
        row.findViewWithTag("TAG_BUTEDIT").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_OrderEntry.class.getName(), intent.getComponent().getClassName());
        Act_OrderEntry entry = Robolectric.buildActivity(Act_OrderEntry.class, intent).setup().get();
        // the entry's loading shows a progress dialog: its end, then the list or the dialog it opens
        idleUntil(() -> !(StartRunner.showingDialog() instanceof android.app.ProgressDialog)
                && (entry.centerMenu.adapter != null || dialogMessage() != null), 30000);
        return entry;
    }

    @Test
    public void editButtonOpensTheOrderEntryWithTheOrdersLines() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        Act_OrderEntry entry = openOrderEntry(app);
        assertEquals("41", ((TextView) entry.findViewById(R.id.lblOrderNum)).getText().toString());
        View totals = entry.findViewById(R.id.lay_data_customer);
        assertEquals("12.50", ((TextView) totals.findViewWithTag("ORDHTTOTAL")).getText().toString().trim());
        // the order's details open at once, on its lines
        OrderDeliveryDialog details = (OrderDeliveryDialog) StartRunner.showingDialog();
        assertEquals(1, details.linesAdapter.getCount());
        View line = details.linesAdapter.getView(0, null, null);
        assertEquals("CAFE MOULU", ((TextView) line.findViewWithTag("ODLARTDESIGN")).getText().toString());
        assertEquals("3.00", ((TextView) line.findViewWithTag("ODLQUANTITYORDER")).getText().toString());
        assertEquals("12.00", ((TextView) line.findViewWithTag("ODLHTCURPRICE")).getText().toString());
    }

    /** An assortment's header line ("A", a discount of 12.5) then its detail ("D"): the header's entry, under its own line number, keeps 12.5. */
    @Test
    public void anAssortmentHeadersDiscountIsKeptUnderItsLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        db.execSQL("UPDATE ORDERLINE SET ODLTYPEASSORTMENT = 'A', ODLDISCOUNT = 12.5, ODLARRANGEMENT = 1 WHERE ODLNOORDER = 41");
        db.execSQL("INSERT INTO ORDERLINE (ODLNOORDER, ODLNOORDERLINE, ODLNOARTICLE, ODLARTDESIGN, ODLTYPEASSORTMENT, ODLDISCOUNT, ODLARRANGEMENT)"
                + " VALUES (41, 2, 3, 'CAFE MOULU', 'D', 12.5, 2)");
        Act_OrderEntry entry = openOrderEntry(app);
        assertEquals(12.5, entry.orderData.assortmentLines.get(1).discount, 0.0);
    }

    /** With the primeur payments on, the order's payments are those of its own back-office number, not another order's. */
    @Test
    public void primeurPaymentsAreTheOrdersOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        Act_OrderEntry entry = openOrderEntry(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        db.execSQL("UPDATE ORDERS SET ORDNOORDER_BO = 9041 WHERE ORDNOORDER = 41");
        db.execSQL("INSERT INTO ORDERS (ORDNOORDER, ORDNOCUSTOMER, ORDNOORDER_BO) VALUES (42, 7, 9042)");
        db.execSQL("INSERT INTO PAYMENTCODE (CPACODEPARAM, CPADESIGNATION) VALUES ('CHQ', 'Chèque')");
        db.execSQL("INSERT INTO PAYMENT (PAYNUMPAYMENT, PAYNOCUSTOMER, PAYPAYMENTTTCCUR, PAYCONTREPARTIE, PAYPRIMEUR) VALUES (1, 7, 10, 'CHQ', 9041), (2, 7, 25, 'CHQ', 9042)");
        unnamed.SessionManager.getInstance(app).moduleAccess.primeurPayments.enabled = true;
        String paid = "";
        try (android.database.Cursor payments = entry.orderData.getPaymentsCursor()) {
            while (payments.moveToNext()) paid += payments.getDouble(payments.getColumnIndex("PAYPAYMENTTTCCUR")) + " ";
        }
        assertEquals("10.0 ", paid);
    }

    /** A label template of one text row, filled from the order's line. */
    private static fr.fendato.android.etiquette.Etiquette template(long id, String text, String field) {
        fr.fendato.android.etiquette.Etiquette template = new fr.fendato.android.etiquette.Etiquette(id, 0);
        template.setName("Modèle " + id);
        template.setSqlQuery("SELECT ODLARTDESIGN, ODLHTCURPRICE FROM ORDERLINE");
        template.setWidth(50);
        template.setHeight(30);
        fr.fendato.android.etiquette.EtiquetteStyledText styled = new fr.fendato.android.etiquette.EtiquetteStyledText(text + field);
        styled.addBDField(field);
        fr.fendato.android.etiquette.EtiquetteRow row = new fr.fendato.android.etiquette.EtiquetteRow();
        row.addObject(styled);
        template.getTable().addEtiquetteRowList(row);
        return template;
    }

    /**
     * The order details' label button (R.id.arlt, shown with the till module's invoice range) prints the line's labels
     * with the template chosen in the settings, on the label printer chosen there: a Zebra model (CPCL, it has a form
     * feed) and the Bluetooth device picked in the device search.
     */
    @Test
    public void theLabelButtonPrintsWithTheTemplateAndOnThePrinterOfTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        db.execSQL("UPDATE SOFTUSER SET SOFLEVEL = 0 WHERE SOFNAME = 'DUPONT'");
        db.execSQL("UPDATE ORDERLINE SET ODLNBLABEL = 2 WHERE ODLNOORDER = 41");
        NewOrderFromStartTest.put(db, "PARAMMOBILSTORE", "MSTIDTAB", "TAB1", "MSTSTARTNUMINVOICE", 1, "MSTENDNUMINVOICE", 999);
        fr.fendato.android.etiquette.EtiquetteModels models = new fr.fendato.android.etiquette.EtiquetteModels();
        models.addEtiquette(template(1, "Prix : ", "ODLHTCURPRICE"));
        models.addEtiquette(template(2, "Article : ", "ODLARTDESIGN"));
        unnamed.StringUtils3.saveEtiquetteModels(app, models);
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(adapter.getRemoteDevice("AC:3F:A4:11:22:33")));
        Act_OrderEntry entry = openOrderEntry(app, screen -> {
            TillPrintFromStartTest.choose(screen, R.string.key_toggle_tag, true);
            TillPrintFromStartTest.choose(screen, R.string.key_actual_tag, "2");
            TillPrintFromStartTest.choose(screen, R.string.key_tag_printer_model, "ZQ_520");
            android.preference.Preference device = screen.findPreference(app.getString(R.string.key_tag_device_info));
            device.getOnPreferenceClickListener().onPreferenceClick(device);
            shadowOf(Looper.getMainLooper()).idle();
            unnamed.BluetoothDiscoveryDialog search = (unnamed.BluetoothDiscoveryDialog) StartRunner.showingDialog();
            search.deviceAdapter.getView(0, null, null).performClick();
        });
        OrderDeliveryDialog details = (OrderDeliveryDialog) StartRunner.showingDialog();
        assertEquals(View.VISIBLE, details.removeLineButton.getVisibility());
        details.removeLineButton.performClick();
        idleUntil(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0, 30000);
        unnamed.LanguagePrinter printer = (unnamed.LanguagePrinter) unnamed.ArchiveReader.currentPrinter;
        assertEquals("AC:3F:A4:11:22:33", printer.address);
        assertEquals(unnamed.PrinterType.CPCL, printer.language);
        // the line's two labels, of the chosen template
        assertEquals(printer.sent.toString(), 2, printer.sent.size());
        com.lowagie.text.pdf.PdfReader label = new com.lowagie.text.pdf.PdfReader(printer.sent.get(0));
        String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(label).getTextFromPage(1);
        label.close();
        assertEquals("Article : CAFE MOULU", text.trim());
    }

    @Test
    public void searchedArticleIsAddedThroughTheLineEntrysNumberPad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 5);
        article.put("ARTSORT", "THE");
        article.put("ARTSPECIES", "VERT");
        article.put("ARTTVA", "N");
        db.insertOrThrow("ARTICLE", null, article);
        // VAT 20 % on both articles: the order's totals follow its lines
        ContentValues vat = new ContentValues();
        vat.put("TVACODE", "N");
        vat.put("TVARATE", 20.0);
        db.insertOrThrow("TVA", null, vat);
        db.execSQL("UPDATE CUSTOMER SET CUSNATURE = 1 WHERE CUSNOCUSTOMER = 7");
        db.execSQL("UPDATE ORDERS SET ORDNATURE = 1 WHERE ORDNOORDER = 41");
        db.execSQL("UPDATE ORDERLINE SET ODLTVACODE = 'N', ODLTTCCURPRICE = 14.4 WHERE ODLNOORDER = 41");
        // the customer's usual article (telesales row of his last orders)
        ContentValues usual = new ContentValues();
        usual.put("TELNOCUSTOMER", 7);
        usual.put("TELNOARTICLE", 5);
        usual.put("TELNOSOCAUX", 0);
        usual.put("TELLASTNOORDERLINE", 1);
        db.insertOrThrow("TELEVENTE", null, usual);
        // the customer's tariff, which the order carries with its category (BIG: prices HT; without it a line's prices are 0): the article at 2.50
        NewOrderFromStartTest.put(db, "PARAMSOC", "SOCUSER", "DUPONT", "SOCPARAM", "MobilOrder_CalcTarif", "SOCVALUE", "1");
        NewOrderFromStartTest.put(db, "COSTIDENT", "COSNOCOSTIDENT", 3, "COSDESIGNATION", "REVENDEURS", "COSCATEGORY", 1);
        NewOrderFromStartTest.put(db, "ARTCOST", "TRFNOCOSTIDENT", 3, "TRFNOARTICLE", 5, "TRFCOSTVALUE", 2.5);
        db.execSQL("UPDATE ORDERS SET ORDNOCOSTNUMBER = 3, ORDCUSCAT = 'BIG' WHERE ORDNOORDER = 41");
        Act_OrderEntry entry = openOrderEntry(app);
        ((OrderDeliveryDialog) StartRunner.showingDialog()).findViewById(R.id.dismiss).performClick();
        idleUntil(() -> !entry.centerMenu.adapter.loadingMore, 20000);

        entry.searchView.setQuery("THE", true);
        idleUntil(() -> !entry.centerMenu.adapter.loadingMore, 20000);
        assertEquals(1, entry.centerMenu.adapter.getCount());
        View row = entry.centerMenu.adapter.getView(0, null, entry.centerMenu.listView);
        assertEquals("THE VERT", ((TextView) row.findViewWithTag("Designation_Search")).getText().toString().trim());

        row.findViewWithTag("ROW_CLICK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OrderLineDialog line = (OrderLineDialog) StartRunner.showingDialog();
        assertEquals(5, line.articleNo);
        assertEquals("THE VERT", line.articleField.getText().toString().trim());
        assertEquals("0", line.qtyText.getText().toString());
        line.two.performClick();
        line.validateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the order now has the article's line, of the quantity typed on the pad
        assertEquals(2, entry.orderData.orderLines.records.size());
        assertTrue(entry.orderData.orderLines.locate(new String[] {"ODLNOARTICLE"}, new String[] {"5"}));
        assertEquals(2.0, entry.orderData.orderLines.getField("ODLQUANTITYORDER").asDouble(), 0.0);
        // saved in the order (ODLNOORDER) at the tariff's price, whose totals are recomputed from its lines (the order's details had left the lines' listener without them)
        assertEquals("\nODLNOORDER=41 ODLNOARTICLE=3 ODLQUANTITYORDER=3 ODLHTCURUPRICE=4 ODLHTCURPRICE=12 \nODLNOORDER=41 ODLNOARTICLE=5 ODLQUANTITYORDER=2 ODLHTCURUPRICE=2.5 ODLHTCURPRICE=5 ",
                NewOrderFromStartTest.rows(db, "SELECT ODLNOORDER, ODLNOARTICLE, ODLQUANTITYORDER, ODLHTCURUPRICE, ODLHTCURPRICE FROM ORDERLINE ORDER BY ODLNOARTICLE"));
        assertEquals("\nORDTOTALQUANTITY=5 ORDHTTOTAL=17 ORDTTCTOTAL=20.4 ORDBALANCE=20.4 ",
                NewOrderFromStartTest.rows(db, "SELECT ORDTOTALQUANTITY, ORDHTTOTAL, ORDTTCTOTAL, ORDBALANCE FROM ORDERS WHERE ORDNOORDER = 41"));
    }

    /** The entry's title shows the customer's balance: his open invoice and his uninvoiced shop order, of equal amounts, both counted. */
    @Test
    public void titleShowsTheBalanceOfAnInvoiceAndAnOrderOfEqualAmounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        NewOrderFromStartTest.put(db, "INVOICE", "INVNOINVOICE", 5, "INVNOCUSTOMER", 7, "INVBALANCE", 20.0);
        NewOrderFromStartTest.put(db, "ORDERS", "ORDNOORDER", 42, "ORDNOCUSTOMER", 7, "ORDSTATUS", 0, "ORDTYPE", app.getString(R.string.order_type_order),
                "ORDND2TYPE", app.getString(R.string.order_dnd2_type_0), "ORDENTRYDATE", "2026-12-14", "ORDBALANCE", 20.0);
        Act_OrderEntry entry = openOrderEntry(app);
        assertEquals(app.getString(R.string.order_entry_title) + " (40.00) ", entry.getTitle().toString());
    }

    /** A code read by a reader that sends no "]xx" prefix goes into the search box and the centre list follows it. */
    @Test
    public void scannedCodeWithoutPrefixIsSearched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 5);
        article.put("ARTSORT", "THE");
        article.put("ARTSPECIES", "VERT");
        db.insertOrThrow("ARTICLE", null, article);
        for (int no : new int[] {3, 5}) {
            ContentValues usual = new ContentValues();
            usual.put("TELNOCUSTOMER", 7);
            usual.put("TELNOARTICLE", no);
            usual.put("TELNOSOCAUX", 0);
            usual.put("TELLASTNOORDERLINE", 1);
            db.insertOrThrow("TELEVENTE", null, usual);
        }
        Act_OrderEntry entry = openOrderEntry(app);
        ((OrderDeliveryDialog) StartRunner.showingDialog()).findViewById(R.id.dismiss).performClick();
        idleUntil(() -> !entry.centerMenu.adapter.loadingMore, 20000);
        assertEquals(2, entry.centerMenu.adapter.getCount());

        new unnamed.SessionListener(entry).onBarcodeScanned("THE");
        idleUntil(() -> !entry.centerMenu.adapter.loadingMore, 20000);
        assertEquals("THE", entry.searchView.getQuery().toString());
        assertEquals(1, entry.centerMenu.adapter.getCount());
        View row = entry.centerMenu.adapter.getView(0, null, entry.centerMenu.listView);
        assertEquals("THE VERT", ((TextView) row.findViewWithTag("Designation_Search")).getText().toString().trim());
    }

    /** The entry's header menu opens OrderHeaderDialog: its nature list (the customers' VAT natures), one picked and validated is saved as the order's. */
    @Test
    public void headerMenuSetsTheOrdersNature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        // the order's nature, as the entry writes it from its customer's (1: subject to VAT)
        DatabaseProvider.getDatabase(app).execSQL("UPDATE ORDERS SET ORDNATURE = 1 WHERE ORDNOORDER = 41");
        Act_OrderEntry entry = openOrderEntry(app);
        ((OrderDeliveryDialog) StartRunner.showingDialog()).findViewById(R.id.dismiss).performClick();
        shadowOf(entry).clickMenuItem(2131428099);
        shadowOf(Looper.getMainLooper()).idle();
        OrderHeaderDialog header = (OrderHeaderDialog) StartRunner.showingDialog();
        android.widget.Spinner nature = header.findViewById(2131428208);
        assertEquals(4, nature.getAdapter().getCount());
        assertEquals("Export", nature.getAdapter().getItem(3));
        assertEquals(0, nature.getSelectedItemPosition());
        nature.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        header.findViewById(2131427382).performClick();
        idleUntil(() -> !header.isShowing(), 20000);
        android.database.Cursor saved = DatabaseProvider.getDatabase(app).rawQuery("SELECT ORDNATURE FROM ORDERS WHERE ORDNOORDER = 41", null);
        assertTrue(saved.moveToFirst());
        assertEquals(4, saved.getInt(0));
        saved.close();
    }

    /** An order of no nature yet (the back office's row leaves it empty): the header menu opens all the same, and the nature picked and validated is saved. */
    @Test
    public void headerMenuOfAnOrderWithoutNatureSetsItsNature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        Act_OrderEntry entry = openOrderEntry(app);
        ((OrderDeliveryDialog) StartRunner.showingDialog()).findViewById(R.id.dismiss).performClick();
        shadowOf(entry).clickMenuItem(2131428099);
        shadowOf(Looper.getMainLooper()).idle();
        OrderHeaderDialog header = (OrderHeaderDialog) StartRunner.showingDialog();
        android.widget.Spinner nature = header.findViewById(2131428208);
        nature.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        header.findViewById(2131427382).performClick();
        idleUntil(() -> !header.isShowing(), 20000);
        android.database.Cursor saved = DatabaseProvider.getDatabase(app).rawQuery("SELECT ORDNATURE FROM ORDERS WHERE ORDNOORDER = 41", null);
        assertTrue(saved.moveToFirst());
        assertEquals(4, saved.getInt(0));
        saved.close();
    }

    /** The filter menu's button opens the article type filter (OrderEntryDialog) on the customer's sources; the promotion unticked and validated leaves the centre list with the past lines' article only. */
    @Test
    public void typeFilterValidatedHidesAnUntickedSourcesArticles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues usual = new ContentValues();
        usual.put("TELNOCUSTOMER", 7);
        usual.put("TELNOARTICLE", 3);
        usual.put("TELNOSOCAUX", 0);
        usual.put("TELLASTNOORDERLINE", 1);
        db.insertOrThrow("TELEVENTE", null, usual);
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 5);
        article.put("ARTSORT", "THE");
        article.put("ARTSPECIES", "VERT");
        db.insertOrThrow("ARTICLE", null, article);
        // a second source: the customer's promotion on the other article
        ContentValues promo = new ContentValues();
        promo.put("TELNOCUSTOMER", 7);
        promo.put("TELNOARTICLE", 5);
        promo.put("TELNOSOCAUX", 0);
        promo.put("TELLASTNOORDERLINE", 0);
        promo.put("TELNOORDERCUSPROM", 12);
        promo.put("TELDESIGNATIONCUSPROM", "PROMO NOEL");
        db.insertOrThrow("TELEVENTE", null, promo);
        Act_OrderEntry entry = openOrderEntry(app);
        ((OrderDeliveryDialog) StartRunner.showingDialog()).findViewById(R.id.dismiss).performClick();
        idleUntil(() -> !entry.centerMenu.adapter.loadingMore, 20000);
        assertEquals(2, entry.centerMenu.adapter.getCount());
        entry.findViewById(R.id.order_entry_filter_menu_layout).findViewWithTag("BUT_FILTER").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.OrderEntryDialog filter = (unnamed.OrderEntryDialog) StartRunner.showingDialog();
        android.widget.ListView types = filter.findViewById(R.id.order_entry_dialog_list_view);
        assertEquals(2, types.getAdapter().getCount());
        View type = types.getAdapter().getView(0, null, types);
        assertEquals("PROMO NOEL", ((TextView) type.findViewWithTag("FILTERDESIGNATION")).getText().toString());
        ((android.widget.CheckBox) type.findViewWithTag("SELECTED")).setChecked(false);
        filter.findViewById(R.id.order_entry_dialog_button_2).performClick();
        // the reload may not have begun yet when the click returns: wait for its result
        idleUntil(() -> !entry.centerMenu.adapter.loadingMore && entry.centerMenu.adapter.getCount() == 1, 20000);
        assertTrue(!filter.isShowing());
        assertEquals(1, entry.centerMenu.adapter.getCount());
        View row = entry.centerMenu.adapter.getView(0, null, entry.centerMenu.listView);
        assertEquals("CAFE MOULU", ((TextView) row.findViewWithTag("Designation_Search")).getText().toString().trim());
    }

    /** The type filter validated with every source unticked is refused with its toast; its cancel then gives back the ticks last validated. */
    @Test
    public void typeFilterCancelledAfterAnEmptyValidateKeepsItsTicks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        ContentValues usual = new ContentValues();
        usual.put("TELNOCUSTOMER", 7);
        usual.put("TELNOARTICLE", 3);
        usual.put("TELNOSOCAUX", 0);
        usual.put("TELLASTNOORDERLINE", 1);
        DatabaseProvider.getDatabase(app).insertOrThrow("TELEVENTE", null, usual);
        Act_OrderEntry entry = openOrderEntry(app);
        ((OrderDeliveryDialog) StartRunner.showingDialog()).findViewById(R.id.dismiss).performClick();
        idleUntil(() -> !entry.centerMenu.adapter.loadingMore, 20000);
        entry.findViewById(R.id.order_entry_filter_menu_layout).findViewWithTag("BUT_FILTER").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.OrderEntryDialog filter = (unnamed.OrderEntryDialog) StartRunner.showingDialog();
        android.widget.ListView types = filter.findViewById(R.id.order_entry_dialog_list_view);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            ((android.widget.CheckBox) types.getAdapter().getView(i, null, types).findViewWithTag("SELECTED")).setChecked(false);
        }
        filter.findViewById(R.id.order_entry_dialog_button_2).performClick();
        assertTrue(filter.isShowing());
        filter.findViewById(R.id.order_entry_dialog_button_1).performClick();
        for (int i = 0; i < filter.rows.records.size(); i++) {
            filter.rows.moveTo(i);
            assertTrue(filter.rows.getField("SELECTED").asBoolean());
        }
    }
}
