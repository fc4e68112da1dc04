/*
 * Checks the device choice dialog with one bonded device and one device announced by an
 * ACTION_FOUND broadcast. The dialog shows the searching title until ACTION_DISCOVERY_FINISHED
 * arrives. It then lists both devices and hands the name and address of the clicked row to its
 * listener.
 */
package fr.ralrevex.android.fwk.graphique;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device choice dialog lists the paired and discovered devices (BluetoothManager's dataset)
 * and hands the picked one to its listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogBluetoothDevicesTest {

	@Test
	public void listsPairedAndFoundDevicesAndReturnsThePickedOne() {
		// The Bluetooth permissions are granted up front, so the dialog can query bonded devices
		// and scan.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
		BluetoothAdapter lAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice lPaired = lAdapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(lPaired).setName("Ecran client");
		shadowOf(lPaired).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(lAdapter).setBondedDevices(Collections.singleton(lPaired));
		BluetoothDevice lFound = lAdapter.getRemoteDevice("66:77:88:99:AA:BB");
		// This device is not bonded, so it can only appear through the broadcast below.
		shadowOf(lFound).setName("Caisse 2");

		DialogBluetoothDevices lDialog = new DialogBluetoothDevices(lActivity, 0);
		// A two-slot array lets the lambda store its results, because captured locals must be
		// effectively final.
		final String[] lPicked = new String[2];
		lDialog.setOnSelectDeviceListener((pName, pAddress) -> {
			lPicked[0] = pName;
			lPicked[1] = pAddress;
		});
		lDialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		// While discovery runs, the title shows the searching label.
		assertEquals(lActivity.getString(R.string.lab_Searching), ((TextView) lDialog.findViewById(R.id.DBlueToothTxtTitle)).getText().toString());

		// The two broadcasts stand for the discovery run; idling delivers them to the receiver the
		// dialog registered.
		lActivity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, lFound));
		lActivity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(lActivity.getString(R.string.lab_title_dialog_devices), ((TextView) lDialog.findViewById(R.id.DBlueToothTxtTitle)).getText().toString());

		ListView lList = lDialog.findViewById(R.id.DBluetoothList);
		// The bonded device comes first, and the found one is at position 1.
		assertEquals(2, lList.getAdapter().getCount());
		View lRow = lList.getAdapter().getView(1, null, lList);
		// The row's TextView is found by the tag DEVNAME, the same name as the dataset field it
		// shows.
		assertEquals("Caisse 2", ((TextView) lRow.findViewWithTag("DEVNAME")).getText().toString());
		// Clicking the row itself fires the listener with the found device's name and address.
		lRow.performClick();
		assertEquals("Caisse 2", lPicked[0]);
		assertEquals("66:77:88:99:AA:BB", lPicked[1]);
	}
}
