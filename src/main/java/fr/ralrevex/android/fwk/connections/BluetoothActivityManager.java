/*
 * Activity base class that, when a subclass sets isActivateBluetoothActivityManager, makes sure
 * Bluetooth is on and keeps one BluetoothChatService in SENDER mode. Bluetooth events come back
 * through a BluetoothHandler that also tracks whether a device is connected. The flow is: onStart,
 * then the enable dialog, the system enable request and onActivityResult, then setupChatService;
 * after that connectDevice picks a device and sendMessage writes to it. The three on... methods at
 * the end are empty hooks for subclasses.
 */
package fr.ralrevex.android.fwk.connections;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.graphique.DialogBluetoothDevices;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.IOException;

/**
 * Activité reliée par Bluetooth à une autre tablette (écran client) : quand
 * isActivateBluetoothActivityManager est vrai, elle ouvre la liaison (mode SENDER), choisit
 * l'appareil, envoie les messages et remonte l'état et les messages reçus.
 */
public abstract class BluetoothActivityManager extends AppCompatActivity {

	private static final int DIALOG_ENABLE_BLUETOOTH = 1000;
	/**
	 * Equal to the dialog id, but showDialog ids and activity request codes are kept apart, so the
	 * two values do not clash.
	 */
	private static final int REQUEST_ENABLE_BT = 1000;

	/**
	 * Must be true before onStart, for example set in onCreate; otherwise onStart starts nothing
	 * and onActivityResult ignores the enable answer.
	 */
	public boolean isActivateBluetoothActivityManager;
	private final BluetoothHandler _myHandler = new BluetoothHandler(this);
	private BluetoothChatService _myChatService;

	@Override
	protected void onStart() {
		super.onStart();
		if (isActivateBluetoothActivityManager) {
			BluetoothAdapter lAdapter = BluetoothAdapter.getDefaultAdapter();
			// A device without an adapter gets nothing; a disabled adapter asks the user first; an
			// enabled one starts the service right away.
			if (lAdapter != null && !lAdapter.isEnabled()) {
				showDialog(DIALOG_ENABLE_BLUETOOTH);
			} else if (lAdapter != null) {
				setupChatService();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// stopChatService also clears the field, so a later setupChatService builds a new service.
		stopChatService();
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int pId) {
		if (pId == DIALOG_ENABLE_BLUETOOTH) {
			DialogInterface.OnClickListener lListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface pDialog, int pWhich) {
					handleDialogClick(BluetoothActivityManager.this, pDialog, pWhich);
				}
			};
			return new AlertDialog.Builder(this).setTitle(R.string.dialog_alert_title)
					.setMessage(R.string.title_not_connected)
					.setPositiveButton(R.string.ok, lListener)
					.setNegativeButton(R.string.cancel, lListener).create();
		}
		return super.onCreateDialog(pId);
	}

	/**
	 * Réponse à la demande d'activation du Bluetooth
	 */
	public static void handleDialogClick(BluetoothActivityManager pActivity, DialogInterface pDialog, int pWhich) {
		if (pWhich == DialogInterface.BUTTON_POSITIVE) {
			// The system's answer comes back in onActivityResult under REQUEST_ENABLE_BT.
			pActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		} else {
			pDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
		super.onActivityResult(pRequestCode, pResultCode, pData);
		// Only a granted request starts the service; a refusal leaves it null until connectDevice.
		if (pRequestCode == REQUEST_ENABLE_BT && pResultCode == RESULT_OK && isActivateBluetoothActivityManager) {
			setupChatService();
		}
	}

	private void setupChatService() {
		// Guarded so that onStart running again when the activity returns to the front does not
		// start a second service.
		if (_myChatService == null) {
			_myChatService = new BluetoothChatService(_myHandler, BluetoothChatMode.SENDER);
			_myChatService.start();
		}
	}

	/**
	 * Fait choisir l'appareil puis s'y connecte
	 */
	public void connectDevice() {
		// Makes sure a service exists even if the enable dialog was declined, because the device
		// listener calls _myChatService.
		setupChatService();
		DialogBluetoothDevices lDialog = new DialogBluetoothDevices(this, BluetoothChatMode.SENDER.ordinal());
		lDialog.setOnSelectDeviceListener(new DialogBluetoothDevices.OnSelectDeviceListener() {
			@Override
			public void onSelectDevice(String pDeviceName, String pDeviceAddress) {
				_myChatService.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(pDeviceAddress));
			}
		});
		lDialog.show();
	}

	public void stopChatService() {
		if (_myChatService != null) {
			_myChatService.stop();
			_myChatService = null;
		}
	}

	public boolean isDeviceConnected() {
		// Connection state is read from the handler, not from the service.
		return _myHandler.isDeviceConnected();
	}

	/**
	 * Envoie le message à l'appareil connecté ; une erreur d'écriture coupe la liaison
	 */
	public void sendMessage(BluetoothMessage pMessage) {
		// Without a service, the message is dropped and no error is raised.
		if (_myChatService != null) {
			try {
				_myChatService.write(pMessage);
			} catch (IOException e) {
				Utils.printStackTrace(e);
				_myChatService.connectionLost();
			}
		}
	}

	/**
	 * Empty by default; subclasses override these three hooks to react to status changes and to
	 * messages read or written.
	 */
	public void onStatusChanged(String pStatus) {
	}

	public void onReadMessage(BluetoothMessage pMessage) {
	}

	public void onWriteMessage(BluetoothMessage pMessage) {
	}
}
