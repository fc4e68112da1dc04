/*
 * Click listener shared by preference screens that picks its action from the mode fixed at
 * construction: 0 starts a payment terminal transaction, 1 opens printer selection over Bluetooth
 * or USB, and any other value opens a list dialog. The target must match the mode, Act_Parameters
 * for 0 and 1 and Act_Preferences otherwise, or the cast throws ClassCastException.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.Act_Preferences;

import java.util.ArrayList;

public final class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
	public final int mode;
	public final AppCompatPreferenceActivity target;

	public PreferenceClickHandler(AppCompatPreferenceActivity target, int type) {
		this.mode = type;
		this.target = target;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Only the list dialog and mode 0 with MyTPE return true; mode 1 always returns false,
		// even when it shows a dialog.
		boolean handled = false;

		switch (this.mode) {
			default:
				Act_Preferences preferencesActivity = (Act_Preferences) this.target;

				int index = Act_Preferences.defaultIndex;

				ArrayList listItems = PreferenceListUtils.getItems(preferencesActivity);
				ListDialog dialog = new ListDialog(preferencesActivity, listItems);

				dialog.callback = new CallbackAdapter(preferencesActivity);

				dialog.show();

				handled = true;

				break;
			case 0:
				// Configures the payment terminal before starting it

				Act_Parameters activity = (Act_Parameters) this.target;

				if (activity.appState.terminalMode == TpeMode.MyTPE) {
					if (activity.appState.terminal.config.tpeType == PaymentParams.SUMUP) {
						PrinterConfig observer = activity.appState.terminal.protocol.observer;

						// For the SUMUP type the observer is filled from session and resources
						// before starting; if it is null nothing starts, yet the click still
						// counts as handled.
						if (observer != null) {
							final SessionManager session = SessionManager.getInstance(activity.getApplicationContext());
							observer.accountKey = session.moduleAccess.customerParams.sumUpKey;
							observer.deviceName = activity.getString(R.string.devicePosSumUp);
							observer.applicationName = "MobilBusiness";
							observer.reference = "";

							activity.appState.terminal.startTransaction(0.1F);
						}

					} else {
						activity.appState.terminal.startTransaction(0.1F);
					}

					handled = true;
				}
				break;
			case 1:
				// On onPreferenceClick, we display the printer to configure

				Act_Parameters parametersActivity = (Act_Parameters) this.target;

				// Both connection checks run independently, and each shows either a device chooser
				// or an explanatory message.
				if (parametersActivity.prefStore.getConnectionType() == ConnectionType4.BLUETOOTH) {
					if (StringUtils2.isBluetoothEnabled()) {
						BluetoothDiscoveryDialog discoveryDialog = new BluetoothDiscoveryDialog(parametersActivity, 1000);

						discoveryDialog.cancelled = true;

						discoveryDialog.show();

						discoveryDialog.listener = new ParametersListener(parametersActivity, 2);
					} else {
						DialogUtils.showMessage(parametersActivity, R.string.Ariane,
								R.string.BluetoothConnectionNotOnTablet);
					}
				}

				if (parametersActivity.prefStore.getConnectionType() == ConnectionType4.USB) {

					UsbManager usbManager2 = (UsbManager) parametersActivity.getSystemService(Context.USB_SERVICE);

					// The USB selector is shown only when the service exists and at least one
					// device is attached.
					boolean usbDeviceAvailable = usbManager2 != null && !usbManager2.getDeviceList().isEmpty();

					if (usbDeviceAvailable) {
						new UsbDeviceSelector(parametersActivity, new ParametersListener(parametersActivity, 3)).show();
					} else {
						DialogUtils.showMessage(parametersActivity, R.string.Ariane, R.string.noUsbDevice);
					}
				}

				break;
		}

		return handled;
	}
}
