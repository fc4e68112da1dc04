/*
 * Checks that CustomerDisplayEpson writes the welcome text to a TCP listener on the loopback
 * address standing in as the display. The display's address, its port and a boolean go into
 * DisplayConfig, and that boolean is the only difference between the two tests. With true, a
 * single showWelcome sends its text on a connection of its own. With false, the messages sent
 * between the owner's ON_CREATE and ON_DESTROY arrive together on one connection. readAll reads a
 * connection until the peer closes it, so each assertion also needs the display's side to end the
 * connection.
 */
package fr.fendato.android.nd2.store.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import fr.fendato.android.ND2.R;
import fr.fendato.android.application.DisplayConfig;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerDisplayEpsonTest {

	private static String readAll(Socket pSocket) throws Exception {
		// A five-second read timeout makes the test fail instead of hanging if the connection is
		// never closed.
		pSocket.setSoTimeout(5000);
		InputStream lIn = pSocket.getInputStream();
		// ISO-8859-1 maps each byte to exactly one char, so the text read back matches the string
		// byte for byte.
		return new String(lIn.readAllBytes(), StandardCharsets.ISO_8859_1);
	}

	/** The welcome text goes to the display at its network address, one connection per message. */
	@Test
	public void theWelcomeTextIsSentToTheDisplay() throws Exception {
		Context lContext = RuntimeEnvironment.getApplication();
		// Port 0 picks a free port and the backlog of 1 queues the single connection until accept
		// is called after showWelcome.
		try (ServerSocket lDisplay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			LifecycleOwner lOwner = new LifecycleOwner() {
				final LifecycleRegistry mRegistry = new LifecycleRegistry(this);

				@Override
				public Lifecycle getLifecycle() {
					return mRegistry;
				}
			};
			CustomerDisplayEpson lScreen = new CustomerDisplayEpson(lContext, lOwner,
					new DisplayConfig("127.0.0.1", lDisplay.getLocalPort(), true));
			lScreen.showWelcome();
			try (Socket lReceived = lDisplay.accept()) {
				assertEquals(lContext.getString(R.string.lab_hello), readAll(lReceived));
			}
		}
	}

	/**
	 * With a shared connection, the display is connected while its screen lives: the messages go
	 * through one connection, which closes when the screen is destroyed.
	 */
	@Test
	public void aSharedConnectionLastsFromTheScreensCreationToItsDestruction() throws Exception {
		Context lContext = RuntimeEnvironment.getApplication();
		try (ServerSocket lDisplay = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			// A one-slot array holds the registry because the anonymous owner needs it after
			// creation, while the registry's constructor needs the owner.
			final LifecycleRegistry[] lRegistry = new LifecycleRegistry[1];
			LifecycleOwner lOwner = new LifecycleOwner() {
				@Override
				public Lifecycle getLifecycle() {
					return lRegistry[0];
				}
			};
			lRegistry[0] = new LifecycleRegistry(lOwner);
			CustomerDisplayEpson lScreen = new CustomerDisplayEpson(lContext, lOwner,
					new DisplayConfig("127.0.0.1", lDisplay.getLocalPort(), false));
			// Creation comes before the messages and destruction after them; the destroy event is
			// what closes the connection, ending readAll's stream.
			lRegistry[0].handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
			lScreen.showWelcome();
			lScreen.showWelcome();
			lRegistry[0].handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
			String lHello = lContext.getString(R.string.lab_hello);
			try (Socket lReceived = lDisplay.accept()) {
				// Both welcomes are read on the single accepted connection, e.g. "Hello" twice
				// gives "HelloHello".
				assertEquals(lHello + lHello, readAll(lReceived));
			}
		}
	}
}
