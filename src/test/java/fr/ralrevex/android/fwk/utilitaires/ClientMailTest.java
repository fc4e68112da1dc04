/*
 * Checks that ClientMail takes its SMTP settings from the default shared preferences and delivers
 * an HTML message with an attachment to a GreenMail server started for each test. It also checks
 * that ClientMail refuses a malformed recipient or a missing SMTP host before anything is sent.
 * setUp has to start the server before it writes the preferences, because the port is only known
 * once the server runs; tearDown stops the server so the next test starts from an empty mailbox.
 */
package fr.ralrevex.android.fwk.utilitaires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * ClientMail sends over SMTP to a GreenMail server run by the test on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientMailTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GreenMail greenMail;
	private Context context;

	@Before
	public void setUp() {
		// Port 0 lets the system choose a free port, so the real port is read later from
		// getSmtp().
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// Gives the server an account whose login and password match the user and password
		// preferences written below.
		greenMail.setUser("vendeur@example.com", "vendeur@example.com", "pw");
		context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so ClientMail sees every value as soon as the test body
		// runs. SSL and TLS are off because the server speaks plain SMTP only.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("pref_Email_User", "vendeur@example.com")
				.putString("pref_Email_PWD", "pw")
				.putString("pref_Email_SMTP", "127.0.0.1")
				.putString("pref_Email_SMTPPort", String.valueOf(greenMail.getSmtp().getPort()))
				.putBoolean("pref_Email_SSL", false)
				.putBoolean("pref_Email_TLS", false)
				.commit();
	}

	@After
	public void tearDown() {
		greenMail.stop();
	}

	@Test
	public void sendsHtmlMailWithAttachment() throws Exception {
		File lFile = tmp.newFile("commande.csv");
		Files.write(lFile.toPath(), "N;QTE\n1;3\n".getBytes("UTF-8"));
		// The recipients are supplied next through setDesAddressTab; the assertions never look at
		// this second argument.
		ClientMail lMail = new ClientMail(context, "ignored@example.com", "Commande 12", "<b>Bonjour</b>");
		lMail.setDesAddressTab(new String[]{"client@example.com"});
		lMail.addAttachment(Attachment.build(lFile));
		assertTrue(lMail.send());

		MimeMessage[] lReceived = greenMail.getReceivedMessages();
		assertEquals(1, lReceived.length);
		assertEquals("Commande 12", lReceived[0].getSubject());
		// The sender is the user preference, not any address passed to the constructor.
		assertEquals("vendeur@example.com", lReceived[0].getFrom()[0].toString());
		// The body is part 0, holding the HTML text, and the attachment is part 1, which keeps the
		// local file's name.
		MimeMultipart lParts = (MimeMultipart) lReceived[0].getContent();
		assertEquals(2, lParts.getCount());
		assertTrue(GreenMailUtil.getBody(lParts.getBodyPart(0)).contains("<b>Bonjour</b>"));
		assertEquals("commande.csv", lParts.getBodyPart(1).getFileName());
	}

	@Test
	public void missingServerOrBadAddressIsRefused() throws Exception {
		ClientMail lMail = new ClientMail(context, "", "Objet", "Texte");
		lMail.setDesAddressTab(new String[]{"pas une adresse"});
		try {
			lMail.send();
			fail("an invalid recipient must stop the send");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().startsWith("Adresse mail invalide"));
		}
		// The bad recipient is still set here, yet this send has to fail on the host instead. With
		// both faults present, the SMTP host is therefore checked before the address.
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove("pref_Email_SMTP").commit();
		try {
			lMail.send();
			fail("a missing SMTP server must stop the send");
		} catch (Exception expected) {
			assertEquals("Le serveur SMTP n'est pas renseigné", expected.getMessage());
		}
		// Neither refused attempt reached the server.
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
