/*
 * Implements the library interface as a process-wide singleton that ties an app to one default
 * payment terminal: registerLib creates the single instance and getLib hands it out, throwing
 * until registration has happened. Device calls resolve the default terminal from a cached field
 * backed by a pipe-separated preference string and the known-devices table, then connect over
 * Bluetooth or WiFi through static connection helpers. Transactions, syncs, registration and
 * refunds each run in their own AsyncTask, and this object keeps the task handles so running state
 * can be queried and cancelled. Connection status travels as local broadcasts with action
 * "terminalConnectionStatus", which a receiver turns into listener callbacks, while a linger
 * handler disconnects idle terminals.
 */
package com.adyen.library.real;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Pair;

import com.adyen.adyenpos.DAO.DbAdapter;
import com.adyen.adyenpos.DAO.InitiatedTransactionDAO;
import com.adyen.adyenpos.DAO.KnownDevicesDAO;
import com.adyen.adyenpos.DAO.LogDAO;
import com.adyen.adyenpos.DAO.ReceiptDAO;
import com.adyen.adyenpos.DAO.StaffManagementDAO;
import com.adyen.adyenpos.DAO.SyncActionDAO;
import com.adyen.adyenpos.DAO.util.DatabaseOperationsEnum;
import com.adyen.adyenpos.DAO.util.TableNames;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.generic.TerminalConnectionStatus;
import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.adyenpos.registrationapi.RegistrationData;
import com.adyen.adyenpos.service.TerminalConfigUpdateIntentService;
import com.adyen.adyenpos.service.TerminalConnectIntentService;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.adyenpos.transactionapi.emv.processing.RunGetLastTransactions;
import com.adyen.adyenpos.transactionapi.emv.processing.RunIdentifyPaymentDevice;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem;
import com.adyen.adyenpos.util.JsonCommunicationEvents;
import com.adyen.library.AddDeviceListener;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.ApplicationVersionPaymentDevice;
import com.adyen.library.BtScanListener;
import com.adyen.library.CashTransactionListener;
import com.adyen.library.DeviceInfo;
import com.adyen.library.LogEvent;
import com.adyen.library.Payment;
import com.adyen.library.PspSyncListener;
import com.adyen.library.ReceiptType;
import com.adyen.library.RefundCompleteListener;
import com.adyen.library.RegistrationCompleteListener;
import com.adyen.library.ServerMode;
import com.adyen.library.StaffMember;
import com.adyen.library.Transaction;
import com.adyen.library.TransactionDetails;
import com.adyen.library.TransactionListener;
import com.adyen.library.TransactionRequest;
import com.adyen.library.callbacks.AdditionalDataListener;
import com.adyen.library.callbacks.DynamicCurrencyConversionListener;
import com.adyen.library.callbacks.GratuityListener;
import com.adyen.library.callbacks.PinDigitEnteredListener;
import com.adyen.library.callbacks.PrintReceiptListener;
import com.adyen.library.callbacks.ReferralListener;
import com.adyen.library.callbacks.SignatureListener;
import com.adyen.library.callbacks.TerminalConnectionListener;
import com.adyen.library.exceptions.AlreadyRegisteredException;
import com.adyen.library.exceptions.AppNotRegisteredException;
import com.adyen.library.exceptions.EagerConnectionMisuseException;
import com.adyen.library.exceptions.InvalidReceiptTypeException;
import com.adyen.library.exceptions.InvalidRequestException;
import com.adyen.library.exceptions.InvalidTransactionRequestException;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotAuthorizedException;
import com.adyen.library.exceptions.NotProcessingTransactionException;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.exceptions.StaffMemberNotFoundException;
import com.adyen.library.exceptions.UnknownDeviceIdException;
import com.adyen.library.real.tasks.AppRegistrationTask;
import com.adyen.library.real.tasks.CashTransactionTask;
import com.adyen.library.real.tasks.DeviceInfoTask;
import com.adyen.library.real.tasks.DeviceRegistrationTask;
import com.adyen.library.real.tasks.DeviceSyncTask;
import com.adyen.library.real.tasks.DiagnoseSyncTask;
import com.adyen.library.real.tasks.LogSyncTask;
import com.adyen.library.real.tasks.PspSyncTask;
import com.adyen.library.real.tasks.RefundPosPaymentTask;
import com.adyen.library.real.tasks.TransactionTask;
import com.adyen.library.util.BTUtil;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.posregister.CreateTenderRequest;
import com.adyen.posregister.Receipt;
import com.adyen.services.posregistersync.BatchSync;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.services.posregistersync.ExistingGenericConfigItem;
import com.adyen.services.posregistersync.TransactionItem;
import com.adyen.util.Text;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class LibraryReal implements AdyenLibraryInterface {

	private static final String tag = "adyen-lib-" + LibraryReal.class.getSimpleName();

	/**
	 * Handle to the latest cash transaction task, replaced on each initiateCashTransaction call;
	 * unlike txTask it is not consulted by isTransactionRunning or cancelTransaction.
	 */
	private CashTransactionTask cashTransactionTask;

	private static final int LINGER_MESSAGE = 1;
	/**
	 * Static handler that enforces the connection linger timeout: startLingerTimeout posts a
	 * LINGER_MESSAGE carrying the delay as a Long in msg.obj, and when it fires the default
	 * terminal is disconnected unless the Bluetooth connection is still busy, in which case the
	 * same message is posted again with the same delay. Example: a 30000 ms linger with a busy
	 * link at expiry retries every 30000 ms until BtConnection reports idle. It reaches the
	 * instance through the static lib field, so registerLib must have run before a timeout is
	 * started.
	 */
	private static Handler lingerTimeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == LINGER_MESSAGE) {
				// Only BtConnection's busy flag is checked here; for a WiFi default device
				// disconnectDevice only clears the cached device info and printer width.
				if (!BtConnection.isBusy()) {
					LogDiagnose.logDebug(tag, "Linger timeout elapsed, disconnecting device", true);
					try {
						// Passing false keeps the stored default device so a later connectDevice()
						// can reconnect to it; when eager connection is enabled this call still
						// disconnects and clears the cache, then throws
						// EagerConnectionMisuseException, which is only logged here.
						lib.disconnectDevice(false);
					} catch (EagerConnectionMisuseException e) {
                        Log.e(tag, "", e);
					}
				} else {
					LogDiagnose.logDebug(tag, "Linger timeout elapsed: BTconnection is busy", true);

					// Reuses msg.obj so the retry waits the original timeout again; the cast
					// requires the object to be the Long put there by startLingerTimeout.
					LogDiagnose.logDebug(tag, "re issuing Linger timeout: " + msg.obj, true);

					// try again after another period of time
					lingerTimeoutHandler.sendMessageDelayed(lingerTimeoutHandler.obtainMessage(LINGER_MESSAGE, msg.obj),
						((Long) msg.obj));
				}
			}
		}
	};

	/**
	 * Minimum gap between real connection checks in isConnected; calls inside this window return
	 * the last stored connected value.
	 */
	private static final long CONNECTION_CHECK_PERIOD_MILLISECONDS = 2000;


	/**
	 * Process-wide singleton set once by registerLib and never cleared here, so a second
	 * registration in the same process always throws AlreadyRegisteredException.
	 */
	private static LibraryReal lib = null;
	/**
	 * Handler that was installed before registerLib replaced it, kept so crashes still reach it
	 * after being logged.
	 */
	private static java.lang.Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

	/**
	 * Logs the full stack trace of any uncaught exception as an EXCEPTION diagnose event, then
	 * forwards to the previous default handler so the platform's normal crash handling still
	 * happens.
	 */
	private static java.lang.Thread.UncaughtExceptionHandler sUncaughtExceptionHandler = new java.lang.Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread t, Throwable e) {
			StringBuffer sb = new StringBuffer();
			// With a null throwable an empty string is logged, which still produces an event.
			if (e != null) {
				// first print stack trace
				StringWriter errors = new StringWriter();
				e.printStackTrace(new PrintWriter(errors));
				sb.append(errors.toString());
			}
			Util.logDiagnose(sb.toString(), tag, DiagnoseSyncRequest.EventType.EXCEPTION, false, LogDiagnose.getCallerElement());

			if (defaultUncaughtExceptionHandler != null) {
				defaultUncaughtExceptionHandler.uncaughtException(t, e);
			}

		}
	};
	/**
	 * Last known connection state of the default device; written by checkDefaultDeviceConnected,
	 * from a background task for WiFi terminals.
	 */
	boolean connected = false;
	/**
	 * Time of the last WiFi connectivity probe; it starts at zero, so the first isConnected call
	 * always performs a check.
	 */
	private long lastConnectionCheckTimestamp;

	private Context context;
	private CallbackListenerHolder listenerHolder;
	private TerminalConnectionListener terminalConnectionListener;
	private String appName;
	private ServerMode servermode;

	/**
	 * Held only in memory; it decides whether disconnectDevice(false) counts as misuse.
	 */
	private boolean eagerConnectionEnabled = false;

	/**
	 * Cancellation flag exposed through isCancelTransactionRequested; set by cancelTransaction and
	 * reset at the start of each card transaction.
	 */
	private final static AtomicBoolean cancelTx = new AtomicBoolean(false);


	/**
	 * Cached default device, loaded lazily by getDefaultDeviceInfo from preferences and the
	 * known-devices table; setting it to null forces the next lookup to reparse the stored string.
	 */
	private DeviceInfo defaultDeviceInfo;

	/**
	 * Kept so isDeviceRegistrationRunning can report on the most recent addDevice task.
	 */
	private AsyncTask<TransactionData, Pair<AddDeviceListener.ProcessStatus, String>, Pair<AddDeviceListener.CompletedStatus, String>>  deviceRegistrationTask;
	private AsyncTask<Void, Void, PspSyncListener.CompletedStatus> pspSyncTask;
	private TransactionTask txTask = null;

	/**
	 * Private so the only instance is the one created by registerLib; the listener holder created
	 * here is handed to every TransactionTask.
	 */
	private LibraryReal() {
		listenerHolder = new CallbackListenerHolder();
	}

	/**
	 * Synchronized so two threads registering at once cannot both pass the null check; the context
	 * and app name are set before the instance is published through lib.
	 */
	public synchronized static void registerLib(Context context, String appName)
		throws AlreadyRegisteredException {
		if (lib != null) {
			throw new AlreadyRegisteredException();
		}

		LibraryReal lr = new LibraryReal();

		lr.context = context;
		lr.appName = appName;
		lib = lr;

		// The previous handler is captured before installing the logging one; in the reverse order
		// the logging handler would capture and forward to itself.
		defaultUncaughtExceptionHandler = java.lang.Thread.getDefaultUncaughtExceptionHandler();
		java.lang.Thread.setDefaultUncaughtExceptionHandler(sUncaughtExceptionHandler);

		LogDiagnose.logInfoEvent(tag, String.format("Lib registered by app: %s", appName), DiagnoseSyncRequest.EventType.LIB_STARTED, false);
	}

	/**
	 * Entry point for other components; throws until registerLib has run once in this process.
	 */
	public static LibraryReal getLib() throws NotYetRegisteredException {
		if (lib == null)
			throw new NotYetRegisteredException();

		return lib;
	}

	/**
	 * Turns local "terminalConnectionStatus" broadcasts into TerminalConnectionListener callbacks;
	 * it is registered only by registerTerminalConnectionListener and receives both the status
	 * broadcasts sent from this class and eager-connection broadcasts that carry an extra retry
	 * counter.
	 */
	private final BroadcastReceiver deviceConnectedMessageReceiver = new BroadcastReceiver() {

		// Count of eager connection rounds, updated from broadcasts carrying
		// "terminalConnectionEagerRetryCounter" and reset when a connection succeeds; it survives
		// between broadcasts because the receiver object lives as long as the library instance.
		private int eagerRetryCounter = 0;

		@Override
		public void onReceive(Context context, Intent intent) {

            // Processing runs in a background task, so the listener callbacks below are invoked
            // off the thread that delivered the broadcast.
            Util.executeTask(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    if (intent != null && "terminalConnectionStatus".equalsIgnoreCase(intent.getAction())) {
                        TerminalConnectionStatus status = (TerminalConnectionStatus) intent
                                .getSerializableExtra("terminalConnectionStatus");
                        if (status != null) {
                            // Broadcasts carrying the eager retry extra only update the counter
                            // and trigger no callbacks; all others are dispatched to the listener.
                            if (!intent.hasExtra("terminalConnectionEagerRetryCounter")) {
                                String message = intent.getStringExtra("terminalConnectionMessage");

                                int retryCounter = intent.getIntExtra("terminalConnectionRetryCounter", 0);

                                DeviceInfo deviceInfo = null;
                                try {
                                    deviceInfo = getDefaultDeviceInfo();

                                    if (deviceInfo != null) {

                                        switch (status) {
                                            case CONNECTED:
                                                // A successful connection resets the eager round
                                                // count so later CONNECTING reports start again from
                                                // the plain retry counter.
                                                eagerRetryCounter = 0;
                                                deviceInfo.setConnected(true);
                                                if (terminalConnectionListener != null) {
                                                    terminalConnectionListener.onConnected(deviceInfo);
                                                }
                                                break;
                                            case DISCONNECTED:
                                                if (terminalConnectionListener != null) {
                                                    terminalConnectionListener.onDisconnected(deviceInfo);
                                                }
                                                deviceInfo.setConnected(false);
                                                break;

                                            case CONNECTING:
                                                if (terminalConnectionListener != null) {
                                                    // The reported attempt number combines both
                                                    // counters: with eagerRetryCounter 2 and
                                                    // retryCounter 3 the listener receives 3 + 2 * 5 =
                                                    // 13.
                                                    terminalConnectionListener.onConnecting(deviceInfo,
                                                            retryCounter + eagerRetryCounter * 5);
                                                }
                                                deviceInfo.setConnected(false);
                                                break;

                                            case CONNECTING_FAILED:
                                                if (terminalConnectionListener != null) {
                                                    terminalConnectionListener.onConnectingFailed(deviceInfo, message);
                                                }
                                                deviceInfo.setConnected(false);
                                                break;

                                            default:
                                                deviceInfo.setConnected(false);
                                        }

                                    }
                                } catch (NoDefaultDeviceException e) {
                                    Log.i(tag, "No Default Device Found");
                                }

                                // Called for every status, even when no default device exists, in
                                // which case deviceInfo is null; the specific callbacks above only
                                // fire when a default device was found.
                                if (terminalConnectionListener != null) {
                                    terminalConnectionListener.onStatusChanged(status, deviceInfo, message);
                                }

                            } else {
                                // The default of 0 is never used here because this branch requires
                                // the extra to be present.
                                eagerRetryCounter = intent.getIntExtra("terminalConnectionEagerRetryCounter", 0);
                            }
                        }
                    }
                    return null;
                }
            });
        }
	};

	@Override
	public List<Payment> getPayments() {
		return InitiatedTransactionDAO.getInstance().findAll()
		;
	}

	@Override
	public Payment getPaymentByTenderReference(String tenderReference) {
		return InitiatedTransactionDAO.getInstance().findByTenderReference(tenderReference);
	}

	@Override
	public List<String> getCurrencies() {
		// Currencies are the keys of the private "currencies" preferences file; the stored values
		// are ignored and the order is the map's iteration order, so an empty file gives an empty
		// list.
		SharedPreferences conf = context.getSharedPreferences("currencies", android.content.Context.MODE_PRIVATE);
		ArrayList<String> result = new ArrayList<String>();
		for (String curr : conf.getAll().keySet()) {
			result.add(curr);
		}
		return result;
	}

	@Override
	public void scanAvailableBtDevices(BtScanListener btScanListener) {
		// A new scanner is created per call; results are delivered through btScanListener.
		BtScanner scanner = new BtScanner(context);
		scanner.scanAvailableBtDevices(btScanListener);
	}

	@Override
	public void scanKnownBtDevices(BtScanListener btScanListener) {

	}

	@Override
	public void stopScanBtDevices() {
		BtScanner scanner = new BtScanner(context);
		scanner.stopScanBtDevices();
	}

	@Override
	public void connectDevice() throws NoDefaultDeviceException, IOException {
		// Connects the stored default device with sync skipped and no reconnect flag; does nothing
		// when already connected and throws NoDefaultDeviceException when no default is stored.
		if (!isConnected()) {
			connectDevice(getDefaultDeviceInfo(), true, false);
		}
	}

	@Override
	public void connectDevice(DeviceInfo deviceInfo, boolean skipSync, boolean reconnect) throws IOException {
		// A null device is ignored silently rather than reported as an error.
		if (deviceInfo == null) {
			return;
		}
		try {

			LogDiagnose.logDebug(tag, "Connecting device: " + deviceInfo, true);

			// A new connection is opened only when nothing is connected or a device other than the
			// cached default is requested; otherwise the code skips ahead and still logs the
			// device as connected.
			if ((!isConnected()) || (!deviceInfo.equals(defaultDeviceInfo))) {

				// connection type 2 is Bluetooth, 1 is WiFi
				if (deviceInfo.getConnectionType() == 2) {

					// Disconnect previous attempt, if existing
					BtConnection.disconnectDevice();
					BtConnection.connectDevice(deviceInfo, context, reconnect);

				} else if (deviceInfo.getConnectionType() == 1) {
					WifiConnection.connectDevice(deviceInfo, context);
				}
			}
			// Reached for every non-null device that did not throw, including connection types
			// other than 1 and 2, for which no connection is attempted.
			LogDiagnose.logInfoEvent(tag, String.format("Device: %s connected", deviceInfo),DiagnoseSyncRequest.EventType.DEVICE_CONNECTED, true);
			deviceInfo.setConnected(true);

			// Unless skipped, a background DeviceSyncTask runs after the connection is
			// established.
			if (!skipSync) {
				Util.executeTask(new DeviceSyncTask(context));
			}

		} catch (IOException e) {
			deviceInfo.setConnected(false);

			// The failure is broadcast as CONNECTING_FAILED so a registered terminal connection
			// listener hears about it, and the exception is still rethrown to the caller.
			Intent intent = new Intent("terminalConnectionStatus");
			intent.putExtra("terminalConnectionStatus", TerminalConnectionStatus.CONNECTING_FAILED);
			intent.putExtra("terminalConnectionMessage", e.getMessage());

			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

			throw e;
		}
	}

	/**
	 * Throttled: a real check runs only when more than CONNECTION_CHECK_PERIOD_MILLISECONDS have
	 * passed since the last WiFi probe; for WiFi devices the check is asynchronous, so this call
	 * returns the value from the previous probe.
	 */
	@Override
	public boolean isConnected() {
		if (isTimeToCheckConnection()) {
			checkDefaultDeviceConnected();
		}
		return connected;
	}

	private void checkDefaultDeviceConnected() {
        try {
            DeviceInfo deviceInfo = getDefaultDeviceInfo();
            if (deviceInfo != null && deviceInfo.getConnectionType() == 2) {

                // Bluetooth state is read synchronously; this branch does not update
                // lastConnectionCheckTimestamp, so for a Bluetooth default device each isConnected
                // call repeats this check.
                connected = BtConnection.isActive();
            } else if (deviceInfo != null && deviceInfo.getConnectionType() == 1) {

                final DeviceInfo defaultDeviceInfo = deviceInfo;
                Util.executeTask(new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // The WiFi probe runs in a background task and broadcasts CONNECTED or
                        // DISCONNECTED, which the connection receiver forwards to the listener.
                        connected = WifiConnection.isActive(defaultDeviceInfo, context);

                        Intent intent = new Intent("terminalConnectionStatus");
                        if (connected) {
                            intent.putExtra("terminalConnectionStatus", TerminalConnectionStatus.CONNECTED);
                        }
                        else {
                            intent.putExtra("terminalConnectionStatus", TerminalConnectionStatus.DISCONNECTED);
                        }

                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        // The timestamp is written only after the probe completes.
                        lastConnectionCheckTimestamp = System.currentTimeMillis();
                        return null;
                    }
                });
            }
        }
        catch(NoDefaultDeviceException e){
            Log.i(tag, "No Default Device Found");
        }
	}

	/**
	 * Bluetooth links are closed; for other types only the cached device and the stored printer
	 * width are cleared. With resetDefaultDeviceInfo true the persisted default is also erased, so
	 * getDefaultDeviceInfo will throw afterwards; with false the persisted default survives for
	 * reconnection.
	 */
	@Override
	public void disconnectDevice(boolean resetDefaultDeviceInfo) throws EagerConnectionMisuseException {
		if (defaultDeviceInfo != null && defaultDeviceInfo.getConnectionType() == 2) {
			BtConnection.disconnectDevice();
		}

		defaultDeviceInfo = null;
		DevicePreferences devicePreferences = new DevicePreferences(context);
		devicePreferences.putString("DEVICE_PRINTER_WIDTH_KEY", "");
		if (resetDefaultDeviceInfo) {
			devicePreferences.setDefaultDevice(null);
		} else {
			// The misuse check runs after the disconnect and cache clearing, so the caller gets
			// the exception with the device already disconnected.
			if (isEagerConnectionEnabled()) {
				throw new EagerConnectionMisuseException();
			}
		}
	}

	@Override
	public void disconnectDevice() {
        try {
            disconnectDevice(true);
        } catch (EagerConnectionMisuseException e) {
            Log.e(tag, "", e);
        }
	}

	@Override
	public void addDevice(AddDeviceListener addDeviceListener, DeviceInfo deviceInfo) {
		// Registration runs asynchronously; the handle is stored so isDeviceRegistrationRunning
		// can report on it.
		deviceRegistrationTask = new DeviceRegistrationTask(context, addDeviceListener, lib, deviceInfo)
				.execute();
	}

	@Override
	public void cancelAddDevice() {
		// Cancellation goes through the Bluetooth helper's connect attempt, not through
		// deviceRegistrationTask.
		BtConnection.cancelConnect();
	}

	@Override
	public List<DeviceInfo> getDeviceList() {
		return KnownDevicesDAO.getInstance().getKnownDevices();
	}

	@Override
	public List<DeviceInfo> getDeviceList(boolean scanAvailableDevices) {

		// Merges known devices with bonded Bluetooth devices; the list returned by the DAO is
		// modified in place, marking matches as paired and appending unknown bonded terminals.
		List<DeviceInfo> deviceList = KnownDevicesDAO.getInstance().getKnownDevices();
		Set<BluetoothDevice> pairedDevices = BtConnection.getBondedDevices();
		if (pairedDevices != null) {
			List<DeviceInfo> list = deviceList;
			for (BluetoothDevice pairedDevice : pairedDevices) {
				boolean deviceFound = false;
				// Only bonded devices whose names start with one of two fixed prefixes are
				// considered; all others are skipped.
				if (pairedDevice.getName() != null
						&& (pairedDevice.getName().startsWith("adyen") || pairedDevice.getName().startsWith("payleven"))) {
					BTUtil.fetchUuids(pairedDevice);
					if (list != null) {
						for (DeviceInfo device : list) {
							// Devices match when the digits of their names agree: "x-123" and "y
							// 123" both reduce to "123", so they count as the same terminal even
							// though other characters differ.
							if (device.getFriendlyName() != null
									&& pairedDevice.getName() != null
									&& device.getFriendlyName().replaceAll("\\D+", "").equals(pairedDevice.getName().replaceAll("\\D+", ""))) {
								deviceFound = true;
								device.setPaired(true);
								break;
							}
						}

					} else {
						// When the DAO returns null a new list is created and becomes the returned
						// list, so bonded terminals are still reported.
						list = new ArrayList<DeviceInfo>();
						deviceList = list;
					}
					// Unmatched bonded terminals are added as unregistered Bluetooth entries,
					// using the hardware address as device ID.
					if (!deviceFound) {
						DeviceInfo device = new DeviceInfo();
						device.setDeviceId(pairedDevice.getAddress());
						device.setFriendlyName(pairedDevice.getName());
						device.setConnectionType((short) 2);
						device.setRegistered(false);
						device.setPaired(true);
						list.add(device);
					}
				}
			}
		}
		return deviceList;
	}

	@Override
	public void removeDevice(DeviceInfo deviceInfo) {
        try {
            // If the device being removed is the current default, it is disconnected and the
            // stored default erased first; without a default the lookup exception is only logged
            // and removal continues.
            DeviceInfo defaultDeviceInfo = getDefaultDeviceInfo();
            if (defaultDeviceInfo != null && defaultDeviceInfo.getDeviceId().equalsIgnoreCase(deviceInfo.getDeviceId())) {
                disconnectDevice();
            }
        }
        catch(NoDefaultDeviceException e){
            Log.i(tag, "No Default Device Found");
        }
		// Bond removal runs only when isPaired is false; any failure there is logged and does not
		// stop the database removal below.
		if (!deviceInfo.isPaired()) {
			try {
				BluetoothDevice toRemove = BtConnection.getRemoteDevice(deviceInfo.getDeviceId());
				BTUtil.removeBond(toRemove);
			} catch (Exception e) {
                Log.e(tag, "", e);
			}
		}

		// Removal from the known-devices table happens last, after disconnecting and unbonding.
		KnownDevicesDAO.getInstance().remove(deviceInfo.getDeviceId());
	}

	@Override
	public void setDefaultDeviceInfo(DeviceInfo deviceInfo) throws UnknownDeviceIdException {
		// Accepts only a device whose ID matches, case-insensitively, an entry in the
		// known-devices table; null or unknown devices throw UnknownDeviceIdException and leave
		// the previous default untouched.
		if (deviceInfo == null) {
			throw new UnknownDeviceIdException();
		}

		boolean found = false;
		List<DeviceInfo> devices = KnownDevicesDAO.getInstance().getKnownDevices();
		if (devices != null) {
			for (DeviceInfo device : devices) {
				if (deviceInfo.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
					// The caller's object is cached, not the table's copy, and persisted as
					// "id|name|type", the format getDefaultDeviceInfo parses.
					defaultDeviceInfo = deviceInfo;
					new DevicePreferences(context).setDefaultDevice(String.format("%s|%s|%s",
							defaultDeviceInfo.getDeviceId(),
							defaultDeviceInfo.getFriendlyName(),
							defaultDeviceInfo.getConnectionType()));
					found = true;
					break;
				}
			}
		}
		if (!found) {
			throw new UnknownDeviceIdException();
		}
	}

	@Override
	public synchronized DeviceInfo getDefaultDeviceInfo() throws NoDefaultDeviceException {
		// Synchronized so concurrent callers share one lazy load; once cached, the stored
		// preference is not read again until something sets the field to null.
		if (defaultDeviceInfo != null) {
			return defaultDeviceInfo;
		}

		DevicePreferences devicePreferences = new DevicePreferences(context);

		String defDevString = devicePreferences.getDefaultDevice();

        if (Text.isBlank(defDevString)) {
			throw new NoDefaultDeviceException();
		}

		// get DeviceInfo
		List<String> infoValues = Text.splitOnChar(defDevString, '|');

		// The stored string must split into exactly three parts: "D1|Counter|2" gives ["D1",
		// "Counter", "2"], while a friendly name containing '|' gives four parts and is rejected
		// as unparsable.
		if (infoValues == null || infoValues.size() != 3) {
			LogDiagnose.logException(tag, "DeviceInfo for default device does not parse :" + defDevString, null, true);
			throw new NoDefaultDeviceException();
		}

		// Only the ID is used; the device is reloaded from the known-devices table, and a stored
		// default that is no longer in the table throws NoDefaultDeviceException.
		String deviceId = infoValues.get(0);

		List<DeviceInfo> devices = KnownDevicesDAO.getInstance().getKnownDevices();
		if (devices != null) {
			for (DeviceInfo deviceInfo : devices) {
				if (deviceId.equalsIgnoreCase(deviceInfo.getDeviceId())) {
					defaultDeviceInfo = deviceInfo;
					return defaultDeviceInfo;
				}
			}
		}
		throw new NoDefaultDeviceException();

	}

	@Override
	public void initiateTransaction(TransactionRequest transactionRequest,
		final TransactionListener transactionListener)
		throws InvalidTransactionRequestException, NoDefaultDeviceException {

		// A null request, negative amount or blank merchant reference is rejected before any state
		// changes; an amount of zero is accepted.
		if (transactionRequest == null
			|| transactionRequest.getAmount() < 0
			|| Text.isBlank(transactionRequest.getMerchantReference())) {
			throw new InvalidTransactionRequestException();
		}

		final DevicePreferences devicePreferences = new DevicePreferences(context);
		// Refunds on one terminal brand need a readable terminal API version, and versions below
		// 31 are refused unless the device supports JSON communication. Example: a parsed version
		// of 30 without JSON support throws, while 31 passes.
		if (transactionRequest.getTransactionType() == CreateTenderRequest.TransactionTypes.REFUND
			&& "Miura".equals(devicePreferences.getBrand())) {

			final String apiVersion = getDefaultDeviceInfo().getApiVersion();
			if (Text.isBlank(apiVersion)) {
				throw new InvalidTransactionRequestException("Could not determine terminal api version on Miura terminal");
			}

			final ApplicationVersionPaymentDevice paymentDeviceVersion = new ApplicationVersionPaymentDevice(apiVersion);
			if (paymentDeviceVersion.getVersionNumber() < 31 && !devicePreferences.isJsonSupport()) {
				throw new InvalidTransactionRequestException("Refund is not allowed in terminal version below 31 on Miura terminals");
			}
		}

		// Merchant references longer than 50 characters are cut in place on the caller's request
		// object: a 60-character reference keeps its first 50.
		if (transactionRequest.getMerchantReference().length() > 50) {
			transactionRequest.setMerchantReference(transactionRequest.getMerchantReference().substring(0, 50));
		}
		// Reset before the task starts so a cancel from a previous transaction does not abort this
		// one.
		cancelTx.set(false);

		TransactionData data = TransactionData.fromRequest(transactionRequest);
		LogDiagnose.logDebug(tag, String.format("Initial transaction data: ", data), true);
		// Any running PSP sync is cancelled so it does not run alongside the transaction.
		cancelPspSync();
		// The new task replaces txTask, which isTransactionRunning and cancelTransaction consult;
		// registered callbacks reach it through the shared listener holder.
		txTask = new TransactionTask(context, transactionListener, listenerHolder, this);
		txTask.execute(data);
	}

	@Override
	public void initiateCashTransaction(TransactionRequest transactionRequest,
		final CashTransactionListener cashTransactionListener)
		throws InvalidTransactionRequestException {

		// Same validation and truncation as card transactions, without the brand check and without
		// resetting the cancel flag.
		if (transactionRequest == null
			|| transactionRequest.getAmount() < 0
			|| Text.isBlank(transactionRequest.getMerchantReference())) {
			throw new InvalidTransactionRequestException();
		}

		if (transactionRequest.getMerchantReference().length() > 50) {
			transactionRequest.setMerchantReference(transactionRequest.getMerchantReference().substring(0, 50));
		}

		TransactionData data = TransactionData.fromRequest(transactionRequest);
		LogDiagnose.logDebug(tag, String.format("Initial transaction data: ", data), true);
		cancelPspSync();
		cashTransactionTask = new CashTransactionTask(context, this, cashTransactionListener);
		cashTransactionTask.execute(data);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void initiatePspSync(final PspSyncListener pspSyncListener) {
		// Only one PSP sync runs at a time; a request made while one is RUNNING is logged and
		// dropped, and its listener is not called.
		if (!isPspSyncRunning()) {
			pspSyncTask = new PspSyncTask(context, pspSyncListener);
			// On newer platforms the task goes to the thread-pool executor so it is not queued
			// behind other AsyncTasks on the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				pspSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			} else {
				pspSyncTask.execute((Void[]) null);
			}
		} else {
			LogDiagnose.logDebug(tag, "PSP sync already runnning, skipped !", false);
		}
	}

	@Override
	public boolean isTransactionRunning() {
		// True only while the last card transaction task is RUNNING; PENDING or FINISHED tasks
		// count as not running.
		return txTask != null && AsyncTask.Status.RUNNING.equals(txTask.getStatus());
	}

	@Override
	public boolean isPspSyncRunning() {
		return pspSyncTask != null && AsyncTask.Status.RUNNING.equals(pspSyncTask.getStatus());
	}

	@Override
	public boolean isDeviceRegistrationRunning() {
		return deviceRegistrationTask != null && AsyncTask.Status.RUNNING.equals(deviceRegistrationTask.getStatus());
		}

	@Override
	public void cancelTransaction() throws NotProcessingTransactionException {
		// Cancelling is only allowed while the current card transaction task is RUNNING.
		if (txTask == null || txTask.getStatus() != AsyncTask.Status.RUNNING) {
			throw new NotProcessingTransactionException();
		}
		// The flag is set first, then a local broadcast notifies the communication layer; the
		// broadcast action depends on whether the terminal uses JSON communication.
		cancelTx.set(true);

        DevicePreferences preferences = new DevicePreferences(lib.getContext());
        if (preferences.isJsonSupport()) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent(JsonCommunicationEvents.CANCEL_TRANSACTION.getValue())
            );
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("cancelTranaction"));
        }


	}

	@Override
	public void cancelPspSync() {
		if (pspSyncTask != null) {
			// cancel(true) asks the task to stop and allows interrupting its worker thread; on a
			// finished task it has no effect.
			pspSyncTask.cancel(true);
		}
	}

	@Override
	public void getTerminalIdentity(AddDeviceListener addDeviceListener, DeviceInfo deviceInfo, boolean isFirstAttempt, boolean skipConnect) {
		// Always flagged as a settings call; isFirstAttempt and skipConnect are passed through
		// unchanged.
		final boolean isSettingsCall = true;
		new DeviceInfoTask(context, addDeviceListener, lib, deviceInfo, isFirstAttempt, skipConnect, isSettingsCall).execute();
	}

	@Override
	public void setGratuityListener(GratuityListener gratuityListener) {
		// Listeners are stored in the holder shared with transaction tasks rather than passed per
		// transaction; passing null leaves the holder's field empty.
		listenerHolder.gratuityListener = gratuityListener;
	}

	@Override
	public void setSignatureListener(SignatureListener signatureListener) {
		listenerHolder.signatureListener = signatureListener;
	}

	@Override
	public void setPinDigitEnteredListener(PinDigitEnteredListener pinDigitEnteredListener) {
		listenerHolder.pinDigitEnteredListener = pinDigitEnteredListener;
	}

	@Override
	public void setDynamicCurrencyConversionListener(DynamicCurrencyConversionListener dynamicCurrencyConversionListener) {
		listenerHolder.dynamicCurrencyConversionListener = dynamicCurrencyConversionListener;
	}

	@Override
	public void registerTerminalConnectionListener(TerminalConnectionListener listener) {
		// Only one listener is kept, so a new registration replaces the old one; the receiver is
		// registered on each call, and unregisterTerminalConnectionListener removes it but leaves
		// this field set.
		terminalConnectionListener = listener;

		LocalBroadcastManager.getInstance(context).registerReceiver(deviceConnectedMessageReceiver,
			new IntentFilter("terminalConnectionStatus"));

	}

	@Override
	public void unregisterTerminalConnectionListener() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(deviceConnectedMessageReceiver);
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void startLingerTimeout(long lingerTimeout) {
		// A zero timeout means no linger: nothing is scheduled and the connection stays open.
		if (lingerTimeout == 0) {
			return;
		}
		LogDiagnose.logDebug(tag, "Connection linger timeout starting: " + lingerTimeout, true);
		// Each call queues another message; cancelLingerTimeout removes all pending ones at once.
		lingerTimeoutHandler.sendMessageDelayed(lingerTimeoutHandler.obtainMessage(LINGER_MESSAGE, lingerTimeout),
			lingerTimeout);
	}

	@Override
	public void enableEagerConnection() {
		LogDiagnose.logDebug(tag, "Enabling eager connection", true);
		// The flag is set before starting the connect service, so disconnectDevice(false) already
		// treats the connection as eager.
		eagerConnectionEnabled = true;
		context.startService(new Intent(context, TerminalConnectIntentService.class));
	}

	@Override
	public void disableEagerConnection() {
		LogDiagnose.logDebug(tag, "Disabling eager connection", true);
		eagerConnectionEnabled = false;
		// The same service receives an "action" extra of "cancel" to abort an ongoing connection
		// attempt.
		Intent cancelConnAttemptIntent = new Intent(context, TerminalConnectIntentService.class);
		cancelConnAttemptIntent.putExtra("action", "cancel");
		context.startService(cancelConnAttemptIntent);
	}

	@Override
	public boolean isEagerConnectionEnabled() {
		return eagerConnectionEnabled;
	}

	@Override
	public void cancelLingerTimeout() {
		lingerTimeoutHandler.removeMessages(LINGER_MESSAGE);
		LogDiagnose.logDebug(tag, "Cancel linger timeout", true);
	}

	@Override
	public void setAdditionalDataListener(AdditionalDataListener additionalDataListener) {
		listenerHolder.additionalDataListener = additionalDataListener;
	}

	@Override
	public ServerMode getServerMode() {
		// Server mode is read lazily from the "wizard" preferences, defaulting to "live", and
		// cached for later calls; setServerMode updates both the cache and the preference.
		if (servermode == null) {
			SharedPreferences conf = context.getSharedPreferences("wizard",
					android.content.Context.MODE_PRIVATE);

			if (conf != null) {
				servermode = ServerMode.fromName(conf.getString("servermode", "live"));
			} else {
				servermode = ServerMode.LIVE;
			}
		}

		return servermode;
	}

	@Override
	public List<Receipt> getReceipts(String pspReference, ReceiptType receiptType) throws InvalidReceiptTypeException {
		try {
			// An IllegalArgumentException from the DAO is reported as an invalid receipt type.
			return ReceiptDAO.getInstance().listReceipts(pspReference, receiptType);
		} catch (IllegalArgumentException e) {
			throw new InvalidReceiptTypeException();
		}
	}

	@Override
	public void setPrintReceiptListener(PrintReceiptListener printListener) {
		listenerHolder.printReceiptListener = printListener;
	}

	@Override
	public void setReferralListener(ReferralListener referralListener) {
		listenerHolder.referralListener = referralListener;
	}

	@Override
	public void registerApp(String merchantaccount, String adyenCustomerID, String androidId, RegistrationCompleteListener registrationCompleteListener) throws InvalidRequestException {
		// All three values must be non-blank; the customer ID is sent as registration code and
		// androidId as device name.
		if (Text.isBlank(merchantaccount) || Text.isBlank(adyenCustomerID) ||
				Text.isBlank(androidId)) {
			throw new InvalidRequestException();
		} else {
			RegistrationData registrationData = new RegistrationData();
			registrationData.setRegistrationCode(adyenCustomerID);
			registrationData.setMerchantAccount(merchantaccount);
			registrationData.setDeviceName(androidId);
			new AppRegistrationTask(context, registrationCompleteListener).execute(registrationData);
		}
	}

	@Override
	public void unRegisterApp() throws AppNotRegisteredException {
		if (!isAppRegistered()) {
			throw new AppNotRegisteredException();
		}
		// Teardown order: clear the merchant code, remove every known device with disconnecting
		// and unbonding as needed, reset device preferences, empty the database tables, close the
		// adapter, clear currencies and finally drop the cached default.
		new Preferences(context).setMerchantCode("");
		for (DeviceInfo deviceInfo : getDeviceList()) {
			removeDevice(deviceInfo);
		}
		new DevicePreferences(context).reset();
		// Tables are emptied with DELETE, not dropped, so the schema stays in place for a later
		// registration.
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).execSQL("DELETE FROM " + TableNames.KEY_DATABASE_TABLE_BATCH.getTableName());
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).execSQL("DELETE FROM " + TableNames.KEY_DATABASE_TABLE_DEVICE_VERSIONS.getTableName());
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).execSQL("DELETE FROM " + TableNames.KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName());
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).execSQL("DELETE FROM " + TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName());
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).execSQL("DELETE FROM " + TableNames.KEY_DATABASE_TABLE_RECEIPT.getTableName());
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).execSQL("DELETE FROM " + TableNames.KEY_DATABASE_TABLE_TRANSACTION.getTableName());
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
		// commit writes the cleared currency list synchronously before returning.
		context.getSharedPreferences("currencies", Context.MODE_PRIVATE).edit().clear().commit();
		// Cleared last because removeDevice above calls getDefaultDeviceInfo, which can fill this
		// field again.
		defaultDeviceInfo = null;
	}

	@Override
	public boolean isAppRegistered() {
		return !Text.isBlank(new Preferences(context).getToken());
	}

	@Override
	public void setMaxTransactions(int maxTransactions) {
		// The stored value is one less than the argument: setMaxTransactions(10) saves 9 under
		// "maxtransactions".
		context.getSharedPreferences("maxtransactions", Context.MODE_PRIVATE).edit().putInt("maxtransactions", maxTransactions-1).commit();
	}

	@Override
	public void scheduleRefund(RefundData refundData, RefundCompleteListener refundCompleteListener) throws InvalidRequestException {
		// A refund needs a tender reference; null data or a missing reference throws
		// InvalidRequestException without starting a task.
		if(refundData != null && refundData.getTenderReference()!=null) {
			Log.i(tag, "Refund using Terminal ID and Tender Reference");
			new RefundPosPaymentTask(context, refundCompleteListener).execute(refundData);
		} else {
			throw new InvalidRequestException();
		}
	}

	@Override
	public String getOffline() {

		// Builds a plain-text report of work waiting for sync in six sections, each filled
		// separately and joined at the end with blank lines between them.
		StringBuffer buffOR = new StringBuffer();
		buffOR.append("TRANSACTIONS to be reversed: \n");

		StringBuffer buffT = new StringBuffer();
		buffT.append("TRANSACTIONS: \n");

		StringBuffer buffB = new StringBuffer();
		buffB.append("BATCHES: \n");

		StringBuffer buffU = new StringBuffer();
		buffU.append("UPDATES: \n");

		StringBuffer buffC = new StringBuffer();
		buffC.append("CONFIG UPDATES: \n");

		StringBuffer buffL = new StringBuffer();
		buffL.append("LOG ENTRIES: \n");

		// Payments still in an in-progress state are listed with auth code and amount, one "T:...
		// A:..." line each.
		List<Payment> paymentList = InitiatedTransactionDAO.getInstance().findByProcessingStates(Util.getInProgressStateNames(), false);
		if (paymentList != null && paymentList.size() > 0) {
			for (Payment p : paymentList) {
				buffOR.append("T:");
				buffOR.append(p.getAuthCode());
				buffOR.append(" A:");
				buffOR.append(p.getAmount());
				buffOR.append("\n");
			}
		} else {
			buffOR.append("no transactions to be reversed\n");
		}

		List<TransactionItem> trL = SyncActionDAO.getInstance().getTransactions();
		if (trL != null && trL.size() > 0) {
			for (TransactionItem t : trL) {
				buffT.append("S:");
				buffT.append(t.getTerminalId());
				buffT.append(" B:");
				buffT.append(t.getBatchId());
				buffT.append(" T:");
				buffT.append(t.getTransactionId());
				buffT.append("\n");
			}
		} else {
			buffT.append("no transactions\n");
		}

		List<BatchSync> batchL = SyncActionDAO.getInstance().getBatches();
		if (batchL != null && batchL.size() > 0) {
			for (BatchSync b : batchL) {
				buffB.append("S:");
				buffB.append(b.getTerminalId());
				buffB.append(" B:");
				buffB.append(b.getBatchId());
				buffB.append("\n");
			}
		} else {
			buffB.append("no batches\n");
		}

		List<TerminalUpdateItem> updateL = SyncActionDAO.getInstance().getTerminalUpdates();
		if (updateL != null && updateL.size() > 0) {
			for (TerminalUpdateItem u : updateL) {
				buffU.append("U:");
				buffU.append(u.getTerminalId());
				buffU.append("\n");
			}
		} else {
			buffU.append("no updates\n");
		}

		List<ExistingGenericConfigItem> configL = SyncActionDAO.getInstance().getExistingGenericConfigItems();
		if (configL != null && configL.size() > 0) {
			for (ExistingGenericConfigItem c : configL) {
				buffC.append("B:");
				buffC.append(c.getBrandModel());
				buffC.append(" V:");
				buffC.append(c.getVersion());
				buffC.append("\n");
			}
		} else {
			buffC.append("no config updates\n");
		}

		// For log entries only the count per type is reported, as a "T:" and a "D:" line; a null
		// list omits its line.
		List<LogEvent> logList = LogDAO.getInstance().getLogEvents(LogEvent.LogType.TRANSACTION.name());
		if (logList != null) {
			buffL.append("T:");
			buffL.append(logList.size());
			buffL.append("\n");
		}
		logList = LogDAO.getInstance().getLogEvents(LogEvent.LogType.DIAGNOSE.name());
		if (logList != null) {
			buffL.append("D:");
			buffL.append(logList.size());
			buffL.append("\n");
		}

		buffOR.append("\n\n");
		buffOR.append(buffT);
		buffOR.append("\n\n");
		buffOR.append(buffB);
		buffOR.append("\n\n");
		buffOR.append(buffU);
		buffOR.append("\n\n");
		buffOR.append(buffC);
		buffOR.append("\n\n");
		buffOR.append(buffL);

		return buffOR.toString();
	}

	@Override
	public boolean needsToSyncDevice() {
		// A connected terminal always counts as needing sync; otherwise only a stored terminal
		// update with data for the default device does, and having no default yields false.
		if (isConnected()) {
			return true;
		}
		try {
			DeviceInfo deviceInfo = getDefaultDeviceInfo();
			TerminalUpdateItem updateItem = SyncActionDAO.getInstance().getTerminalUpdate(deviceInfo.getDeviceId());
			if (updateItem != null) {
				if (updateItem.getUpdateData() != null) {
					return true;
				}
			}
		}
		catch (NoDefaultDeviceException e){
			Log.i(tag, "No Default Device Found");
		}
		return false;
	}

	@Override
	public String getAppName() {
		return appName;
	}

	@Override
	public String getVersion() {
		// Fixed literal; getLogs writes the same literal in its header, so both must be changed
		// together.
		return "1.18.3";
	}

	@Override
	public void checkConfigUpdateAvailable() {
		// Schedules TerminalConfigUpdateIntentService to run about 15 seconds from now with the
		// current terminal ID, waking the device if needed.
		long now = System.currentTimeMillis();
		Intent intentUpdate = new Intent(context, TerminalConfigUpdateIntentService.class);
		intentUpdate.putExtra("checkConfigUpdateAvailable", true);

		DevicePreferences devicePreferences = new DevicePreferences(context);
		String currentTerminalId = devicePreferences.getTerminalId();
		intentUpdate.putExtra("currentTerminalId", currentTerminalId);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so repeated calls
		// replace the pending alarm and its extras instead of stacking alarms.
		PendingIntent pendingIntentUpdate = PendingIntent.getService(context, 0, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Without an alarm service nothing is scheduled and no error is reported.
		if(alarmManager!=null)
			alarmManager.set(AlarmManager.RTC_WAKEUP, now + 15000, pendingIntentUpdate);
	}

	@Override
	public boolean isDiscovering() {
		return BtConnection.isDiscovering();
	}

	@Override
	public void setServerMode(ServerMode serverMode) {
		// Updates the cache first, then persists the enum name for getServerMode to read in later
		// sessions.
		this.servermode = serverMode;
		SharedPreferences conf = context.getSharedPreferences("wizard",
				android.content.Context.MODE_PRIVATE);
		if (conf != null) {
			conf.edit().putString("servermode", serverMode.name()).commit();
		}
	}

	@Override
	public boolean isCancelTransactionRequested() {
		// Polled by running tasks; true from cancelTransaction until the next initiateTransaction
		// resets it.
		return cancelTx.get();
	}

	@Override
	public String getLogs(LogEvent.LogType logType) {
		// A null type returns null rather than an empty report.
		if (logType == null) {
			return null;
		}
		// The header line lists the library version and the device model, OS release and build
		// display string, so an exported log identifies its source.
		StringBuffer buff = new StringBuffer(String.format("Android lib version:%s, device [model:%s, version:%s, build:%s]", "1.18.3", Build.MODEL, Build.VERSION.RELEASE, Build.DISPLAY));
		buff.append("\n");
		List<LogEvent> logList = LogDAO.getInstance().getLogEvents(logType.name());

		if (logList != null && logList.size() > 0) {
			// Each following line is timestamp, tag and data separated by two spaces, with
			// millisecond timestamps in the default locale.
			SimpleDateFormat datef = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
			for (LogEvent l : logList) {

				buff.append(datef.format(new Date(l.getTimestamp())));
				buff.append("  ");
				buff.append(l.getTag());
				buff.append("  ");
				buff.append(l.getData());
				buff.append("\n");
			}
		}
		return buff.toString();
	}

	@Override
	public void syncLogs() {
		// Transaction logs and diagnose events are sent by two independent tasks; neither waits
		// for the other.
		Util.executeTask(new LogSyncTask(context));
		Util.executeTask(new DiagnoseSyncTask(context));
	}

	@Override
	public String getMerchantAccountCode() {
		Preferences preferences = new Preferences(context);
		// The merchant account code is the stored URL user name.
		return preferences.getUrlUserName();
	}

	@Override
	public void addStaffMember(StaffMember staffMember) {
		Log.i(tag, "Add member " + staffMember.getName());

		// A constraint violation from the insert propagates to the caller after the first log
		// line, and the success log is skipped.
		try {
			StaffManagementDAO.getInstance().insert(staffMember);
			Log.i(tag, "Member " + staffMember.getName() + " added");
		}
		catch(SQLiteConstraintException e) {
			throw e;
		}
	}

	@Override
	public List<StaffMember> retrieveStaffMembers() {
		return StaffManagementDAO.getInstance().getAll();
	}

	@Override
	public void removeStaffMember(long staffMemberId, String staffPassword) {
			StaffManagementDAO.getInstance().delete(staffMemberId,staffPassword);
	}

	@Override
	public void updateStaffMember(StaffMember staffMember,long staffMemberId, String staffPassword) {
		StaffManagementDAO.getInstance().update(staffMember,staffMemberId, staffPassword);
		Log.i(tag, "Member " + staffMember.getName() + " updated");
	}

	@Override
	public StaffMember retrieveStaffMember(long staffMemberID, String staffPassword) throws StaffMemberNotFoundException {
		// Lookup needs both the member ID and the password; matching is done in the DAO.
		return StaffManagementDAO.getInstance().find(staffMemberID, staffPassword);
	}

	@Override
	public StaffMember retrieveAdmin() {
		return StaffManagementDAO.getInstance().findAdmin();
	}

	@Override
	public void printPspReference(boolean printPspReference) {
		Preferences preferences  =new Preferences(this.getContext());
		preferences.setPrintPspReference(printPspReference);
	}

	@Override
	public void triggerTerminalUpdate() {
		Util.executeTask(new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Runs in a background task and reads the cached default device field directly
				// rather than going through getDefaultDeviceInfo.
				RunIdentifyPaymentDevice.identifyPaymentDeviceWithOptions(defaultDeviceInfo, context, false, true, true);
				return null;
			}
   	   	 });
	}

	@Override
	public List<Transaction> getLastTransactions() throws NoDefaultDeviceException, NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException {
		// Runs on the calling thread with the stored merchant code; with no default device,
		// NoDefaultDeviceException is thrown before any request is made.
		return RunGetLastTransactions.getLastTransactions(context, new Preferences(context).getMerchantCode(), getDefaultDeviceInfo());
	}

	@Override
	public List<Transaction> getLastTransactions(int numberLastTransactions) throws NoDefaultDeviceException, NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException {
		// Same as getLastTransactions, with numberLastTransactions passed through as the count.
		return RunGetLastTransactions.getLastTransactionsWithCount(context, new Preferences(context).getMerchantCode(), getDefaultDeviceInfo(), numberLastTransactions);
	}

	@Override
	public TransactionDetails getTransactionDetails(String currentTransactionId) throws NoDefaultDeviceException, NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException {
		return RunGetLastTransactions.getLastTransactionDetails(context, new Preferences(context).getMerchantCode(), getDefaultDeviceInfo(), currentTransactionId);
	}

	private boolean isTimeToCheckConnection() {
		// Example: with the timestamp at 10000 ms, a call at 11500 ms returns false and one at
		// 12001 ms returns true; the comparison is strict, so exactly 2000 ms does not trigger a
		// check.
		return System.currentTimeMillis() - lastConnectionCheckTimestamp > CONNECTION_CHECK_PERIOD_MILLISECONDS;
	}



}
