/*
 * Runs a GreenMail SMTP server on a free port and points the default preferences at it, without
 * SSL or TLS. ThreadSendCrashReportMail then runs inline through the overridden AsyncTask
 * executor, and an empty result means the mail was sent. One test places a zip in the export
 * directory and expects one mail with it attached, after which the zip is gone. The other switches
 * mail off in the preferences and expects a message and no mail.
 */
package fr.ralrevex.android.fwk.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import fr.ralrevex.android.fwk.singleton.ContextLGI;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The crash report job mails the zipped logs to the support address through a GreenMail SMTP
 * server run by the test on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadSendCrashReportMailTest {

	private GreenMail greenMail;
	private Context context;

	@Before
	public void setUp() {
		// execute() then runs the task on the calling thread; tearDown resets the executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 picks a free port, which the preferences below read back with
		// getSmtp().getPort().
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// Registers the account that the preference credentials log in with.
		greenMail.setUser("vendeur@example.com", "vendeur@example.com", "pw");
		context = RuntimeEnvironment.getApplication();
		// commit, not apply, so the values are stored before the job reads them.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("pref_Email_User", "vendeur@example.com")
				.putString("pref_Email_PWD", "pw")
				.putString("pref_Email_SMTP", "127.0.0.1")
				.putString("pref_Email_SMTPPort", String.valueOf(greenMail.getSmtp().getPort()))
				.putBoolean("pref_Email_SSL", false)
				.putBoolean("pref_Email_TLS", false)
				.putString("pref_Tablet", "TAB01")
				.commit();
	}

	@After
	public void tearDown() {
		greenMail.stop();
		ShadowPausedAsyncTask.reset();
	}

	private String run() {
		final List<String> lResults = new ArrayList<>();
		new ThreadSendCrashReportMail(context).setThreadExecEventListener(new ThreadExec.ThreadExecEventListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute(String pResult) {
				lResults.add(pResult);
			}

			@Override
			public void onProgressUpdate(String... pValues) {
			}
		}).execute();
		shadowOf(Looper.getMainLooper()).idle();
		// get(0) throws if no result was delivered.
		return lResults.get(0);
	}

	@Test
	public void mailsTheZippedLogsToSupport() throws Exception {
		// The zip goes in the export path given by ContextLGI, and mkdirs creates that directory
		// if it is missing.
		File lZip = new File(ContextLGI.getInstance().getLocalPath_Export(context), "Logs_.zip");
		lZip.getParentFile().mkdirs();
		// Only the attachment's name is checked below, not its content.
		Files.write(lZip.toPath(), new byte[]{'P', 'K', 5, 6});

		assertEquals("", run());
		MimeMessage[] lReceived = greenMail.getReceivedMessages();
		assertEquals(1, lReceived.length);
		// The recipient is not among the preferences set above, so it comes from elsewhere.
		assertEquals("support@example.com", lReceived[0].getAllRecipients()[0].toString());
		MimeMultipart lParts = (MimeMultipart) lReceived[0].getContent();
		// Part 1 holds the attachment, and part 0 comes before it.
		assertEquals("Logs_.zip", lParts.getBodyPart(1).getFileName());
		// the zip is removed once sent
		assertFalse(lZip.exists());
	}

	@Test
	public void nothingIsSentWhenMailIsSwitchedOff() {
		// Turning this preference off makes the job return its message without sending anything.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_NetWork_MailSendAcces", false).commit();
		String lResult = run();
		assertTrue(lResult, lResult.contains("L'envoi de mail est désactivé dans les préférences"));
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
