/*
 * Builds the list of nearby Bluetooth devices. startDiscovering() first adds the paired devices
 * synchronously, then registers a receiver that adds each device the discovery reports. A device
 * is kept once, by address, in both the list and the data set, so the two stay in step. The
 * listener is told when discovery starts, when each new device is found, and when discovery
 * finishes or is stopped.
 */
package fr.ralrevex.android.fwk.connections;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;

import java.util.ArrayList;

/**
 * Recherche des appareils Bluetooth : les appareils appairés puis ceux trouvés par la découverte
 * sont listés dans myCDSBlueTooth (DEVNAME, DEVADD, IsPaired), dans l'ordre de
 * getListOfBlueToothDevices().
 */
public class BluetoothManager {

	public interface OnDiscoveringListener {
		void onStartDiscovering();

		void onFinishDiscovering();

		void onStopDiscovering();

		void onDiscovering(BluetoothDevice pDevice);
	}

	public final ClientDataSet myCDSBlueTooth;
	private final Context _myContext;
	private final int _myDeviceType;
	private final BluetoothAdapter _myAdapter;
	private final ArrayList<BluetoothDevice> _myListOfDevices = new ArrayList<BluetoothDevice>();
	private OnDiscoveringListener _myListener;
	/**
	 * The flag keeps the receiver from being registered twice, and from being unregistered when it
	 * is not registered; Android throws in that second case.
	 */
	private boolean _myIsReceiverRegistered;

	private final BroadcastReceiver _myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context pContext, Intent pIntent) {
			String lAction = pIntent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(lAction)) {
				BluetoothDevice lDevice = pIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Only devices not already listed are reported. A paired device found again by
				// discovery adds no row and fires no callback.
				if (lDevice != null && addDevice(lDevice) && _myListener != null) {
					_myListener.onDiscovering(lDevice);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(lAction)) {
				// The receiver is removed once discovery ends, so the next startDiscovering()
				// registers it again.
				unregister();
				if (_myListener != null) {
					_myListener.onFinishDiscovering();
				}
			}
		}
	};

	public BluetoothManager(Context pContext, int pDeviceType) {
		_myContext = pContext;
		_myDeviceType = pDeviceType;
		_myAdapter = BluetoothAdapter.getDefaultAdapter();
		myCDSBlueTooth = new ClientDataSet(pContext);
		myCDSBlueTooth.myFieldsDef.add(new FieldDef("DEVNAME", FieldDef.DataTypeField.dtfString));
		myCDSBlueTooth.myFieldsDef.add(new FieldDef("DEVADD", FieldDef.DataTypeField.dtfString));
		myCDSBlueTooth.myFieldsDef.add(new FieldDef("IsPaired", FieldDef.DataTypeField.dtfString));
	}

	public void setOnDiscoveringListener(OnDiscoveringListener pListener) {
		_myListener = pListener;
	}

	public ArrayList<BluetoothDevice> getListOfBlueToothDevices() {
		return _myListOfDevices;
	}

	/**
	 * Vide la liste, y met les appareils appairés et lance la découverte ; sans Bluetooth rien ne
	 * se passe
	 */
	public void startDiscovering() {
		if (_myAdapter == null) {
			return;
		}
		// A running discovery is cancelled so the new one starts from a cleared list.
		if (_myAdapter.isDiscovering()) {
			_myAdapter.cancelDiscovery();
		}
		// The list and the data set are cleared together so they keep the same order.
		_myListOfDevices.clear();
		myCDSBlueTooth.clear();
		for (BluetoothDevice lDevice : _myAdapter.getBondedDevices()) {
			addDevice(lDevice);
		}
		if (!_myIsReceiverRegistered) {
			IntentFilter lFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			lFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			_myContext.registerReceiver(_myReceiver, lFilter);
			_myIsReceiverRegistered = true;
		}
		_myAdapter.startDiscovery();
		if (_myListener != null) {
			_myListener.onStartDiscovering();
		}
	}

	public void stopDiscovering() {
		if (_myAdapter != null) {
			_myAdapter.cancelDiscovery();
		}
		// The receiver is removed right after the cancel, and the end is reported through
		// onStopDiscovering.
		unregister();
		if (_myListener != null) {
			_myListener.onStopDiscovering();
		}
	}

	public void pairDevice(BluetoothDevice pDevice) {
		// createBond() only starts pairing. The IsPaired value already stored for this device is
		// not updated here.
		pDevice.createBond();
	}

	private void unregister() {
		if (_myIsReceiverRegistered) {
			_myContext.unregisterReceiver(_myReceiver);
			_myIsReceiverRegistered = false;
		}
	}

	/**
	 * Ajoute l'appareil s'il n'est pas déjà listé
	 */
	private boolean addDevice(BluetoothDevice pDevice) {
		// A linear scan by address, so the same device object reported twice counts once.
		for (BluetoothDevice lDevice : _myListOfDevices) {
			if (lDevice.getAddress().equals(pDevice.getAddress())) {
				return false;
			}
		}
		_myListOfDevices.add(pDevice);
		myCDSBlueTooth.Append();
		// An unnamed device shows its address as its name.
		myCDSBlueTooth.fieldByName("DEVNAME").set_StringValue(pDevice.getName() != null ? pDevice.getName() : pDevice.getAddress());
		myCDSBlueTooth.fieldByName("DEVADD").set_StringValue(pDevice.getAddress());
		myCDSBlueTooth.fieldByName("IsPaired").set_BoolValue(pDevice.getBondState() == BluetoothDevice.BOND_BONDED);
		// Each device becomes its own row, posted at once.
		myCDSBlueTooth.Post();
		return true;
	}
}
