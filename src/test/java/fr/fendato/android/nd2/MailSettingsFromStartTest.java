/*
 * Drives the mail-template settings end to end in Robolectric. The setup starts a local GreenMail
 * SMTP server and a fake FTP server on system-chosen ports, and the test writes their host and
 * ports into the default shared preferences before logging in. openMailSettings goes from the home
 * screen's menu through the settings screen to Act_MailSettings, building each activity from the
 * intent the previous one started. The test refuses a test mail for the unsaved template, then
 * edits and saves it, reopens the screen to send the test mail and read it on the SMTP server, and
 * exports it onto the fake FTP file system.
 */
package fr.fendato.android.nd2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fr.fendato.android.StartRunner;

/**
 * From the program's start: the settings' "Messagerie" opens the mail templates; a template edited and saved there
 * is the test mail that reaches the mail server (one run by the test on this machine), and its export goes to the
 * back office's FTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MailSettingsFromStartTest {

    /**
     * The default uncaught-exception handler returned by StartRunner.freshProcess, put back in
     * restore so later tests start from it.
     */
    private Thread.UncaughtExceptionHandler handler;
    private GreenMail mail;
    private FakeFtpServer ftp;
    /**
     * The FTP server's in-memory file system: the test lists the exported file from it directly
     * rather than over FTP.
     */
    private UnixFakeFileSystem files;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
        // Port 0 lets the system pick a free port; the bound port is read back with
        // getSmtp().getPort() when the preferences are written, so no fixed port can clash.
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        files = new UnixFakeFileSystem();
        // Only the root exists at the start, so the export directories found later are created by
        // the app's own FTP session.
        files.add(new DirectoryEntry("/"));
        ftp = new FakeFtpServer();
        // Same free-port choice; getServerControlPort() read after start gives the port written
        // into the FTP port preference.
        ftp.setServerControlPort(0);
        // The only account; its login, password and "/" home match the FTP preferences the test
        // writes.
        ftp.addUserAccount(new UserAccount("tab", "secret", "/"));
        ftp.setFileSystem(files);
        ftp.start();
    }

    @After
    public void restore() {
        // @After runs even when the test fails, so both servers' sockets are freed before the next
        // test starts its own.
        mail.stop();
        ftp.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The settings' "Messagerie", as the home screen's menu opens them. */
    private static Act_MailSettings openMailSettings(Application app, ActWelcome welcome) {
        // Clicks the options item as a user would; the intent it starts is queued on the
        // application's shadow.
        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        // getNextStartedActivity removes that queued intent; setup() runs the activity through
        // create, start and resume so its preferences exist before findPreference.
        Act_Preferences settings = Robolectric.buildActivity(Act_Preferences.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Preference mailPref = settings.findPreference(app.getString(R.string.pref_mail_settings_key));
        assertEquals("Messagerie", mailPref.getTitle().toString());
        // The click listener is called directly instead of through the preference list's views; it
        // queues the Act_MailSettings intent built on the next line.
        mailPref.getOnPreferenceClickListener().onPreferenceClick(mailPref);
        return Robolectric.buildActivity(Act_MailSettings.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void templateEditedThereIsTheTestMailAndItsExport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written and committed synchronously before the login, so the app reads the local
        // servers; authentication, SSL and TLS are off because the SMTP setup is plain.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_Email_SMTP_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_Email_SMTPPort_Key), String.valueOf(mail.getSmtp().getPort()))
                .putString(app.getString(R.string.pref_Email_User_Key), "vente@grossiste.example")
                .putBoolean(app.getString(R.string.pref_Email_RequiredAuth_Key), false)
                .putBoolean(app.getString(R.string.pref_Email_SSL_Key), false)
                .putBoolean(app.getString(R.string.pref_Email_TLS_Key), false)
                .putString(app.getString(R.string.pref_FTP_Server_Key), "127.0.0.1")
                .putString(app.getString(R.string.pref_FTP_Port_Key), String.valueOf(ftp.getServerControlPort()))
                .putString(app.getString(R.string.pref_FTP_Login_Key), "tab")
                .putString(app.getString(R.string.pref_FTP_Pwd_Key), "secret")
                .commit();
        ActWelcome welcome = PreferencesFromStartTest.loggedIn(app, 0);

        // The order template, never saved: no test mail; its subject typed in, its message through the menu's edit
        // dialog, then saved.
        Act_MailSettings screen = openMailSettings(app, welcome);
        assertEquals("Commande", screen.configSpinner.getSelectedItem().toString());
        shadowOf(screen).clickMenuItem(R.id.action_test_mail);
        // The reply is not ready when the click returns, so loopers are run until a toast appears
        // or the limit passes.
        StartRunner.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("Aucun modèle enregistré pour ce type de mail", ShadowToast.getTextOfLatestToast());
        // Cleared so the next wait for a toast is not met by this old one.
        ShadowToast.reset();
        screen.subjectEditor.setHtml("Votre commande");
        shadowOf(screen).clickMenuItem(R.id.action_edit_message);
        // The message dialog's custom view holds the text field as its first child.
        AlertDialog edit = (AlertDialog) StartRunner.showingDialog();
        ((EditText) ((ViewGroup) edit.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Bonjour,\nVotre commande <12> est prête.");
        // The positive button hands the typed text to the message editor; idling runs what the
        // click posted.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(screen).clickMenuItem(R.id.action_validate);
        // Validating saves the template and finishes the screen.
        assertTrue(screen.isFinishing());
        ShadowToast.reset();

        // Opened again: the template saved, its test mail sent to the mail server.
        screen = openMailSettings(app, welcome);
        // The saved message is HTML: the newline became <br> and the typed angle brackets became
        // entities, e.g. "<12>" reads back as "&lt;12&gt;".
        assertEquals("Bonjour,<br>Votre commande &lt;12&gt; est prête.", screen.messageEditor.getHtml());
        shadowOf(screen).clickMenuItem(R.id.action_test_mail);
        // Sending completes after the click returns, so the server's inbox is polled.
        StartRunner.idleUntil(() -> mail.getReceivedMessages().length > 0, 30000);
        MimeMessage[] received = mail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("Votre commande", received[0].getSubject());
        assertEquals("vente@grossiste.example", received[0].getAllRecipients()[0].toString());
        // The mail is multipart; its first part holds the saved message wrapped in <html><body>.
        String body = (String) ((MimeMultipart) received[0].getContent()).getBodyPart(0).getContent();
        assertEquals("<html><body>Bonjour,<br>Votre commande &lt;12&gt; est prête.</body></html>", body);
        // The success toast is waited for separately, as it may follow the message's arrival.
        StartRunner.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("E-mail envoyé", ShadowToast.getTextOfLatestToast());

        // The export: the template's file on the back office's FTP server, in its print directory.
        ShadowToast.reset();
        shadowOf(screen).clickMenuItem(R.id.action_export);
        StartRunner.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30000);
        // The export's progress dialog is still the latest dialog after the toast, so its message
        // can be read.
        assertEquals("Export de la configuration de mail en cours…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertEquals("Configuration de mail exportée", ShadowToast.getTextOfLatestToast());
        // Read straight from the fake file system: one file in the print directory under
        // "/Envoi/ND2".
        List<?> exported = files.listFiles("/Envoi/ND2/Print");
        assertEquals(1, exported.size());
        FileEntry file = (FileEntry) exported.get(0);
        // Matched by pattern: only the digit-group lengths and the ending naming the order
        // template are fixed by the test.
        assertTrue(file.getName(), file.getName().matches("_\\d{8}_\\d{6}_mail_commande\\.json"));
        assertEquals("{\"myObject\":\"Votre commande\",\"myMessage\":\"Bonjour,\\u003cbr\\u003eVotre commande \\u0026lt;12\\u0026gt; est prête.\"}",
                new String(file.createInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
