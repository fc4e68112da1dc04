/*
 * Tests the till's printed documents from a logged-in start. Receipt-printer jobs are captured by
 * `PrinterStandIn` per address; PDFs are read from the viewer intent or from the report directory;
 * loopback server sockets play the direct printer and the customer display; and a `PrintManager`
 * shadow collects print-service jobs. `backOffice` seeds the tablet's database, and `settings`
 * with `choose` sets preferences through their own listeners. `openTill` logs in, applies the
 * settings, opens and validates a session, and returns the sale screen, after which `press` fires
 * pad actions directly. Rows that reference the session are inserted only after `openTill`, since
 * its state id exists only then.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.epson.eposprint.PrinterStandIn;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import unnamed.ButtonClickListener2;
import unnamed.DatabaseProvider;
import unnamed.GridPadButton;
import unnamed.OperationAction;
import unnamed.StoreClosureFragment;
import unnamed.StoreSessionDialog;

/**
 * The till's printed documents from the program's start: a till session opened, then the pad's buttons print. The
 * control strip prints the session's invoiced tickets on the receipt printer of the settings (the printer stand-in);
 * the A4 button writes the PDF document of the ticket on screen (an article scanned onto it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TillPrintFromStartTest {

    /**
     * Handler saved by `freshProcess` and restored after each test, since `openTill` installs a
     * crash collector in its place.
     */
    private Thread.UncaughtExceptionHandler handler;
    /**
     * Thread-safe, because the collector installed in `openTill` can add crashes from print or
     * network threads while the test reads the list.
     */
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // Clears captured jobs, so that `sentTo` returns only this test's jobs.
        PrinterStandIn.reset();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        PrinterStandIn.reset();
    }

    /** A shop tablet's rows (user, till parameters, society, cash code, counter customer, a barcoded article) and its settings. */
    private static void backOffice(Application app) {
        // Adds the tablet's user together with the code that the login and the session dialog
        // type.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD").commit();
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // the tablet's administrator, who may open the settings
        db.execSQL("UPDATE SOFTUSER SET SOFLEVEL = 0 WHERE SOFNAME = 'DUPONT'");
        // Till parameters for the tablet: the default customer is number 9, inserted below, and
        // the code given as both the listed payment and the cash payment is the only payment code
        // inserted.
        ContentValues store = new ContentValues();
        store.put("MSTIDTAB", "TAB1");
        store.put("MSTDEFCUSTOMER", 9);
        store.put("MSTLISTPAYMENT", "ESP");
        store.put("MSTESPPAYMENT", "ESP");
        db.insertOrThrow("PARAMMOBILSTORE", null, store);
        // Society number 3 matches the NOSOCAUX value carried by the customer, ticket, invoice and
        // history rows.
        ContentValues society = new ContentValues();
        society.put("SOCNOSOCIETY", 3);
        society.put("SOCSOCIALREASON", "Jardinerie du Port");
        society.put("SOCNOSIRET", "12345678900011");
        db.insertOrThrow("SOCIETY", null, society);
        ContentValues cash = new ContentValues();
        cash.put("CPACODEPARAM", "ESP");
        cash.put("CPADESIGNATION", "Espèces");
        db.insertOrThrow("PAYMENTCODE", null, cash);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 9);
        customer.put("CUSNAME", "CLIENT COMPTOIR");
        customer.put("CUSNOSOCAUX", 3);
        customer.put("CUSMAKEINVOICE", "1");
        db.insertOrThrow("CUSTOMER", null, customer);
        // A default delivery address linked to customer 9; its address row holds only its number.
        ContentValues link = new ContentValues();
        link.put("DLCNOCUSTOMER", 9);
        link.put("DLCNOADDRESS", 1);
        link.put("DLCDEFAULTADDRESS", 1);
        db.insertOrThrow("DELIVERYLINKCUS", null, link);
        ContentValues address = new ContentValues();
        address.put("DELNOADDRESS", 1);
        db.insertOrThrow("DELIVERYCUS", null, address);
        // Turns on barcode search, so that submitting the article's barcode in the search view
        // adds it to the ticket.
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        // The article used by the scanning tests; its sort and species columns together give the
        // "TERREAU UNIVERSEL" designation that the printed documents are checked for.
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 12);
        article.put("ARTSORT", "TERREAU");
        article.put("ARTSPECIES", "UNIVERSEL");
        article.put("ARTBARCODE", "3760001000016");
        article.put("ARTFREEARTICLE", 1);
        db.insertOrThrow("ARTICLE", null, article);
    }

    /**
     * The home screen's menu "Paramétrage": the settings screen, on which the choices are made as a user makes them
     * (each through the preference's own listener), then closed.
     */
    static void settings(StartRunner runner, ActWelcome welcome, java.util.function.Consumer<Act_Parameters> choices) throws Exception {
        // The settings screen is reached through the home menu, and `follow` waits for it to
        // start.
        org.robolectric.Shadows.shadowOf(welcome).clickMenuItem(R.id.menu_parametrage);
        Act_Parameters screen = (Act_Parameters) runner.follow(500, 20000);
        choices.accept(screen);
        // Finishing the screen and idling the looper lets it close before the caller goes on, for
        // example before it presses the store button.
        screen.finish();
        ShadowLooper.idleMainLooper();
    }

    /** A value chosen, typed or ticked on the settings screen under the key of the given string. */
    static void choose(Act_Parameters screen, int key, Object value) {
        // The preference is found by the text of the given string resource, which is its key.
        android.preference.Preference preference = screen.findPreference(screen.getString(key));
        android.preference.Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        // Follows the framework's rule: the value is stored only when there is no listener or the
        // listener accepts it. A rejected value leaves the preference unchanged. `value` must be a
        // String for list and text preferences and a Boolean otherwise, or the cast fails.
        if (listener == null || listener.onPreferenceChange(preference, value)) {
            if (preference instanceof android.preference.ListPreference) ((android.preference.ListPreference) preference).setValue((String) value);
            else if (preference instanceof android.preference.EditTextPreference) ((android.preference.EditTextPreference) preference).setText((String) value);
            else ((android.preference.CheckBoxPreference) preference).setChecked((Boolean) value);
        }
    }

    /** The receipt printer: a model, the network connection and its address. */
    static void networkPrinter(Act_Parameters screen, String model, String address) {
        // The model is set first, then the connection entry, then the address, each through its
        // own listener.
        choose(screen, R.string.key_printer_ask, model);
        choose(screen, R.string.key_entries, screen.getString(R.string.pref_entries_numorder));
        choose(screen, R.string.key_alias, address);
    }

    /** Login, the printer chosen in the settings, the store button, the session opened and validated, the sale screen on a new ticket. */
    private Act_StoreOrder openTill(StartRunner runner, java.util.function.Consumer<Act_Parameters> choices) throws Exception {
        ActWelcome welcome = runner.startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        // Settings are applied before the store button is pressed, so the till opens with them.
        settings(runner, welcome, choices);
        return openTill(runner, welcome);
    }

    /** The store button of the home screen, the session opened and validated, the sale screen on a new ticket. */
    private Act_StoreOrder openTill(StartRunner runner, ActWelcome welcome) throws Exception {
        // From here on, crashes on any thread go to `crashes`; `@After` puts the saved handler
        // back.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        welcome.onClickStore(welcome.storeButton);
        ShadowLooper.idleMainLooper();
        StoreClosureFragment home = (StoreClosureFragment) welcome.currentFragment();
        home.openButton.performClick();
        ShadowLooper.idleMainLooper();
        // The code dialog is found by its fragment tag after the open button has shown it.
        StoreSessionDialog dialog = (StoreSessionDialog) home.getParentFragmentManager().findFragmentByTag("ChangeUser Dialog");
        dialog.codeInput.setText("secret");
        dialog.confirmButton.performClick();
        // `next` skips any screens shown in between and fails unless the validation screen comes
        // up within a minute.
        Activity screen = next(runner, Act_StoreValidate.class);
        // Validating the opening count starts the sale screen.
        org.robolectric.Shadows.shadowOf(screen).clickMenuItem(R.id.menuStoreValidate_Valider);
        screen = next(runner, Act_StoreOrder.class);
        Act_StoreOrder till = (Act_StoreOrder) screen;
        // The sale screen opens with a dialog, which is dismissed with its negative button before
        // the till is returned.
        StartRunner.showingDialog().findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        return till;
    }

    /** The screen the app shows next, waited for as long as a busy machine takes (a minute at most). */
    private Activity next(StartRunner runner, Class<? extends Activity> expected) throws Exception {
        // One overall deadline: each further `follow` is given only the time left before it, so
        // the whole wait stays within a minute.
        long end = System.currentTimeMillis() + 60000;
        Activity screen = runner.follow(1000, 20000);
        // Keeps following while the screen shown is not of the expected class, because other
        // screens can start before the expected one.
        while (!expected.isInstance(screen) && System.currentTimeMillis() < end) {
            screen = runner.follow(1000, end - System.currentTimeMillis());
        }
        // The failure message carries the dialog text, the app log and any crash.
        assertTrue(dialogMessage() + appLog() + crashes, expected.isInstance(screen));
        return screen;
    }

    /** A ticket of the session, paid and invoiced as the till records it: the order, its line, its invoice, the history row. */
    private static void invoicedTicket(Application app, int state) {
        // Order 501 for customer 9, a till ticket invoiced by invoice 77, with totals of 10.00
        // before tax and 12.00 with tax, as the strip is expected to print them.
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues order = new ContentValues();
        order.put("ORDNOORDER", 501);
        order.put("ORDNOCUSTOMER", 9);
        order.put("ORDNOSOCAUX", 3);
        order.put("ORDND2TYPE", app.getString(R.string.Mode_CreateOrder_MobilStore_Ticket));
        order.put("ORDCUSCAT", "DET");
        order.put("ORDINVOICED", 77);
        order.put("ORDENTRYDATE", "2026-12-14T10:12:00");
        order.put("ORDCREATOR", "DUPONT");
        order.put("ORDHTTOTAL", 10.0);
        order.put("ORDTTCTOTAL", 12.0);
        db.insertOrThrow("ORDERS", null, order);
        // A single line: quantity 2 at a unit price of 5.00 before tax (10.00) and 6.00 with tax
        // (2 × 6.00 = 12.00), printed on the strip as "6.0000  12.00".
        ContentValues line = new ContentValues();
        line.put("ODLNOORDER", 501);
        line.put("ODLNOORDERLINE", 1);
        line.put("ODLNOARTICLE", 12);
        line.put("ODLARTDESIGN", "TERREAU UNIVERSEL");
        line.put("ODLWHYFREE", "");
        line.put("ODLQUANTITYORDER", 2.0);
        line.put("ODLHTCURUPRICE", 5.0);
        line.put("ODLHTCURPRICE", 10.0);
        line.put("ODLTTCCURUPRICE", 6.0);
        line.put("ODLTTCCURPRICE", 12.0);
        db.insertOrThrow("ORDERLINE", null, line);
        // Invoice 77 carries invoice number 1001, which the strip prints.
        ContentValues invoice = new ContentValues();
        invoice.put("INVNOINVOICE", 77);
        invoice.put("INVINVOICENUMBER", 1001);
        invoice.put("INVNOSOCAUX", 3);
        invoice.put("INVNAME", "CLIENT COMPTOIR");
        invoice.put("INVCREATIONDATE", "2026-12-14T10:12:00");
        db.insertOrThrow("INVOICE", null, invoice);
        // History row tying invoice number 1001 (operation INV) to the given session state, so
        // that the ticket belongs to the open session.
        ContentValues histo = new ContentValues();
        histo.put("SHIIDHISTO", 50);
        histo.put("SHIIDSTATE", state);
        histo.put("SHIOPERATION", "INV");
        histo.put("SHIIDOPERATION", 1001);
        histo.put("SHINOSOCAUX", 3);
        histo.put("SHIDATETIME", "2026-12-14T10:12:00");
        histo.put("SHIUSER", "DUPONT");
        db.insertOrThrow("STOREHISTO", null, histo);
    }

    /** A pad button of the given action, pressed. */
    private static void press(Act_StoreOrder till, OperationAction action) {
        // A bare button with only the action id is enough: the pad's click listener is called
        // directly with a null view, so the action need not be on the pad.
        GridPadButton button = new GridPadButton();
        button.actionId = action.key();
        new ButtonClickListener2(till.gridPad, button).onClick(null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theControlStripButtonPrintsTheSessionsTicketsOnTheSettingsPrinter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        StartRunner runner = new StartRunner();
        Act_StoreOrder till = openTill(runner, screen -> networkPrinter(screen, "TM-T20", "127.0.0.1"));
        invoicedTicket(app, till.orderController.stateId);
        // The job count before the press makes only a new job count; with no new job, `printed`
        // stays empty and the assertion shows the diagnostics.
        int before = PrinterStandIn.sentTo("127.0.0.1").size();
        // A new toast marks the end of the strip's print, so the test waits on the toast count
        // instead of the job list.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        press(till, OperationAction.CONTROL_STRIP);
        StartRunner.idleUntil(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts, 60000);
        List<byte[]> sent = PrinterStandIn.sentTo("127.0.0.1");
        // The last job is decoded as windows-1252, so the accented title and labels compare as
        // written.
        String printed = sent.size() > before ? new String(sent.get(sent.size() - 1), "windows-1252") : "";
        // Written to target before the assertions, so the strip and the toast can still be read
        // when a check fails.
        StartRunner.write(printed + "\n----\n" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "|" + dialogMessage() + appLog() + crashes, new File("target/till-ticket.txt"));
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "|" + dialogMessage() + appLog() + crashes, printed.contains("TERREAU UNIVERSEL"));
        // the strip's title, the ticket's invoice, customer, seller, line and totals, with their labels
        assertTrue(printed, printed.contains("BANDE DE CONTRÔLE"));
        assertTrue(printed, printed.contains("1001"));
        assertTrue(printed, printed.contains("CLIENT COMPTOIR"));
        // The spaces count: the label is padded to a fixed width before the colon, and the unit
        // price has four decimals ahead of the line total.
        assertTrue(printed, printed.contains("Vendeur          : DUPONT"));
        assertTrue(printed, printed.contains("  6.0000  12.00"));
        assertTrue(printed, printed.matches("(?s).*Total HT: +10\\.00.*Total TTC: +12\\.00.*"));
    }

    /** A ticket line without free-of-charge code (ODLWHYFREE null) is printed on the control strip with the totals after it. */
    @Test
    public void theControlStripPrintsALineWithoutFreeOfChargeCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        Act_StoreOrder till = openTill(new StartRunner(), screen -> networkPrinter(screen, "TM-T20", "127.0.0.1"));
        invoicedTicket(app, till.orderController.stateId);
        // Replaces the empty free-of-charge code with NULL to cover that case on the same strip.
        DatabaseProvider.getDatabase(app).execSQL("UPDATE ORDERLINE SET ODLWHYFREE = NULL WHERE ODLNOORDER = 501");
        int before = PrinterStandIn.sentTo("127.0.0.1").size();
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        press(till, OperationAction.CONTROL_STRIP);
        StartRunner.idleUntil(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts, 60000);
        List<byte[]> sent = PrinterStandIn.sentTo("127.0.0.1");
        String printed = sent.size() > before ? new String(sent.get(sent.size() - 1), "windows-1252") : "";
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "|" + printed + crashes, printed.contains("TERREAU UNIVERSEL"));
        assertTrue(printed, printed.matches("(?s).*Total HT: +10\\.00.*Total TTC: +12\\.00.*"));
    }

    /** The ticket X adds the cash of the session's ticket to the cash paid on the till itself, both of 12.00. */
    @Test
    public void theTicketXAddsTheTicketsCashToTheCashPaidOnTheTill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        Act_StoreOrder till = openTill(new StartRunner(), screen -> networkPrinter(screen, "TM-T20", "127.0.0.1"));
        int state = till.orderController.stateId;
        invoicedTicket(app, state);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // With the history operation changed to TICKET, the session's ticket is counted among the
        // ticket X's cash.
        db.execSQL("UPDATE STOREHISTO SET SHIOPERATION = 'TICKET' WHERE SHIIDHISTO = 50");
        // One cash payment is tied to order 501 and the other to the session state through
        // PAYIDSTORE_ND2; each is 12.00, so the expected cash total is 24.00.
        db.execSQL("INSERT INTO PAYMENT (PAYNUMPAYMENT, PAYNOORDER, PAYCONTREPARTIE, PAYPAYMENTTTCCUR, PAYANNULMENT) VALUES (901, 501, 'ESP', 12.0, 0)");
        db.execSQL("INSERT INTO PAYMENT (PAYNUMPAYMENT, PAYIDSTORE_ND2, PAYCONTREPARTIE, PAYPAYMENTTTCCUR, PAYANNULMENT) VALUES (902, " + state + ", 'ESP', 12.0, 0)");
        int before = PrinterStandIn.sentTo("127.0.0.1").size();
        press(till, OperationAction.PRINT_TICKET_X);
        // Waits for a new printer job instead of a toast, and fails on an empty text if none
        // arrives within a minute.
        StartRunner.idleUntil(() -> PrinterStandIn.sentTo("127.0.0.1").size() > before, 60000);
        List<byte[]> sent = PrinterStandIn.sentTo("127.0.0.1");
        String printed = sent.size() > before ? new String(sent.get(sent.size() - 1), "windows-1252") : "";
        assertTrue(printed + dialogMessage() + appLog() + crashes, printed.matches("(?s).*Encaissements esp\u00e8ces : \\+ +24\\.00.*"));
    }

    /** A payment type named longer than the ticket's line is printed whole on the ticket X, its amount beside its first part. */
    @Test
    public void theTicketXPrintsAPaymentTypeNamedLongerThanTheLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        Act_StoreOrder till = openTill(new StartRunner(), screen -> networkPrinter(screen, "TM-T20", "127.0.0.1"));
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // A payment name longer than a printed line, so that the ticket X has to wrap it.
        db.execSQL("UPDATE PAYMENTCODE SET CPADESIGNATION = 'Especes remises au comptoir par le client du magasin principal' WHERE CPACODEPARAM = 'ESP'");
        db.execSQL("INSERT INTO PAYMENT (PAYNUMPAYMENT, PAYIDSTORE_ND2, PAYCONTREPARTIE, PAYPAYMENTTTCCUR, PAYTOTALPAYMENTESP, PAYANNULMENT) VALUES (902, " + till.orderController.stateId + ", 'ESP', 12.0, 12.0, 0)");
        int before = PrinterStandIn.sentTo("127.0.0.1").size();
        press(till, OperationAction.PRINT_TICKET_X);
        StartRunner.idleUntil(() -> PrinterStandIn.sentTo("127.0.0.1").size() > before, 60000);
        List<byte[]> sent = PrinterStandIn.sentTo("127.0.0.1");
        String printed = sent.size() > before ? new String(sent.get(sent.size() - 1), "windows-1252") : "";
        // Expects the first part of the name, then the amount, then the end of the name on a later
        // line.
        assertTrue(printed + dialogMessage() + appLog() + crashes, printed.matches("(?s).*Especes remises au .*12\\.00.*du magasin principal.*"));
    }

    /** The pad's PRINT_TICKET key prints the ticket on screen, not yet validated, on the settings' printer. */
    @Test
    public void thePrintTicketKeyPrintsTheTicketOnScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        Act_StoreOrder till = openTill(new StartRunner(), screen -> networkPrinter(screen, "TM-T20", "127.0.0.1"));
        // Submitting the barcode in the search view adds the article to the ticket on screen.
        till.searchView.setQuery("3760001000016", true);
        ShadowLooper.idleMainLooper();
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        int before = PrinterStandIn.sentTo("127.0.0.1").size();
        press(till, OperationAction.PRINT_TICKET);
        StartRunner.idleUntil(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts, 60000);
        List<byte[]> sent = PrinterStandIn.sentTo("127.0.0.1");
        String printed = sent.size() > before ? new String(sent.get(sent.size() - 1), "windows-1252") : "";
        // the ticket's title (its entry date printed) and its line
        assertTrue(printed + dialogMessage() + appLog() + crashes, printed.matches("(?s).*Bon de livraison n° 1 +\\d\\d/\\d\\d/20\\d\\d .*TERREAU UNIVERSEL1\\.00 .*"));
    }

    /**
     * The pad's preparation and delivery note keys write the ticket's PDF and show it: the delivery note first asks
     * the delivery name the ticket lacks (the address dialog).
     */
    @Test
    public void thePreparationAndDeliveryNoteKeysShowTheTicketsPdf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        // An empty choice still opens and closes the settings screen, but leaves no printer set.
        Act_StoreOrder till = openTill(new StartRunner(), screen -> { });
        till.searchView.setQuery("3760001000016", true);
        ShadowLooper.idleMainLooper();
        // The preparation note's PDF must hold the scanned article's designation.
        press(till, OperationAction.BON_PREPARATION);
        assertTrue(shownPdf(app).contains("TERREAU UNIVERSEL"));
        press(till, OperationAction.DELIVERY_ORDER);
        // The ticket has no delivery name, so the delivery note key first shows the address
        // dialog.
        unnamed.AddressDialog address = (unnamed.AddressDialog) StartRunner.showingDialog();
        ((android.widget.EditText) address.findViewById(R.id.address_dialog_presenter_view).findViewWithTag("DEONAME")).setText("MARTIN");
        // its validate button (the number the dialog validates on is pinned as btn_cancel)
        address.findViewById(R.id.btn_cancel).performClick();
        String note = shownPdf(app);
        assertTrue(note, note.contains("MARTIN") && note.contains("TERREAU UNIVERSEL"));
    }

    /** The text of the PDF that the app shows next (its viewer's intent). */
    private static String shownPdf(Application app) throws Exception {
        // Waits until either an activity is started or a non-empty dialog message appears, for up
        // to 30 s.
        StartRunner.idleUntil(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null
                || (dialogMessage() != null && !dialogMessage().isEmpty()), 30000);
        // `getNextStartedActivity` takes the intent off Robolectric's queue, so the next call sees
        // the next document's viewer.
        android.content.Intent view = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(dialogMessage() + appLog(), view != null && "application/pdf".equals(view.getType()));
        // The PDF is read from the intent's path; runs of whitespace are collapsed into one space
        // so that phrases match across line breaks.
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(view.getData().getPath());
        String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s+", " ");
        reader.close();
        return text;
    }

    @Test
    public void thePadsInvoiceButtonWritesTheTicketsA4Document() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        StartRunner runner = new StartRunner();
        Act_StoreOrder till = openTill(runner, screen -> { });
        till.searchView.setQuery("3760001000016", true);
        ShadowLooper.idleMainLooper();
        assertEquals(dialogMessage() + appLog() + crashes, 1, till.orderController.orderLines.records.size());
        // The report directory is resolved before the press, so `pdfIn` looks where the A4
        // document is written.
        File reports = new File(unnamed.SessionManager.getInstance(app).getReportDirectory(app));
        press(till, OperationAction.PRINT_INVOICE);
        // Ends either when a PDF exists and no dialog shows, or when a dialog with a message
        // shows, which then fails the next assertion with that message.
        StartRunner.idleUntil(() -> (pdfIn(reports) != null && dialogMessage() == null) || (dialogMessage() != null && !dialogMessage().isEmpty()), 60000);
        File pdf = pdfIn(reports);
        StartRunner.write(reports + " " + pdf + "\n" + dialogMessage() + appLog() + crashes, new File("target/till-a4.txt"));
        assertTrue(dialogMessage() + appLog() + crashes, pdf != null);
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf.getPath());
        String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s+", " ");
        reader.close();
        StartRunner.write(pdf + "\n" + text, new File("target/till-a4.txt"));
        // the ticket's document: its number, the customer, the seller, the line and the totals
        assertTrue(text, text.contains("Bon de livraison n° 1"));
        assertTrue(text, text.contains("CLIENT COMPTOIR"));
        assertTrue(text, text.contains("Vendeur :DUPONT"));
        // The scanned article is free, so its line and the amount due both come to zero.
        assertTrue(text, text.contains("TERREAU UNIVERSEL 1.00"));
        assertTrue(text, text.contains("Net à payer0.00"));
    }

    /**
     * The customer display chosen in the settings (Epson's network display, at the printer's address and the direct
     * print's port) shows the line of the article scanned onto the ticket.
     */
    @Test
    public void theCustomerDisplayChosenInTheSettingsShowsTheTicketsLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        // A loopback server on a free port stands in for the customer display; try-with-resources
        // closes it at the end.
        try (java.net.ServerSocket display = new java.net.ServerSocket(0, 10, java.net.InetAddress.getLoopbackAddress())) {
            Act_StoreOrder till = openTill(new StartRunner(), screen -> {
                networkPrinter(screen, "TM-T20", "127.0.0.1");
                // Direct print mode with the server's port, then the display choice, all set
                // through the preferences' listeners.
                choose(screen, R.string.key_print_mode, unnamed.ImpressionType.DIRECT.name());
                choose(screen, R.string.key_direct_print_option, String.valueOf(display.getLocalPort()));
                choose(screen, R.string.pref_CustomerDisplay_Key, app.getString(R.string.customer_display_epson));
            });
            till.searchView.setQuery("3760001000016", true);
            ShadowLooper.idleMainLooper();
            // Each `accept` waits at most 20 s; if no message holding "TERREAU" arrives, the
            // timeout exception fails the test.
            display.setSoTimeout(20000);
            String shown = "";
            // Each connection carries one message, read to its end and followed by "|". The loop
            // stops once "TERREAU" has been seen.
            while (!shown.contains("TERREAU")) {
                try (java.net.Socket message = display.accept()) {
                    shown += new String(message.getInputStream().readAllBytes(), "windows-1252") + "|";
                }
            }
            // its designation, then its quantity and price (a free article)
            assertTrue(shown, shown.matches("TERREAU UNIVERSEL +1\\*0\\.00=0\\.00\\|"));
        }
    }

    /**
     * The A4 settings (the preferences' A4 entry) print their test document: with the direct print chosen in the
     * settings, the PDF goes as it is to the printer's address and the direct print's port.
     */
    @Test
    public void theA4SettingsTestDocumentGoesToTheDirectPrinter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        // The loopback server with a backlog of one stands in for the direct printer, on the port
        // chosen in the settings below.
        try (java.net.ServerSocket printer = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            StartRunner runner = new StartRunner();
            ActWelcome welcome = runner.startAndLogin("secret");
            settings(runner, welcome, screen -> {
                networkPrinter(screen, "TM-T20", "127.0.0.1");
                choose(screen, R.string.key_print_mode, unnamed.ImpressionType.DIRECT.name());
                choose(screen, R.string.key_direct_print_option, String.valueOf(printer.getLocalPort()));
            });
            org.robolectric.Shadows.shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
            Act_Preferences preferences = (Act_Preferences) runner.follow(500, 20000);
            android.preference.Preference a4 = preferences.findPreference(app.getString(R.string.importPrefKey));
            // The A4 entry's click listener is called directly, which starts the A4 settings
            // screen.
            a4.getOnPreferenceClickListener().onPreferenceClick(a4);
            Act_A4Settings a4Settings = (Act_A4Settings) runner.follow(500, 20000);
            // The accept runs on another thread because the test thread has to keep idling the
            // looper while the app sends; the future holds every byte sent until the app closes
            // the connection.
            java.util.concurrent.CompletableFuture<byte[]> job = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
                try (java.net.Socket received = printer.accept()) {
                    return received.getInputStream().readAllBytes();
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            });
            // This menu item prints the A4 settings' test document.
            org.robolectric.Shadows.shadowOf(a4Settings).clickMenuItem(R.id.action_settings_clean);
            StartRunner.idleUntil(() -> job.isDone() || (dialogMessage() != null && !dialogMessage().isEmpty()), 60000);
            assertTrue(dialogMessage() + appLog(), job.isDone());
            // The bytes received are parsed directly as a PDF, which shows that the document went
            // through unchanged.
            com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(job.get());
            String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s+", " ");
            reader.close();
            // the society's invoice of the A4 settings' first format, empty
            assertTrue(text, text.matches("Jardinerie du Port .*SIRET :12345678900011 .*FACTURE .*Net à payer0.00 .*"));
        }
    }

    /** The system print service: what the app hands it (Robolectric has no print service). */
    @org.robolectric.annotation.Implements(android.print.PrintManager.class)
    public static class PrintService {
        /**
         * Static because Robolectric creates the shadow instances itself; the test that uses the
         * list clears it first.
         */
        static final List<android.print.PrintDocumentAdapter> jobs = new java.util.ArrayList<>();

        @org.robolectric.annotation.Implementation
        protected android.print.PrintJob print(String name, android.print.PrintDocumentAdapter adapter, android.print.PrintAttributes attributes) {
            jobs.add(adapter);
            return null;
        }
    }

    /** The text of the first page of the document that the print service's job writes. */
    private static String printed(android.print.PrintDocumentAdapter job) throws Exception {
        // A temporary file receives the job's PDF and is deleted when the JVM exits.
        File out = File.createTempFile("job", ".pdf");
        out.deleteOnExit();
        // The job is laid out with no attributes and an empty callback, then written into the file
        // with all its pages.
        job.onLayout(null, null, new android.os.CancellationSignal(), new android.print.PrintDocumentAdapter.LayoutResultCallback() { }, null);
        // the descriptor stays open: Robolectric's close needs java.io opened to it
        android.os.ParcelFileDescriptor fd = android.os.ParcelFileDescriptor.open(out, android.os.ParcelFileDescriptor.MODE_READ_WRITE);
        job.onWrite(new android.print.PageRange[]{android.print.PageRange.ALL_PAGES}, fd, new android.os.CancellationSignal(),
                new android.print.PrintDocumentAdapter.WriteResultCallback() { });
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(out.getPath());
        String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s+", " ");
        reader.close();
        return text;
    }

    /**
     * With the print service chosen in the settings, the A4 settings' test document and the pad's invoice key hand
     * their PDF to the system's print service, which the job's adapter writes.
     */
    @Test
    @Config(shadows = PrintService.class)
    public void theA4SettingsAndTheInvoiceKeyPrintThroughThePrintService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        // Clears jobs that an earlier test in the same JVM may have left in the static list.
        PrintService.jobs.clear();
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        // Only the print mode is changed, so both documents go to the shadowed print service.
        settings(runner, welcome, screen -> choose(screen, R.string.key_print_mode, unnamed.ImpressionType.IMPRESSION_SERVICE.name()));
        org.robolectric.Shadows.shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        Act_Preferences preferences = (Act_Preferences) runner.follow(500, 20000);
        android.preference.Preference a4 = preferences.findPreference(app.getString(R.string.importPrefKey));
        a4.getOnPreferenceClickListener().onPreferenceClick(a4);
        Act_A4Settings a4Settings = (Act_A4Settings) runner.follow(500, 20000);
        org.robolectric.Shadows.shadowOf(a4Settings).clickMenuItem(R.id.action_settings_clean);
        StartRunner.idleUntil(() -> !PrintService.jobs.isEmpty() || (dialogMessage() != null && !dialogMessage().isEmpty()), 60000);
        // Exactly one job, from the test document alone.
        assertEquals(dialogMessage() + appLog(), 1, PrintService.jobs.size());
        String text = printed(PrintService.jobs.get(0));
        assertTrue(text, text.matches("Jardinerie du Port .*FACTURE .*Net à payer0.00 .*"));
        // Both settings screens are closed before the same home screen is used to open the till.
        a4Settings.finish();
        preferences.finish();
        ShadowLooper.idleMainLooper();

        // Reuses the logged-in home screen, so the till opens without a second login or settings
        // pass.
        Act_StoreOrder till = openTill(runner, welcome);
        till.searchView.setQuery("3760001000016", true);
        ShadowLooper.idleMainLooper();
        press(till, OperationAction.PRINT_INVOICE);
        StartRunner.idleUntil(() -> PrintService.jobs.size() > 1 || (dialogMessage() != null && !dialogMessage().isEmpty()), 60000);
        // The invoice key adds the second job; job 0 is the test document.
        assertEquals(dialogMessage() + appLog() + crashes, 2, PrintService.jobs.size());
        text = printed(PrintService.jobs.get(1));
        assertTrue(text, text.contains("Bon de livraison n° 1") && text.contains("TERREAU UNIVERSEL 1.00"));
    }

    private static File pdfIn(File dir) {
        // `listFiles` returns null when the directory does not exist; both that case and an empty
        // directory give null. With several PDFs, the first one listed is returned.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".pdf"));
        return files == null || files.length == 0 ? null : files[0];
    }

    /**
     * The ticket's footer (Dialog_FootTicket, which nothing opens: opened after the login): the text typed is printed
     * on the settings' receipt printer by "Imprimer", and kept in the footer's setting by "Valider".
     */
    @Test
    public void theTicketsFooterIsPrintedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backOffice(app);
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        settings(runner, welcome, screen -> networkPrinter(screen, "TM-T20", "127.0.0.1"));
        // The footer dialog is built directly, with the home screen as its context.
        fr.fendato.android.dialogs.Dialog_FootTicket footer = new fr.fendato.android.dialogs.Dialog_FootTicket(welcome, 80, 60);
        ((android.widget.EditText) footer.findViewById(R.id.Et_FootTicket)).setText("Merci de votre visite");
        footer.findViewById(R.id.Dialog_Btn_Imprimer).performClick();
        // `PrinterStandIn` was reset before the test, so the first job at this address is the
        // footer's print.
        StartRunner.idleUntil(() -> !PrinterStandIn.sentTo("127.0.0.1").isEmpty(), 30000);
        List<byte[]> sent = PrinterStandIn.sentTo("127.0.0.1");
        assertTrue(dialogMessage() + appLog(), !sent.isEmpty() && new String(sent.get(0), "windows-1252").contains("Merci de votre visite"));
        // "Valider" closes the dialog and stores the typed text under the footer's preference key.
        footer.findViewById(R.id.Dialog_Btn_Valider).performClick();
        assertTrue(!footer.isShowing());
        assertEquals("Merci de votre visite", android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.pref_Foot_Ticket_Key), ""));
    }
}
