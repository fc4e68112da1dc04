/*
 * Tests MailSender against a GreenMail SMTP server on 127.0.0.1. setUp points the mail settings at
 * that server with no authentication, and each test then changes one setting. send() always sends
 * the same FACTURE mail for document 7 and customer 9. history() lists the states of the history
 * rows for that pair, each followed by a space. An empty string from send means no error was
 * reported.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.fendato.android.StartRunner;
import fr.fendato.android.nd2.R;

/**
 * The till's mail sender (MailSender over SmtpMailSender) against a GreenMail SMTP server on 127.0.0.1: the errors it
 * tells, and the mail history it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class MailSenderTest {

    private GreenMail greenMail;
    private Application app;

    @Before
    public void setUp() {
        StartRunner.freshProcess();
        app = RuntimeEnvironment.getApplication();
        StartRunner.deviceReady(app);
        // Port 0 lets the system choose a free port, read back through getSmtp().getPort() when
        // the settings are written.
        greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        // commit() writes synchronously, so the settings are in place before any test sends.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_Email_SMTP_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_Email_SMTPPort_Key), String.valueOf(greenMail.getSmtp().getPort()))
                .putString(app.getString(R.string.pref_Email_User_Key), "caisse@jardinerie.example")
                .putBoolean(app.getString(R.string.pref_Email_RequiredAuth_Key), false).commit();
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    private String send() {
        MailSender sender = new MailSender(DocumentType2.FACTURE, app, new String[]{"client@example.org"}, "Ticket 7", "<p>Merci</p>");
        // These two numbers are the keys history() filters on, so they must stay in step with its
        // query.
        sender.documentNumber = 7;
        sender.customerNumber = 9;
        return sender.send();
    }

    private String history() {
        Cursor c = DatabaseProvider.getDatabase(app).rawQuery("SELECT EMHSTATE FROM EMAILHISTORY WHERE EMHNUMOPERATION = 7 AND EMHNOCUSTOMER = 9", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0)).append(' ');
        // The cursor is closed before returning so each call leaves no open query behind.
        c.close();
        return sb.toString();
    }

    /**
     * A server that does not answer is told (the library's message) and the mail kept as failed; sent again once the
     * server answers, its history row (same address, document and customer) turns to sent.
     */
    @Test
    public void anUnreachableServerIsToldAndTheMailSentLater() throws Exception {
        // Binding then closing a socket yields a local port with nothing listening, so the
        // connection is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.pref_Email_SMTPPort_Key), String.valueOf(port)).commit();
        String told = send();
        // The reported message must name the refused port, showing it comes from the connection
        // failure.
        assertTrue(told, told.startsWith("MessagingException : ") && told.contains(String.valueOf(port)));
        assertEquals("ERROR ", history());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_Email_SMTPPort_Key), String.valueOf(greenMail.getSmtp().getPort())).commit();
        assertEquals("", send());
        assertEquals(1, greenMail.getReceivedMessages().length);
        // A single "SENT " rather than "ERROR SENT " proves the failed row was updated, not joined
        // by a second row.
        assertEquals("SENT ", history());
    }

    /** Without the sender's address (the settings' user) nothing is sent, and the missing setting is named. */
    @Test
    public void aMissingSenderIsTold() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().remove(app.getString(R.string.pref_Email_User_Key)).commit();
        String told = send();
        assertTrue(told, told.contains(app.getString(R.string.EmailEmptyUser)));
        // Zero received messages shows the check stops the mail before any SMTP exchange.
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
