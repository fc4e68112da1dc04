/*
 * Runs the deliveries module end to end from a fresh process, under Robolectric, on a landscape
 * tablet configuration. Every test seeds the app database with deliveryTablet, then adds the rows
 * it needs. It logs in through StartRunner.startAndLogin, clicks through the welcome screen's
 * deliveries menu, and builds each started activity by hand from the intent Robolectric recorded.
 * Because work finishes later, tests wait with StartRunner.idleUntil before reading the screens.
 * Assertions read row views by tag, the dialog shown through dialogMessage or showingDialog, the
 * database, generated PDFs, or mail caught by a local GreenMail SMTP server. The helpers
 * openDelivery, step and pay carry the shared navigation.
 */
package unnamed;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.Act_Container;
import fr.fendato.android.nd2.Act_Delivery;
import fr.fendato.android.nd2.Act_DeliveryControl;
import fr.fendato.android.nd2.Act_DeliveryEndOfDayControl;
import fr.fendato.android.nd2.Act_DeliveryRoute;
import fr.fendato.android.nd2.Act_Delivery_TrunckUnloading;
import fr.fendato.android.nd2.R;
import fr.fendato.android.nd2.ActWelcome;

/** The deliveries module from the program's start: the tablet's delivery parameters, a tour, the login, the button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DeliveryFromStartTest {

    /**
     * This is the handler freshProcess hands back. It is set again as the default after each test
     * so that the crash handler a test installs does not outlive it.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** What the back office sends for a delivery tablet: the module's row and one tour not yet sent back. */
    private static void deliveryTablet(Application app) {
        // The code given here is the one every startAndLogin in this class passes.
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues param = new ContentValues();
        param.put("MDLIDTAB", "TAB1");
        // MDLIDTAB names the same tablet id, TAB1, that was given to addTabletUser.
        param.put("MDLDEPOSIT", "0");
        db.insertOrThrow("PARAMMOBILDELIVERY", null, param);
        ContentValues tour = new ContentValues();
        tour.put("ORDTOUNOTOUR", "T01");
        tour.put("ORDTOUDESIGNATION", "Tournée du lundi");
        // A tour with ORDTOUISSEND_ND2 at 0 is not yet sent back.
        // deliveriesMenuWithTheTourSentShowsItsAlert sets it to 1 to get the alert instead.
        tour.put("ORDTOUISSEND_ND2", 0);
        db.insertOrThrow("ORDTOUR", null, tour);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 41);
        customer.put("CUSNAME", "EPICERIE MARTIN");
        db.insertOrThrow("CUSTOMER", null, customer);
        ContentValues order = new ContentValues();
        order.put("ORDNOORDER", 7);
        // Customer 41, then order 7 with expedition number 5001, then a delivery order on tour
        // T01: this chain is what the tour's list and the tests' expected texts are built from.
        order.put("ORDNOCUSTOMER", 41);
        order.put("ORDEXPNUM", "5001");
        order.put("ORDENTRYDATE", "2026-01-05T08:00:00");
        db.insertOrThrow("ORDERS", null, order);
        ContentValues delivery = new ContentValues();
        delivery.put("DEONOORDER", 7);
        delivery.put("DEODELIVERYROUND", "T01");
        delivery.put("DEONAME", "MARTIN");
        delivery.put("DEOFIRSTNAME", "Paul ");
        delivery.put("DEOADDRESS1", "3 rue Haute");
        delivery.put("DEOADDRESS2", "");
        delivery.put("DEOZIPCODE", "69001");
        delivery.put("DEOCITY", "LYON");
        db.insertOrThrow("DELIVERYORDER", null, delivery);
    }

    @Test
    public void deliveriesButtonOpensTheTourOfTheDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        StartRunner runner = new StartRunner();
        ActWelcome welcome = runner.startAndLogin("secret");
        // The current dialog's message is the failure text, so a refused login shows why.
        assertTrue(dialogMessage(), welcome.connected);
        assertEquals(View.VISIBLE, welcome.deliveriesButton.getVisibility());

        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        // The click swaps the welcome screen's fragment, which happens only after the main looper
        // runs.
        assertTrue(String.valueOf(welcome.currentFragment()), welcome.currentFragment() instanceof DeliveryMenuFragment);

        DeliveryMenuFragment menu = (DeliveryMenuFragment) welcome.currentFragment();
        menu.rootView.findViewById(R.id.act_delivery_menu_bt_invoice_supply).performClick();
        // Robolectric only records the intent. The activity is created when it is built from that
        // intent on the next line.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_DeliveryControl.class.getName(), next.getComponent().getClassName());
        Act_DeliveryControl control = Robolectric.buildActivity(Act_DeliveryControl.class, next).setup().get();
        // With a condition that is never true, idleUntil keeps idling for its whole 3000 timeout,
        // leaving the control time to load its list.
        StartRunner.idleUntil(() -> false, 3000);
        assertEquals(null, dialogMessage());
        DeliveryEditFragment page = (DeliveryEditFragment) control.currentFragment;
        // Only one delivery order is on tour T01, so the list has one row.
        assertEquals(1, page.adapter.getCount());
        StringBuilder row = new StringBuilder();
        // dump gathers every text in the row, one per line, so the asserts can look for a text
        // anywhere in it.
        dump(page.adapter.getView(0, null, page.listView), row);
        assertTrue(row.toString(), row.indexOf("5001 - Paul MARTIN") >= 0);
        assertTrue(row.toString(), row.indexOf("3 rue Haute") >= 0);
    }

    /** A delivery tablet's session, like an order or till tablet's, reads the tax data: the tax article of the back office's TAXE. */
    @Test
    public void deliveryTabletsSessionReadsTheTaxArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        ContentValues tax = new ContentValues();
        tax.put("FATCODETAXE", "ECO");
        tax.put("FATDATATYPE", 12);
        tax.put("FATNOARTICLE", 9990);
        // The session is expected to take the article number of this TAXE row, 9990, as its
        // taxArticleId.
        DatabaseProvider.getDatabase(app).insertOrThrow("TAXE", null, tax);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        assertEquals(9990, SessionManager.getInstance(app).taxArticleId);
    }

    /** The tour sent back already: the menu's button stops on its alert (its title threw before, s11-nostr). */
    @Test
    public void deliveriesMenuWithTheTourSentShowsItsAlert() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        ContentValues sent = new ContentValues();
        sent.put("ORDTOUISSEND_ND2", 1);
        // The update has no where clause, so it marks every ORDTOUR row as sent; deliveryTablet
        // creates only T01.
        DatabaseProvider.getDatabase(app).update("ORDTOUR", sent, null, null);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        DeliveryMenuFragment menu = (DeliveryMenuFragment) welcome.currentFragment();
        menu.rootView.findViewById(R.id.act_delivery_menu_bt_invoice_supply).performClick();
        ShadowLooper.idleMainLooper();
        // No intent was recorded, so the button started nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // The alert's title is read from appcompat's alertTitle view in the dialog that is
        // showing.
        TextView title = StartRunner.showingDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Livraisons", title.getText().toString());
    }

    /** Opens the tour's customers in consult mode (the menu's customer information) and taps the first row. */
    private static Act_Delivery openDelivery(Application app) throws Exception {
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        DeliveryMenuFragment menu = (DeliveryMenuFragment) welcome.currentFragment();
        // This is the customer information button, as opposed to invoice_supply used by the other
        // tests.
        menu.rootView.findViewById(R.id.act_delivery_menu_bt_customer_info).performClick();
        ShadowLooper.idleMainLooper();
        // The tour's deliveries still to send: the menu asks first, and consults on "Oui".
        ((androidx.appcompat.app.AlertDialog) StartRunner.showingDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The container is built from the intent that the positive answer started.
        Act_Container container = Robolectric.buildActivity(Act_Container.class, shadowOf(app).getNextStartedActivity()).setup().get();
        DeliveryEditFragment page = (DeliveryEditFragment) container.currentFragment;
        // The deliveries load after the page is created, so this waits until the adapter exists
        // and holds a row, up to 10000.
        StartRunner.idleUntil(() -> page.adapter != null && page.adapter.getCount() > 0, 10000);
        View row = page.adapter.getView(0, null, page.listView);
        // ROW_CLICK is the tagged view in the row that takes the click; clicking it starts
        // Act_Delivery.
        row.findViewWithTag("ROW_CLICK").performClick();
        Act_Delivery delivery = Robolectric.buildActivity(Act_Delivery.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // openDelivery returns only once Act_Delivery's first step fragment is resumed.
        StartRunner.idleUntil(() -> delivery.currentFragment != null && delivery.currentFragment.isResumed(), 10000);
        return delivery;
    }

    /** The step shown after a menu item of the current one, once its page has loaded. */
    private static Object step(Act_Delivery delivery, int itemId) throws Exception {
        // The fragment shown before the menu item is kept so the wait below can tell when a
        // different one replaces it.
        Object before = delivery.currentFragment;
        delivery.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(itemId));
        // The wait ends only when a new fragment is resumed and no dialog is showing, so a dialog
        // the step leaves open keeps it waiting. The caller checks the type of the fragment
        // returned.
        StartRunner.idleUntil(() -> delivery.currentFragment != before && delivery.currentFragment.isResumed()
                && StartRunner.showingDialog() == null, 10000);
        return delivery.currentFragment;
    }

    /** The deposit step's add button: a packaging picked, a quantity of only "." refused with the dialog kept, no line added. */
    @Test
    public void depositLineOfOnlyADecimalSeparatorIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        db.execSQL("INSERT INTO ORDERLINE (ODLNOORDERLINE, ODLNOORDER, ODLNOARTICLE, ODLARTDESIGN, ODLQUANTITYORDER) VALUES (70, 7, 12, 'CAFE MOULU 250G', 6)");
        db.execSQL("INSERT INTO PACKAGING (PACCODEPACKAGING, PACDESIGNATION, PACDEPOSIT) VALUES ('CAI', 'CAISSE', 1)");
        // Expedition 5001 gets its tour row, not yet delivered or sent, alongside the deposit
        // packaging CAI.
        db.execSQL("INSERT INTO ORDERBYTOUR_ND2 (OBTEXPNUM, OBTISDELIVERY, OBTISSEND) VALUES (5001, 0, 0)");
        db.execSQL("INSERT INTO ND2PARAM (ND2IDTAB) VALUES ('TAB1')");
        Act_Delivery delivery = openDelivery(app);
        DeliveryFragment lines = (DeliveryFragment) delivery.currentFragment;
        StartRunner.idleUntil(() -> lines.loaded, 10000);
        // Validating the lines step moves on to the deposit step, DeliveryFragment2.
        DeliveryFragment2 deposit = (DeliveryFragment2) step(delivery, R.id.delivery_fragment_menu_validate);
        StartRunner.idleUntil(() -> deposit.loaded, 10000);
        deposit.rootView.findViewById(2131427422).performClick();
        ShadowLooper.idleMainLooper();
        // The add button opens a TextHolder dialog. Its target gives access to the step's
        // depositLines, which are counted before the attempt.
        TextHolder dialog = (TextHolder) StartRunner.showingDialog();
        int before = dialog.target.depositLines.records.size();
        dialog.packagingList.setItemChecked(0, true);
        dialog.quantityEdit.setText(".");
        android.view.ViewGroup form = (android.view.ViewGroup) dialog.quantityEdit.getParent();
        // The add button is taken as the last child of the form that holds the quantity field.
        form.getChildAt(form.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        // The dialog stays open and no deposit line has been added.
        assertEquals(before, dialog.target.depositLines.records.size());
    }

    /**
     * A delivery of a tour of two customers through its steps: its lines and designations shown, two payments taken, its
     * note mailed, then the end-of-day control's orders, deliveries to export and payments.
     */
    @Test
    public void deliveryRecordedThroughItsStepsToItsNoteAndMail() throws Exception {
        // Port 0 lets GreenMail pick a free port. That port is read back and written into the SMTP
        // preference below.
        GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            deliveryTablet(app);
            SQLiteDatabase db = DatabaseProvider.getDatabase(app);
            ContentValues mail = new ContentValues();
            mail.put("CUSEMAIL", "martin@epicerie.example");
            mail.put("CUSINVREGCODE", "REGULIER");
            // This update also has no where clause; only customer 41 exists at this point, so it
            // gets the e-mail and the code.
            db.update("CUSTOMER", mail, null, null);
            // The tablet also takes orders (ND2PARAM): the tax data that prices the delivered lines is loaded for it.
            ContentValues orders = new ContentValues();
            orders.put("ND2IDTAB", "TAB1");
            db.insertOrThrow("ND2PARAM", null, orders);
            db.execSQL("INSERT INTO ORDERLINE (ODLNOORDERLINE, ODLNOORDER, ODLNOARTICLE, ODLARTDESIGN, ODLQUANTITYORDER)"
                    + " VALUES (70, 7, 12, 'CAFE MOULU 250G', 6), (71, 7, 13, 'SUCRE 1KG', 10), (80, 8, 14, 'FARINE T65 25KG', 3)");
            // The tour's second customer; the tour's rows as the tablet writes them, not yet sent.
            db.execSQL("INSERT INTO CUSTOMER (CUSNOCUSTOMER, CUSNAME) VALUES (42, 'DURAND')");
            db.execSQL("INSERT INTO ORDERS (ORDNOORDER, ORDNOCUSTOMER, ORDEXPNUM, ORDENTRYDATE) VALUES (8, 42, '5002', '2026-01-05T08:00:00')");
            db.execSQL("INSERT INTO DELIVERYORDER (DEONOORDER, DEODELIVERYROUND, DEONAME, DEOFIRSTNAME) VALUES (8, 'T01', 'DURAND', '')");
            // Both expedition numbers of the tour, 5001 and 5002, start as neither delivered nor
            // sent.
            db.execSQL("INSERT INTO ORDERBYTOUR_ND2 (OBTEXPNUM, OBTISDELIVERY, OBTISSEND) VALUES (5001, 0, 0), (5002, 0, 0)");
            // An order the driver took on the tablet (ORDND2TYPE MD), not yet exported.
            db.execSQL("INSERT INTO ORDERS (ORDNOORDER, ORDNOCUSTOMER, ORDND2TYPE, ORDTYPE, ORDSTATUS, ORDENTRYDATE) VALUES (9, 42, 'MD', 'CDE', 0, '2026-01-05T10:00:00')");
            db.execSQL("INSERT INTO DELIVERYORDER (DEONOORDER, DEONAME) VALUES (9, 'DURAND')");
            db.execSQL("INSERT INTO ORDERLINE (ODLNOORDERLINE, ODLNOORDER, ODLNOARTICLE, ODLARTDESIGN, ODLQUANTITYORDER) VALUES (90, 9, 15, 'LEVURE 500G', 5)");
            // The payment codes, and the customer's delivery address, which the payments step reads with it.
            db.execSQL("INSERT INTO PAYMENTCODE (CPACODEPARAM, CPADESIGNATION) VALUES ('CHQ', 'Chèque'), ('ESP', 'Espèces')");
            db.execSQL("INSERT INTO DELIVERYLINKCUS (DLCNOCUSTOMER, DLCNOADDRESS, DLCDEFAULTADDRESS) VALUES (41, 1, 1)");
            db.execSQL("INSERT INTO DELIVERYCUS (DELNOADDRESS, DELCOUNTRY) VALUES (1, 'FR')");
            android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(app.getString(R.string.pref_Email_SMTP_Key), "127.0.0.1")
                    .putString(app.getString(R.string.pref_Email_SMTPPort_Key), String.valueOf(greenMail.getSmtp().getPort()))
                    .putString(app.getString(R.string.pref_Email_User_Key), "livraison@grossiste.example")
                    .putBoolean(app.getString(R.string.pref_Email_RequiredAuth_Key), false)
                    .putBoolean(app.getString(R.string.pref_Email_SSL_Key), false)
                    .putBoolean(app.getString(R.string.pref_Email_TLS_Key), false).commit();

            Act_Delivery delivery = openDelivery(app);
            assertTrue(String.valueOf(delivery.currentFragment), delivery.currentFragment instanceof DeliveryFragment);
            DeliveryFragment lines = (DeliveryFragment) delivery.currentFragment;
            // The wait lasts until order 7's two lines are bound as list rows.
            StartRunner.idleUntil(() -> lines.loaded && lines.listView.getChildCount() == 2, 10000);
            assertEquals("Livraison - Lignes", delivery.getSupportActionBar().getTitle().toString());
            // The rows bound with no error dialog, each showing its article and quantities.
            assertEquals(null, dialogMessage());
            View coffee = lines.listView.getChildAt(0);
            View sugar = lines.listView.getChildAt(1);
            assertEquals("CAFE MOULU 250G", text(coffee, "ODLARTDESIGN"));
            // Quantities are shown with two decimals, so 6 becomes 6.00. The delivered quantity
            // starts equal to the ordered one.
            assertEquals("6.00", text(coffee, "ODLQUANTITYORDER"));
            assertEquals("6.00", text(coffee, "ODLQUANTITYDELIVERED"));
            assertEquals("SUCRE 1KG", text(sugar, "ODLARTDESIGN"));
            assertEquals("10.00", text(sugar, "ODLQUANTITYDELIVERED"));

            // Leaving the lines step records that step's class name in DELIVERYSTATE.DLSSTEP, for
            // expedition 5001.
            assertTrue(step(delivery, R.id.delivery_fragment_menu_validate) instanceof DeliveryFragment2);
            Cursor state = db.rawQuery("SELECT DLSSTEP FROM DELIVERYSTATE WHERE DLSNUMEXP = 5001", null);
            assertTrue(state.moveToFirst());
            assertEquals(DeliveryFragment.class.getName(), state.getString(0));
            state.close();
            assertTrue(step(delivery, R.id.notes) instanceof DepositListFragment);
            // The home item goes back from the payments step to the deposit step. notes then opens
            // the payments step again.
            assertTrue(step(delivery, android.R.id.home) instanceof DeliveryFragment2);
            assertTrue(step(delivery, R.id.notes) instanceof DepositListFragment);
            // Two payments taken: a cheque of 40.50, cash 25.00.
            DepositListFragment payments = (DepositListFragment) delivery.currentFragment;
            // Rows 0 and 1 of the payment dialog's list are the two codes inserted above, CHQ and
            // ESP; later checks find 40.50 as Chèque and 25.00 as Espèces.
            pay(payments, 0, "40.5");
            pay(payments, 1, "25");
            assertEquals(null, dialogMessage());
            assertTrue(step(delivery, R.id.delivery_fragment_menu_validate) instanceof DeliveryFragment3);
            DeliveryFragment3 designations = (DeliveryFragment3) delivery.currentFragment;
            // The designations step shows three group rows: articles not delivered, deposits taken
            // back and payments.
            StartRunner.idleUntil(() -> designations.listView != null && designations.listView.getChildCount() == 3, 10000);
            java.util.List<String> groups = new java.util.ArrayList<>();
            for (int i = 0; i < 3; i++) groups.add(text(designations.listView.getChildAt(i), "DESIGNATIONGROUP"));
            assertEquals(java.util.Arrays.asList("Articles non livrés", "Consignes reprises", "Règlements"), groups);

            // Validating the last step opens the EmailRecipientDialog instead of moving to another
            // step, so no step() call is used here.
            delivery.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.delivery_fragment_menu_validate));
            ShadowLooper.idleMainLooper();
            EmailRecipientDialog recipients = (EmailRecipientDialog) StartRunner.showingDialog();
            recipients.findViewById(2131427722).performClick();
            // Sending happens in the background, so the wait lasts until GreenMail has a message
            // and background work is idle, up to 30000.
            StartRunner.idleUntil(() -> greenMail.getReceivedMessages().length > 0 && StartRunner.backgroundIdle(), 30000);
            MimeMessage[] received = greenMail.getReceivedMessages();
            assertEquals(1, received.length);
            // The one recipient is the CUSEMAIL set on the customer above.
            assertEquals("martin@epicerie.example", received[0].getAllRecipients()[0].toString());
            MimeMultipart parts = (MimeMultipart) received[0].getContent();
            // Body part 1 is the attachment, a PDF named after expedition 5001.
            assertEquals("Livraison_5001.pdf", parts.getBodyPart(1).getFileName());

            // The end-of-day control: the order taken on the tablet with its line; to export, the tour's delivery not
            // made with its line (the one made is recorded delivered by its last step).
            Act_DeliveryEndOfDayControl control = Robolectric.buildActivity(Act_DeliveryEndOfDayControl.class).setup().get();
            RowHost taken = (RowHost) control.pagerAdapter.fragments.get(0);
            // Page 0 shows order 9, taken on the tablet, as a header row followed by its single
            // line, which makes two rows.
            StartRunner.idleUntil(() -> taken.expandableList != null && taken.expandableList.getChildCount() == 2, 10000);
            assertEquals("Commande n° 9", text(taken.expandableList.getChildAt(0), "NO_LABEL_COMMANDE"));
            assertEquals("LEVURE 500G", text(taken.expandableList.getChildAt(1), "ODLARTDESIGN"));
            ((fr.fendato.android.objects.DeliveryCustomerPager) control.findViewById(2131428364)).setCurrentItem(2, false);
            DeliveryExportScreen toExport = (DeliveryExportScreen) control.pagerAdapter.fragments.get(2);
            StartRunner.idleUntil(() -> toExport.expandableList != null && toExport.expandableList.getChildCount() > 0, 10000);
            assertEquals(2, toExport.expandableList.getChildCount());
            assertEquals("DURAND (non livrée)", text(toExport.expandableList.getChildAt(0), "DEONAME"));
            assertEquals("FARINE T65 25KG", text(toExport.expandableList.getChildAt(1), "ODLARTDESIGN"));
            // The payments taken: a row per payment mode with its count and total, its payments under it, then the
            // count and total of all.
            ((fr.fendato.android.objects.DeliveryCustomerPager) control.findViewById(2131428364)).setCurrentItem(3, false);
            ExpandableGroupFragment paid = (ExpandableGroupFragment) control.pagerAdapter.fragments.get(3);
            StartRunner.idleUntil(() -> paid.listView != null && paid.listView.getChildCount() > 0, 10000);
            // The four rows are the cheque mode with its count and total, its one payment, the
            // cash mode, and its one payment.
            assertEquals(4, paid.listView.getChildCount());
            View cheques = paid.listView.getChildAt(0);
            assertEquals("Chèque (CHQ) ", text(cheques, "DESIGNATION_MODEPAY"));
            assertEquals("1", text(cheques, "QUANTITE_PAY"));
            assertEquals("40.50 ", text(cheques, "TOTAL_PAY"));
            assertEquals("41 - EPICERIE MARTIN  ", text(paid.listView.getChildAt(1), "CUSTUMERLONGNAME"));
            assertEquals("Expédition 5001", text(paid.listView.getChildAt(1), "PAYDESIGNATION"));
            assertEquals("40.50 ", text(paid.listView.getChildAt(1), "MONTANT"));
            assertEquals("Espèces (ESP) ", text(paid.listView.getChildAt(2), "DESIGNATION_MODEPAY"));
            assertEquals("25.00 ", text(paid.listView.getChildAt(3), "MONTANT"));
            assertEquals("2.0", paid.headerView.getText().toString());
            // The header holds the count of payments and the footer their sum: 40.50 + 25.00 =
            // 65.50.
            assertEquals("65.50", paid.footerView.getText().toString());
        } finally {
            greenMail.stop();
        }
    }

    /** The delivery order's payments table: each header over its column, the payment's number then its date. */
    @Test
    public void deliveryOrderPaymentHeadersOverTheirColumns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        db.execSQL("INSERT INTO PAYMENTCODE (CPACODEPARAM, CPADESIGNATION) VALUES ('CHQ', 'Chèque')");
        db.execSQL("INSERT INTO DELIVERYLINKCUS (DLCNOCUSTOMER, DLCNOADDRESS, DLCDEFAULTADDRESS) VALUES (41, 1, 1)");
        db.execSQL("INSERT INTO DELIVERYCUS (DELNOADDRESS, DELCOUNTRY) VALUES (1, 'FR')");
        // One cheque payment, number 3, of 40.5 for customer 41. Its designation names expedition
        // 5001, the order's exportId.
        db.execSQL("INSERT INTO PAYMENT (PAYNUMPAYMENT, PAYNOCUSTOMER, PAYDATEPAYMENT, PAYPAYMENTTTCCUR, PAYCONTREPARTIE, PAYDESIGNATION, PAYNEEDEXPORT)"
                + " VALUES (3, 41, '2026-01-05', 40.5, 'CHQ', 'Expédition 5001', 1)");
        // The generator runs after a login, as it does in the app.
        new StartRunner().startAndLogin("secret");
        DeliveryOrderPdfGenerator order = new DeliveryOrderPdfGenerator(app, 41);
        order.exportId = 5001;
        order.title = app.getString(R.string.delivery_order);
        order.author = app.getString(R.string.PRINT_AUTHOR);
        order.fileName = "delivery_order_5001.pdf";
        String text = firstPageText(order.generatePdf());
        // In the extracted text the five header cells run together with no spaces between them,
        // followed by the payment number and its date.
        assertTrue(text, text.contains("N° factureDate de paiementRégime TVADésignationMontant 3 05/01/2026 "));
    }

    /** The delivery note in the invoice layout: the buyer's VAT line shows his VAT number. */
    @Test
    public void invoiceLayoutShowsTheBuyersVatNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Sets the buyer's country and VAT identifier on customer 41, the customer whose note is
        // generated.
        db.execSQL("UPDATE CUSTOMER SET CUSCOUNTRY = 'FR', CUSTVAIDENT = 'FR40123456789' WHERE CUSNOCUSTOMER = 41");
        db.execSQL("INSERT INTO DELIVERYLINKCUS (DLCNOCUSTOMER, DLCNOADDRESS, DLCDEFAULTADDRESS) VALUES (41, 1, 1)");
        db.execSQL("INSERT INTO DELIVERYCUS (DELNOADDRESS, DELCOUNTRY) VALUES (1, 'FR')");
        new StartRunner().startAndLogin("secret");
        // The order line editor is given customer 41 and order 7, and the note expedition 5001.
        InvoicePdfGenerator note = new InvoicePdfGenerator(app, new OrderLineEditor(app, 41, 7), 2003, 5001);
        String text = firstPageText(note.generatePdf());
        assertTrue(text, text.contains(app.getString(R.string.PDF_IdentTVA) + " FR40123456789"));
    }

    /** The text of a PDF's first page, its white space as single spaces. */
    private static String firstPageText(java.io.File pdf) throws Exception {
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf.getPath());
        // PdfTextExtractor numbers pages from 1. Runs of whitespace, line breaks included, become
        // one space so the callers' contains() can match across lines.
        return new com.lowagie.text.pdf.parser.PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s+", " ");
    }

    /** The deliveries menu's refusals: the tour not all delivered, its deliveries still to send, no deposit returns to export. */
    @Test
    public void deliveriesMenuRefusesTheUpdateAndTheSynchronization() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        ContentValues tour = new ContentValues();
        tour.put("OBTEXPNUM", 5001);
        tour.put("OBTISDELIVERY", 0);
        tour.put("OBTISSEND", 0);
        // Expedition 5001 is on the tour, neither delivered nor sent, which drives both refusals.
        DatabaseProvider.getDatabase(app).insertOrThrow("ORDERBYTOUR_ND2", null, tour);
        // The delivery settings' check box: the deposit returns are to be exported before a synchronization.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.prefDeliveryDepositExportKeyName), true).commit();
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        DeliveryMenuFragment menu = (DeliveryMenuFragment) welcome.currentFragment();
        // The update is refused first because the tour's deliveries are still to be sent.
        menu.rootView.findViewById(R.id.act_delivery_menu_bt_delivery_update).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Des livraisons de la tournée restent à envoyer", dialogMessage());
        // Dismissing this dialog makes the next dialogMessage read the synchronization's message.
        StartRunner.showingDialog().dismiss();
        menu.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.act_main_menu_synchronize));
        ShadowLooper.idleMainLooper();
        // Both reasons appear, one per line after the heading: the tour not all delivered and the
        // deposit returns not exported.
        assertEquals("La synchronisation n'est pas possible :\nToutes les livraisons de la tournée n'ont pas été faites"
                + "\nDes retours de consignes n'ont pas été exportés", dialogMessage());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The end-of-day control from the deliveries menu: its four pages, and the packagings page's expand item. */
    @Test
    public void endOfDayControlShowsItsFourPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        ((DeliveryMenuFragment) welcome.currentFragment()).rootView.findViewById(R.id.act_delivery_menu_bt_invoices_control).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_DeliveryEndOfDayControl.class.getName(), next.getComponent().getClassName());
        Act_DeliveryEndOfDayControl control = Robolectric.buildActivity(Act_DeliveryEndOfDayControl.class, next).setup().get();
        assertEquals("Contrôle de fin de journée", control.getSupportActionBar().getTitle().toString());
        fr.fendato.android.objects.DeliveryCustomerPager pager = control.findViewById(2131428364);
        // Each of the four pages is shown in turn, given 1500 to load, and must be resumed with no
        // error dialog.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            StartRunner.idleUntil(() -> false, 1500);
            assertEquals(null, dialogMessage());
            assertTrue(String.valueOf(page), control.pagerAdapter.fragments.get(page).isResumed());
        }
        pager.setCurrentItem(1);
        StartRunner.idleUntil(() -> false, 1000);
        android.view.Menu menu = shadowOf(control).getOptionsMenu();
        android.view.MenuItem expand = menu.findItem(R.id.delivery_end_of_day_control_menu_item);
        // The state is read before selecting the item, so the assert can check that the item
        // toggled it.
        boolean expanded = ((EndOfDayGroupFragment) control.pagerAdapter.fragments.get(1)).expanded;
        control.onOptionsItemSelected(expand);
        assertTrue(expanded != ((EndOfDayGroupFragment) control.pagerAdapter.fragments.get(1)).expanded);
        // onPrepareOptionsMenu is called directly to refresh the item's title, which is then
        // compared with the state read before the toggle.
        control.onPrepareOptionsMenu(menu);
        assertEquals(expanded ? "Tout replier" : "Tout déplier", expand.getTitle().toString());
    }

    /** The tour delivered and sent: the menu's update asks the user's password, then opens the truck unloading. */
    @Test
    public void truckUnloadingAfterTheUsersPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        DeliveryMenuFragment menu = (DeliveryMenuFragment) welcome.currentFragment();
        menu.rootView.findViewById(R.id.act_delivery_menu_bt_delivery_update).performClick();
        ShadowLooper.idleMainLooper();
        // With no tour rows pending, the update button asks for the user's code in the dialog
        // tagged "ChangeUser Dialog".
        StoreSessionDialog session = (StoreSessionDialog) welcome.getSupportFragmentManager().findFragmentByTag("ChangeUser Dialog");
        session.codeInput.setText("secret");
        session.confirmButton.performClick();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        StartRunner.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_Delivery_TrunckUnloading.class.getName(), next.getComponent().getClassName());
        Act_Delivery_TrunckUnloading unloading = Robolectric.buildActivity(Act_Delivery_TrunckUnloading.class, next).setup().get();
        StartRunner.idleUntil(() -> false, 2000);
        assertEquals(null, dialogMessage());
        // The unloading window is shown and no error dialog came up.
        assertTrue(unloading.getWindow().getDecorView().isShown());
    }

    /** The device's geocoder: it places the addresses it knows (Robolectric's answers none by name). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected java.util.List<Address> getFromLocationName(String name, int max) {
            java.util.List<Address> found = new java.util.ArrayList<>();
            if (name.contains("LYON")) {
                Address place = new Address(java.util.Locale.FRENCH);
                place.setLatitude(45.76);
                place.setLongitude(name.contains("Haute") ? 4.83 : 4.85);
                found.add(place);
            }
            return found;
        }
    }

    /** The route map from the delivery control's menu: a marker for each customer the geocoder places, the other listed. */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void routeMapMarksTheTourCustomers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliveryTablet(app);
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        // Each entry is: customer number, order number, expedition number, name, street, city.
        // Customer 42 is in LYON and is placed; customer 43 is in VIENNE and is not.
        for (Object[] c : new Object[][]{{42, 8, "5002", "DURAND", "8 quai Est", "LYON"}, {43, 9, "5003", "PETIT", "1 place Nord", "VIENNE"}}) {
            ContentValues customer = new ContentValues();
            customer.put("CUSNOCUSTOMER", (Integer) c[0]);
            customer.put("CUSNAME", (String) c[3]);
            db.insertOrThrow("CUSTOMER", null, customer);
            ContentValues order = new ContentValues();
            order.put("ORDNOORDER", (Integer) c[1]);
            order.put("ORDNOCUSTOMER", (Integer) c[0]);
            order.put("ORDEXPNUM", (String) c[2]);
            order.put("ORDENTRYDATE", "2026-01-05T08:00:00");
            db.insertOrThrow("ORDERS", null, order);
            ContentValues delivery = new ContentValues();
            delivery.put("DEONOORDER", (Integer) c[1]);
            delivery.put("DEODELIVERYROUND", "T01");
            delivery.put("DEONAME", (String) c[3]);
            delivery.put("DEOFIRSTNAME", "");
            delivery.put("DEOADDRESS1", (String) c[4]);
            delivery.put("DEOADDRESS2", "");
            delivery.put("DEOZIPCODE", "69000");
            delivery.put("DEOCITY", (String) c[5]);
            db.insertOrThrow("DELIVERYORDER", null, delivery);
        }
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        welcome.onClickDelivery(welcome.deliveriesButton);
        ShadowLooper.idleMainLooper();
        ((DeliveryMenuFragment) welcome.currentFragment()).rootView.findViewById(R.id.act_delivery_menu_bt_invoice_supply).performClick();
        Act_DeliveryControl control = Robolectric.buildActivity(Act_DeliveryControl.class, shadowOf(app).getNextStartedActivity()).setup().get();
        StartRunner.idleUntil(() -> false, 2000);
        assertEquals("Livraisons de la tournée", control.getSupportActionBar().getTitle().toString());
        org.robolectric.fakes.RoboMenuItem modeItem = new org.robolectric.fakes.RoboMenuItem(2131427731);
        // In this test the first page opens in consult mode, which updateMenuItem shows as the
        // title Consultation.
        control.currentFragment.updateMenuItem(null, modeItem);
        assertEquals("Consultation", modeItem.getTitle().toString());
        control.currentFragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.delivery_edit_fragment_menu_route));
        Act_DeliveryRoute route = Robolectric.buildActivity(Act_DeliveryRoute.class, shadowOf(app).getNextStartedActivity()).setup().get();
        StartRunner.idleUntil(() -> route.routeData != null && route.mapFragment.map != null && !route.mapFragment.map.getMarkers().isEmpty(), 10000);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (com.google.android.gms.maps.model.Marker marker : route.mapFragment.map.getMarkers()) titles.add(marker.getTitle());
        // The two LYON customers get markers in tour order. Customer 43, whom the geocoder cannot
        // place, is listed in routeData.pending as street, two spaces, zip code, then city.
        assertEquals(java.util.Arrays.asList("5001 - Paul MARTIN", "5002 - DURAND"), titles);
        assertEquals(java.util.Arrays.asList("1 place Nord  69000 VIENNE"), route.routeData.pending);
        TextView pending = route.findViewById(R.id.tv_deliverysheet_pending);
        assertTrue(pending.getText().toString(), pending.getText().toString().contains("1 place Nord"));
    }

    /** The payments step's add button: the payment code of the dialog's row, the amount, Enter. */
    private static void pay(DepositListFragment payments, int code, String amount) throws Exception {
        // The wait lasts until the payments step is initialized and its background work is idle,
        // so the add button finds the step ready.
        StartRunner.idleUntil(() -> payments.initialized && StartRunner.backgroundIdle(), 10000);
        payments.addButton.performClick();
        ShadowLooper.idleMainLooper();
        PaymentDialog dialog = (PaymentDialog) StartRunner.showingDialog();
        // The row at index code is rendered and its ROW_CLICK view clicked to pick that payment
        // code.
        dialog.listView.getAdapter().getView(code, null, dialog.listView).findViewWithTag("ROW_CLICK").performClick();
        dialog.amountInput.setText(amount);
        // The Enter key is sent straight to the dialog's onKeyDown to confirm the amount typed.
        dialog.onKeyDown(android.view.KeyEvent.KEYCODE_ENTER, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    private static String text(View row, String tag) {
        // Throws if no view in the row has the tag, or if that view is not a TextView.
        return ((TextView) row.findViewWithTag(tag)).getText().toString();
    }

    private static void dump(View v, StringBuilder sb) {
        // TextView is checked before ViewGroup and the walk is depth-first, so the texts come out
        // in layout order, one per line.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb);
        }
    }
}
