/*
 * Builds a receipt with the Epson Builder, prints it through EpsonPrinter and compares the exact
 * bytes that PrinterStandIn recorded for the printer's address. It then checks the two errors
 * getInstance raises: an address that is not an IP for a Wi-Fi printer, and a printer that cannot
 * be reached. The @Before clears the singleton so this test opens its own connection, and the
 * @After resets PrinterStandIn so recordings do not leak between tests.
 */
package fr.ralrevex.android.fwk.utilitaires;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.epson.eposprint.Builder;
import com.epson.eposprint.PrinterStandIn;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * EpsonPrinter sends the receipt's ESC/POS commands to the printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpsonPrinterTest {

	@Before
	public void freshPrinter() {
		// The printer is a singleton: a previous test's stays open on its own link, so this one opens its own, as a new process would.
		ReflectionHelpers.setStaticField(EpsonPrinter.class, "INSTANCE", null);
	}

	@After
	public void tearDown() {
		PrinterStandIn.reset();
	}

	@Test
	public void printsReceiptAndReportsPrinterErrors() throws Exception {
		Context lContext = RuntimeEnvironment.getApplication();
		Builder lBuilder = new Builder("TM-T20", Builder.MODEL_ANK);
		lBuilder.addTextAlign(Builder.ALIGN_CENTER);
		lBuilder.addTextStyle(Builder.FALSE, Builder.FALSE, Builder.TRUE, Builder.PARAM_UNSPECIFIED);
		lBuilder.addText("Total 12,50 €\n");
		lBuilder.addCut(Builder.CUT_FEED);

		// A third argument of true is the Wi-Fi case, which needs an IP address, as the failure
		// message below shows.
		EpsonPrinter lPrinter = EpsonPrinter.getInstance(lContext, "127.0.0.1", true);
		// print reports its outcome as a message string, so success is checked by its exact text.
		assertEquals("Impression réussie", lPrinter.print(lBuilder, true));

		// The expected stream has three pieces: fixed command bytes, then the text in windows-1252
		// (the euro sign is a single byte there), then the closing command bytes.
		ByteArrayOutputStream lExpected = new ByteArrayOutputStream();
		lExpected.write(new byte[]{0x1b, '@', 0x1b, 't', 16, 0x1b, 'a', 1, 0x1d, 'B', 0, 0x1b, '-', 0, 0x1b, 'E', 1});
		lExpected.write("Total 12,50 €\n".getBytes("windows-1252"));
		lExpected.write(new byte[]{0x1d, 'V', 66, 0});
		// One print gives exactly one recorded send for that address.
		assertEquals(1, PrinterStandIn.sentTo("127.0.0.1").size());
		assertArrayEquals(lExpected.toByteArray(), PrinterStandIn.sentTo("127.0.0.1").get(0));

		try {
			// An instance already exists from the first call, yet the new address is still checked
			// and refused.
			EpsonPrinter.getInstance(lContext, "pas une IP", true);
			fail("a Wi-Fi printer needs an IP address");
		} catch (Exception expected) {
			assertEquals("Adresse de l'imprimante invalide", expected.getMessage());
		}
		// setOff marks that address unreachable, so the connection attempt inside getInstance
		// fails and it throws.
		PrinterStandIn.setOff("00:11:22:33:44:55", true);
		try {
			EpsonPrinter.getInstance(lContext, "00:11:22:33:44:55", false);
			fail("an unreachable printer must be reported");
		} catch (Exception expected) {
			assertEquals("Connexion à l'imprimante impossible", expected.getMessage());
		}
	}
}
