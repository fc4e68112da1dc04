/*
 * Drives a till activity through a whole Bluetooth session under Robolectric, with a shadowed
 * adapter that holds one bonded device. The device dialog picks that device, an order goes out
 * over the socket, and messages come back from the customer screen. TillActivity records every
 * status, read and write callback in lists, and the test checks those lists after idling the main
 * looper. The test writes to the till through the shadow socket's input feeder and reads what the
 * till sent from its output sink, both as Java object streams. waitFor polls because connecting
 * and reading happen off the main thread.
 */
package fr.ralrevex.android.fwk.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import fr.ralrevex.android.fwk.Nd2.BluetoothNd2Msg;
import fr.ralrevex.android.fwk.R;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The till (an activity on BluetoothActivityManager, as Act_StoreOrder) connects to the customer
 * screen picked in the device dialog, sends it the order as a BluetoothNd2Msg and reads its answer;
 * the test holds the customer screen's end of the socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothChatServiceTest {

	/**
	 * Records the callbacks in the order they arrive, so a test can check the first status, the
	 * latest status, and the first message read or written.
	 */
	public static class TillActivity extends BluetoothActivityManager {
		final List<String> statuses = new ArrayList<>();
		final List<BluetoothMessage> read = new ArrayList<>();
		final List<BluetoothMessage> written = new ArrayList<>();

		@Override
		protected void onCreate(Bundle pSavedInstanceState) {
			// The theme is applied before super.onCreate, so the base class builds its views with
			// it.
			setTheme(androidx.appcompat.R.style.Theme_AppCompat);
			super.onCreate(pSavedInstanceState);
			isActivateBluetoothActivityManager = true;
		}

		@Override
		public void onStatusChanged(String pStatus) {
			statuses.add(pStatus);
		}

		@Override
		public void onReadMessage(BluetoothMessage pMessage) {
			read.add(pMessage);
		}

		@Override
		public void onWriteMessage(BluetoothMessage pMessage) {
			written.add(pMessage);
		}
	}

	@Test
	public void tillSendsTheOrderToTheCustomerScreenAndReadsItsMessages() throws Exception {
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter lAdapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(lAdapter).setEnabled(true);
		BluetoothDevice lScreen = lAdapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(lScreen).setName("Ecran client");
		shadowOf(lScreen).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(lAdapter).setBondedDevices(Collections.singleton(lScreen));
		// the socket the till opens to the device (one per device under Robolectric): the customer screen's end
		BluetoothSocket lSocket = lScreen.createRfcommSocketToServiceRecord(UUID.randomUUID());
		// Creating an ObjectOutputStream writes the serialization header, and the till's
		// ObjectInputStream constructor blocks until it has read that header.
		ObjectOutputStream lToTill = new ObjectOutputStream(shadowOf(lSocket).getInputStreamFeeder());
		// The flush pushes the header into the feeder now, so the till's reader can be built as
		// soon as it connects.
		lToTill.flush();

		ActivityController<TillActivity> lController = Robolectric.buildActivity(TillActivity.class).setup();
		TillActivity lTill = lController.get();
		// Idling delivers the statuses posted during setup; the first one must be the
		// not-connected title.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(lTill.getString(R.string.title_not_connected), lTill.statuses.get(0));

		lTill.connectDevice();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lList = ShadowDialog.getLatestDialog().findViewById(R.id.DBluetoothList);
		// Clicking row 0 of the dialog list, the only bonded device, starts the connection to the
		// customer screen.
		lList.getAdapter().getView(0, null, lList).performClick();
		// The connection completes on another thread, so the test polls until isDeviceConnected
		// turns true before it checks the latest status.
		waitFor(lTill::isDeviceConnected);
		assertEquals(lTill.getString(R.string.title_connected_to) + " Ecran client", lTill.statuses.get(lTill.statuses.size() - 1));

		BluetoothNd2Msg lOrder = new BluetoothNd2Msg();
		lOrder.modificationType = -1;
		lOrder.treatmentType = BluetoothNd2Msg.Treatment.DataOrder;
		lOrder.OrderMap = new HashMap<String, Object>();
		lOrder.OrderMap.put("ORDTTCTOTAL", 42.5);
		lTill.sendMessage(lOrder);
		// Deserializing from the sink gives back exactly what the till wrote, which shows the
		// order crossed the socket as a serialized object with its fields and map intact.
		BluetoothNd2Msg lReceived = (BluetoothNd2Msg) new ObjectInputStream(shadowOf(lSocket).getOutputStreamSink()).readObject();
		assertEquals(BluetoothNd2Msg.Treatment.DataOrder, lReceived.treatmentType);
		assertEquals(-1, lReceived.modificationType);
		assertEquals(42.5, lReceived.OrderMap.get("ORDTTCTOTAL"));
		shadowOf(Looper.getMainLooper()).idle();
		// onWriteMessage is delivered through the main looper. assertSame shows the callback
		// receives the caller's own instance, not a copy.
		assertSame(lOrder, lTill.written.get(0));

		BluetoothNd2Msg lClear = new BluetoothNd2Msg();
		lClear.treatmentType = BluetoothNd2Msg.Treatment.ClearData;
		// The customer screen's answer; the flush hands it to the till's reading thread.
		lToTill.writeObject(lClear);
		lToTill.flush();
		waitFor(() -> !lTill.read.isEmpty());
		assertEquals(BluetoothNd2Msg.Treatment.ClearData, ((BluetoothNd2Msg) lTill.read.get(0)).treatmentType);

		// a message holding a class no message is made of is not read: the link drops
		BluetoothNd2Msg lOther = new BluetoothNd2Msg();
		lOther.treatmentType = BluetoothNd2Msg.Treatment.DataOrder;
		lOther.OrderMap = new HashMap<String, Object>();
		lOther.OrderMap.put("ORDDATE", new Date(0));
		lToTill.writeObject(lOther);
		lToTill.flush();
		waitFor(() -> !lTill.isDeviceConnected());
		// Still one message: the dropped message never reached onReadMessage.
		assertEquals(1, lTill.read.size());

		// The activity is destroyed before the test-side stream is closed.
		lController.destroy();
		lToTill.close();
	}

	/**
	 * Polls at most 500 times with 10 ms sleeps, about five seconds, and idles the main looper
	 * each time so posted callbacks can run; the final assert fails the test if the condition
	 * never held.
	 */
	private static void waitFor(BooleanSupplier pDone) throws InterruptedException {
		for (int i = 0; i < 500 && !pDone.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(pDone.getAsBoolean());
	}
}
