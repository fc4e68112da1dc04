/*
 * Mails a one-article till ticket from the program's start and checks that it arrives at a
 * GreenMail SMTP server run inside the test. Before each test a fresh process is prepared and the
 * server is started on a free loopback port. After each test the default crash handler is put back
 * and the server is stopped. `smtp()` can only run once the server has started, because it reads
 * the server's port, and it must be committed before `mailATicket` presses the mail key. The test
 * then waits for both the received message and the success toast, and only then checks the
 * message, its PDF attachment and the mail history row.
 */
package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.appLog;
import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fr.fendato.android.StartRunner;
import unnamed.EmailRecipientDialog;

/**
 * The ticket mailed from the till (TillSaleFromStartTest's setup): the pad's mail key, the recipient typed in the
 * recipient dialog, the ticket sent through the app's SMTP settings to a GreenMail server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TillMailFromStartTest {

    private Thread.UncaughtExceptionHandler handler;
    /**
     * Thread-safe list, because crashes can be added from the app's own threads while the test
     * thread iterates it.
     */
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private GreenMail greenMail;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // Port 0 lets GreenMail take any free port; `smtp()` reads the port actually bound through
        // `getSmtp().getPort()`.
        greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Stopping the server frees its port and drops the messages it received, so no test sees
        // another test's mail.
        greenMail.stop();
    }

    /** The shop's SMTP settings (the framework's mail settings): the server on 127.0.0.1, no login, no SSL/TLS. */
    private SharedPreferences.Editor smtp(Application app) {
        // The editor is returned uncommitted so the caller decides when to commit. The port is
        // stored as a string, and the user value is the sender that the test later expects in the
        // From header.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_Email_SMTP_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_Email_SMTPPort_Key), String.valueOf(greenMail.getSmtp().getPort()))
                .putString(app.getString(R.string.pref_Email_User_Key), "caisse@jardinerie.example")
                .putBoolean(app.getString(R.string.pref_Email_RequiredAuth_Key), false)
                .putBoolean(app.getString(R.string.pref_Email_SSL_Key), false)
                .putBoolean(app.getString(R.string.pref_Email_TLS_Key), false);
    }

    /** A ticket of one scanned article, the pad's mail key (action 25, SEND_MAIL), the recipient typed and confirmed. */
    private Act_StoreOrder mailATicket(Application app, String recipient) throws Exception {
        SQLiteDatabase db = TillSaleFromStartTest.backOffice(app);
        // Committed before the till opens, so the till reads the keyboard barcode reader and the
        // depot code from its start.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_BarcodeReader_Key), "KEYBOARD")
                .putString(app.getString(R.string.fkey_defdepotcode), "MAG").commit();
        // Turns on barcode search, so that submitting "3760001000016" in the search view finds the
        // article inserted next.
        ContentValues search = new ContentValues();
        search.put("SOCPARAM", "ArticleSearchBarCodeArticle");
        search.put("SOCVALUE", "1");
        db.insertOrThrow("PARAMSOC", null, search);
        ContentValues article = new ContentValues();
        article.put("ARTNOARTICLE", 12);
        article.put("ARTSORT", "TERREAU");
        article.put("ARTBARCODE", "3760001000016");
        article.put("ARTFREEARTICLE", 1);
        db.insertOrThrow("ARTICLE", null, article);
        // Grants the logged-in user the send-mail right, under the key that `CustomerRight`
        // computes for it.
        ContentValues right = new ContentValues();
        right.put("UANOACCESS", 1);
        right.put("UAUSER", "DUPONT");
        right.put("UAACCESS", unnamed.CustomerRight.Store_Act_SendMail.key(app));
        right.put("UAALLOW", 1);
        db.insertOrThrow("USERACCESS", null, right);
        TillSaleFromStartTest.paymentPad(app);
        // `paymentPad` wrote this pad file; the file is read back, and every "Règlement" label and
        // every action 2 are replaced, so the pad's `ConfigController` button now carries the mail
        // action.
        File pad = new File(new File(app.getFilesDir(), "pad"), "caisse.xml");
        StartRunner.write(new String(java.nio.file.Files.readAllBytes(pad.toPath()), "UTF-8")
                .replace("Règlement", "Mail").replace("<Action id=\"2\"/>", "<Action id=\"25\"/>"), pad);
        // The till opens only after the pad file is rewritten, so the pad it loads is the edited
        // one.
        Act_StoreOrder till = TillSaleFromStartTest.openTill(new StartRunner(), crashes);
        till.searchView.setQuery("3760001000016", true);
        ShadowLooper.idleMainLooper();
        // Exactly one order line shows that the scan matched the article; the dialog message and
        // the app log are the failure message.
        assertEquals(dialogMessage() + appLog(), 1, till.orderController.orderLines.records.size());
        TillSaleFromStartTest.find(till.gridPad, unnamed.ConfigController.class).performClick();
        ShadowLooper.idleMainLooper();
        // Pressing the mail key must open the recipient dialog; otherwise the failure message
        // shows whichever dialog is showing instead.
        assertTrue(String.valueOf(StartRunner.showingDialog()), StartRunner.showingDialog() instanceof EmailRecipientDialog);
        EmailRecipientDialog dialog = (EmailRecipientDialog) StartRunner.showingDialog();
        dialog.emailInput.setText(recipient);
        // Button 2 is the dialog's confirm button, which starts the send with the typed recipient.
        dialog.findViewById(R.id.email_recipient_dialog_button_2).performClick();
        return till;
    }

    /** The mail reaches the server with the ticket's document attached; the send is kept in the mail history. */
    @Test
    public void theTicketIsMailedToTheTypedAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Committed before the ticket is mailed, so the send reads the GreenMail host and port.
        smtp(app).commit();
        Act_StoreOrder till = mailATicket(app, "client@example.org");
        // The send runs in the background: the wait lasts up to 30 s until the server holds a
        // message and the success toast has been shown.
        StartRunner.idleUntil(() -> greenMail.getReceivedMessages().length > 0 && ShadowToast.showedToast(app.getString(R.string.EmailSendSuccess)), 30000);
        // The till's dump is written before the assertions, so it stays available when one of them
        // fails.
        StartRunner.write(TillSaleFromStartTest.dump(till) + "\n" + dialogMessage() + appLog(), new File("target/till-mail.txt"));
        // Stack traces are printed first, so that a failing crash assertion shows where each crash
        // came from.
        for (Throwable e : crashes) e.printStackTrace();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(dialogMessage() + appLog(), 1, received.length);
        assertEquals("client@example.org", received[0].getAllRecipients()[0].toString());
        assertEquals("caisse@jardinerie.example", received[0].getFrom()[0].toString());
        // The message is multipart: part 0 is the body, holding the counter customer's name, and
        // part 1 is the attached PDF.
        MimeMultipart parts = (MimeMultipart) received[0].getContent();
        assertTrue(GreenMailUtil.getBody(parts.getBodyPart(0)), GreenMailUtil.getBody(parts.getBodyPart(0)).contains("CLIENT COMPTOIR"));
        assertEquals(2, parts.getCount());
        assertTrue(parts.getBodyPart(1).getFileName(), parts.getBodyPart(1).getFileName().endsWith(".pdf"));
        // The till's opening ticket prints in the background and may show its own toast after the mail's.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(app.getString(R.string.EmailSendSuccess)));
        // `rows()` formats each row as a newline followed by "COLUMN=value " pairs; the single
        // history row ties the recipient and the SENT state to this ticket's order number.
        String orderNo = till.orderController.order.getField("ORDNOORDER").asString();
        assertEquals("\nEMHDESTINATIONS=client@example.org EMHSTATE=SENT EMHNUMOPERATION=" + orderNo + " ",
                TillSaleFromStartTest.rows(unnamed.DatabaseProvider.getDatabase(app), "SELECT EMHDESTINATIONS, EMHSTATE, EMHNUMOPERATION FROM EMAILHISTORY"));
    }
}
